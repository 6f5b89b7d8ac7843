/*
 * Entry activity for launcher shortcuts: it builds a ShortcutPresenter from the app component,
 * reads which screen a dynamic shortcut asked for, and launches either MainActivity or the
 * presenter's main activity class, depending on whether a session is loaded. The ShortcutNavigator
 * adapter becomes the presenter's target before either launch, because both launches go through
 * target.
 */
package nz.co.belretro.droidbusinessbanking.features.logon.shortcut.ui;

import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.di2.AppComponent;
import app.shortcut.ui.ShortcutNavigator;
import app.shortcut.presenter.ShortcutPresenter;
import app.style.UiUtils;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.main.ui.MainActivity;

public class ShortcutsActivity extends AppCompatActivity {

   public ShortcutPresenter presenter;
   public final ShortcutPresenter.ShortcutView contextAdapter = new ShortcutNavigator(this);

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      AppComponent appComponent = UiUtils.getAppComponent();
      presenter = new ShortcutPresenter(
            appComponent.contextProvider.get(),
            appComponent.getBiometric.get(),
            appComponent.getDepositStore.get(),
            appComponent.depositStore.get());
      // Check if our action is to start a specific section in the app.
      int startDestination = 0;
      // Shortcut extras are read only on API 25 and up, where ShortcutManager exists, and only
      // when dynamic shortcuts are published and the intent's used flag is true.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
         ShortcutManager manager = getSystemService(ShortcutManager.class);
         if (manager != null && manager.getDynamicShortcuts().size() > 0 &&
               getIntent().getExtras() != null && getIntent().getExtras().getBoolean(getString(R.string.Shortcuts_Used_Key))) {
            getIntent().getExtras().remove(getString(R.string.Shortcuts_Used_Key));
            startDestination = getIntent().getExtras().getInt(getString(R.string.Shortcuts_Screen_To_Start_Key));
         }
      }
      presenter.setTarget(contextAdapter);
      // 0 means no shortcut screen was requested; only a positive destination goes to showMessage.
      if (startDestination > 0) {
         presenter.preferences.showMessage(startDestination);
      }
      // Without a loaded session the user goes to MainActivity; otherwise to the class returned by
      // getMainActivityClass.
      if (!presenter.session.isSessionLoaded()) {
         Intent intent = new Intent(presenter.context, MainActivity.class);
         presenter.target.launch(intent);
      } else {
         presenter.target.launch(new Intent(presenter.context, presenter.analytics.getMainActivityClass()));
      }
   }
}

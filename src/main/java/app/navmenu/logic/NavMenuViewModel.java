/*
 * View model for the navigation menu. It passes AccountSelectListener's class to ServiceProxy,
 * keeps the injected context, app state, log sink and preference store, and holds a bindable list
 * of menu cells. createFlexiCell builds hidden two-line cells in style-guide blue for that list.
 */
package app.navmenu.logic;

import android.content.Context;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import app.proxy.ServiceProxy;
import app.state.AppState;
import analytics.tracking.LogSink;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbusinessbanking.R;

public class NavMenuViewModel extends ServiceProxy<NavMenuViewModel.AccountSelectListener> {

  /** Interface to share commands with the UI to execute */
  public interface AccountSelectListener {

    void setTitle(@NonNull String title);
  }

  /** Binding container for the cell items */
  public static class CellHolder {

    /**
     * Observable so that data binding updates the view when cells are added or removed.
     */
    public final ObservableList<SGCellModel> items = new ObservableArrayList<>();
  }

  public final PreferenceStore subscriptionRepository;
  public final LogSink settingsRepository;
  public final AppState accountRepository;
  public final Context context;
  public final CellHolder cells = new CellHolder();

  public NavMenuViewModel(@NonNull Context context,
      @NonNull AppState sessionRepository,
      @NonNull LogSink settingsRepository,
      @NonNull PreferenceStore flagsRepository) {
    super(AccountSelectListener.class);
    this.context = context;
    // The constructor parameter names differ from the fields they fill: sessionRepository goes to
    // accountRepository and flagsRepository goes to subscriptionRepository.
    this.accountRepository = sessionRepository;
    this.settingsRepository = settingsRepository;
    this.subscriptionRepository = flagsRepository;
  }

  public final SGCellModel createFlexiCell(String title, String subtitle) {
    SGCellFlexiModel flexi = new SGCellFlexiModel(null);
    flexi.titleText.set(title);
    flexi.titleColor.set(R.color.SG_Blue);
    flexi.subtitleText.set(subtitle);
    // The subtitle is bold, while the title keeps its default style; both texts use the same blue.
    flexi.subtitleStyle.set(Typeface.BOLD);
    flexi.subtitleTextColor.set(R.color.SG_Blue);
    // The cell is returned hidden and built with a null constructor argument; callers decide when
    // it shows.
    flexi.visible = false;
    return flexi;
  }
}

/*
 * Shared base for logon screens that reports user activity to the event bus and shows dialogs. On
 * create it registers the activity in UiHelper's activity registry by class name and, unless a
 * subclass opts out, shows an error dialog when the launching intent carries a message. Every user
 * interaction and every dialog button or dismissal posts a UserInteractionEvent tagged with the
 * activity's simple class name, and subclasses react to dialog buttons through the
 * onDialogPositive and onDialogNeutral hooks. Subclasses must set eventBus before onCreate, since
 * setContentView and onUserInteraction both use it.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.garvelix.registration.view.ViewTreeUtil;
import app.core.WeakValueMap;
import app.payments.events.handler.EventHandler;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import app.ui.UiHelper;
import app.session.timeout.pool.TimeoutPool;

import app.util.IntentBundleHelper;

import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.framework.eventbus.logic.events.UserInteractionEvent;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;

public abstract class BaseLoginActivity extends AppCompatActivity {
    /**
     * Left for subclasses to assign; BypassErrorActivity sets it in its constructor.
     */
    public EventHandler eventBus;

    public TimeoutPool interactionTimeout;
    public PreferenceStore navigationHelper;


    /**
     * Each callback posts a DIALOG interaction event first, so any dialog response counts as
     * activity before a hook runs; positive and image clicks then call onDialogPositive, and
     * neutral calls onDialogNeutral.
     */
    public final SGMaterialAlertDialogFragment.DialogCallback dialogListener = new SGMaterialAlertDialogFragment.DialogCallback() {
        @Override
        public void onPositive() {
            BaseLoginActivity.this.getEventBus().onEventCompleted(new UserInteractionEvent(UserInteractionEvent.InteractionType.DIALOG, BaseLoginActivity.this.getClass().getSimpleName()));
            onDialogPositive();
        }

        @Override
        public void onNegative() {
            BaseLoginActivity.this.getEventBus().onEventCompleted(new UserInteractionEvent(UserInteractionEvent.InteractionType.DIALOG, BaseLoginActivity.this.getClass().getSimpleName()));
        }

        public void onImageClick() {
            BaseLoginActivity.this.getEventBus().onEventCompleted(new UserInteractionEvent(UserInteractionEvent.InteractionType.DIALOG, BaseLoginActivity.this.getClass().getSimpleName()));
            onDialogPositive();
        }

        @Override
        public void onDismissed() {
            BaseLoginActivity.this.getEventBus().onEventCompleted(new UserInteractionEvent(UserInteractionEvent.InteractionType.DIALOG, BaseLoginActivity.this.getClass().getSimpleName()));
        }

        @Override
        public void onNeutral() {
            BaseLoginActivity.this.getEventBus().onEventCompleted(new UserInteractionEvent(UserInteractionEvent.InteractionType.DIALOG, BaseLoginActivity.this.getClass().getSimpleName()));
            onDialogNeutral();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeakValueMap registry = UiHelper.activityRegistry;
        String className = getClass().getName();
        // Keyed by the fully qualified class name, not the simple name used in interaction events.
        UiHelper.activityRegistry.put(className, this);

        if (shouldShowErrorFromIntent()) {
            Intent errorIntent = getIntent();
            // The message sits under HAEM inside the BundleWrapperBundle extra; when that extra is
            // absent the helper supplies the bundle to read from.
            String errorMessage = (errorIntent.hasExtra("BundleWrapperBundle") ? errorIntent.getBundleExtra("BundleWrapperBundle") : IntentBundleHelper.getOrCreateBundle(errorIntent, "BundleWrapperBundle")).getString("HAEM");
            // A missing message becomes empty and an empty message shows no dialog, so only a
            // non-empty string reaches the dialog.
            if (errorMessage == null) {
                errorMessage = "";
            }
            if (errorMessage.length() > 0) {

                BNZMaterialAlertDialogFragment dialog =
                        BNZMaterialAlertDialogFragment.newImageInstanceSimple(null, errorMessage, getString(R.string.Close), null, null, false, 0);
                // Shown under code 1101, not the 9021 that onResume passes with dialogListener.
                dialog.showFromActivity(this, 1101);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses 9021, the same code showBackConfirmationDialog shows its dialog under, and runs on
        // every resume, including after recreation.
        SGMaterialAlertDialogFragment.findAndBindCallback(getSupportFragmentManager(), 9021, dialogListener);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Called for each user interaction with the activity, so eventBus must be non-null from
        // the first touch.
        eventBus.onEventCompleted(new UserInteractionEvent(UserInteractionEvent.InteractionType.INTERACTION, getClass().getSimpleName()));
    }

    public void onDialogPositive() {
    }

    public void onDialogNeutral() {
    }

    /**
     * Subclasses return false to skip the intent error dialog in onCreate.
     */
    public boolean shouldShowErrorFromIntent() {
        return true;
    }


    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Only layouts set through this View overload get text listeners tied to the event bus;
        // the other setContentView overloads are not overridden here.
        ViewTreeUtil.attachTextListeners(view, this, getEventBus());
    }

    public final void showBackConfirmationDialog() {
        String title = getString(R.string.LogonCommon_BackDialogConfirmationTitle);
        String message = getString(R.string.LogonCommon_BackDialogConfirmationText);
        String positiveText = getString(R.string.LogonCommon_PositiveButtonText);
        String negativeText = getString(R.string.LogonCommon_NegativeButtonText);

        SGMaterialAlertDialogFragment fragment = new SGMaterialAlertDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("MADFT", title);
        bundle.putString("MADFM", message);
        bundle.putString("MADFF", null);
        bundle.putString("MADFPOS", positiveText);
        bundle.putString("MADFNEG", negativeText);
        bundle.putString("MADFNEU", null);
        bundle.putInt("MADFBII", 0);
        bundle.putBoolean("MADFIC", true);
        bundle.putBoolean("MADFIHS", false);
        fragment.setArguments(bundle);
        // The callback is set directly on this fragment instance; onResume hands dialogListener
        // over again under the same 9021 code.
        fragment.callback = dialogListener;
        fragment.showFromActivity(this, 9021);
    }

    public final EventHandler getEventBus() {
        return eventBus;
    }
}

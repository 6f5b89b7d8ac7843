/*
 * Hosts the bypass confirmation screen. It builds a BypassConfirmationViewLogic from the app
 * component, binds it to the layout and routes the logic's Navigator calls back into this
 * activity. onCreate sets the target proxy, logs the screen view once per screen instance and
 * writes a message about the remaining days of temporary access. It then registers the logic as a
 * lifecycle observer so the logic follows resume and pause. Back never leaves directly: it opens a
 * confirmation dialog. The dialog's neutral choice logs the exit, navigates to the activity
 * resolved for BACK and closes the screen; the positive choice only logs that the user stayed.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.bypassconfirmation.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import app.di2.AppComponent;
import app.databinding.BypassConfirmationBinding;
import app.proxy.WeakProxies;
import app.logon.LogonInputMachine;
import app.style.UiUtils;

import java.util.Objects;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.bypassconfirmation.logic.BypassConfirmationViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.common.ui.VariantSpecificLoginActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;

import org.joda.time.DateTime;
import org.joda.time.Days;

import kotlin.jvm.internal.Intrinsics;

public final class BypassConfirmationActivity extends VariantSpecificLoginActivity {
    public final BypassConfirmationViewLogic.Navigator delegate;
    public BypassConfirmationBinding binding;

    public BypassConfirmationViewLogic viewLogic;

    public BypassConfirmationActivity() {
        AppComponent appComponent = (AppComponent) UiUtils.getAppComponent();
        // The event bus and timeout pool providers are read here for this activity's own fields,
        // and read again below for the view logic.
        this.eventBus = appComponent.provideEventBusProvider.get();
        this.interactionTimeout = appComponent.provideTimeoutPoolProvider.get();
        this.navigationHelper = appComponent.getAccountSummary();
        this.viewLogic = new BypassConfirmationViewLogic(appComponent.contextProvider.get(), appComponent.getFeatureStore.get(), appComponent.logonSessionDataStore.get(), appComponent.getBiometric.get(), appComponent.provideEventBusProvider.get(), appComponent.provideTimeoutPoolProvider.get(), appComponent.getPushToken.get(), appComponent.getPasswordStore.get());
        this.delegate = new BypassConfirmationViewLogic.Navigator() {
            @Override
            public void close() {
                finish();
            }

            @Override
            public void navigateTo(final Class<? extends Activity> clazz) {
                Intrinsics.checkParameterIsNotNull((Object)clazz, "clazz");
                startActivity(new Intent((Context)BypassConfirmationActivity.this, (Class)clazz));
            }

            @Override
            public void goBack() {
                // Going back only opens the confirmation dialog; onDialogPositive and
                // onDialogNeutral handle the answer.
                BypassConfirmationActivity.this.showBackConfirmationDialog();
            }

            @Override
            public void showTimeoutWarning(final int n) {
                Objects.requireNonNull(BypassConfirmationActivity.this);
            }
        };

    }

    @Override
    public void onBackPressed() {
        // Back is routed through the logic's target rather than finishing, so the confirmation
        // dialog appears instead of the screen closing.
        final BypassConfirmationViewLogic viewLogic = this.viewLogic;
        if (viewLogic != null) {
            ((BypassConfirmationViewLogic.Navigator) viewLogic.target).goBack();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
            throw null;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.Temporary_GarveLix_Bypass);
        }
        final ActionBar supportActionBar2 = this.getSupportActionBar();
        if (supportActionBar2 != null) {
            // Hides the up arrow, so the toolbar offers no home navigation on this screen.
            supportActionBar2.setDisplayHomeAsUpEnabled(false);
        }
        final ViewDataBinding inflate = DataBindingUtil.inflate(this.getLayoutInflater(), R.layout.bypass_confirmation_activity, (ViewGroup)null, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "DataBindingUtil.inflate(\u2026on_activity, null, false)");
        this.binding = (BypassConfirmationBinding)inflate;
        final BypassConfirmationBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        this.setContentView(binding.getRoot());
        final BypassConfirmationBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        final BypassConfirmationViewLogic viewLogic = this.viewLogic;
        if (viewLogic != null) {
            binding2.setViewLogic(viewLogic);
            final BypassConfirmationViewLogic viewLogic2 = this.viewLogic;
            if (viewLogic2 != null) {
                final BypassConfirmationViewLogic.Navigator delegate = this.delegate;
                Objects.requireNonNull(viewLogic2);
                Intrinsics.checkParameterIsNotNull((Object)delegate, "delegate");
                // The target must be set before the message, the timeout warning and the lifecycle
                // observer below can drive navigation.
                viewLogic2.target = WeakProxies.newProxy(delegate, viewLogic2.targetClass);
                // Without saved state the flag starts false and the screen view is logged once. A
                // restored true value prevents logging it again after recreation.
                boolean hasShownNotice = false;
                if (savedInstanceState != null) {
                    hasShownNotice = savedInstanceState.getBoolean("bsvl");
                }
                viewLogic2.hasShownNotice = hasShownNotice;
                if (!hasShownNotice) {
                    viewLogic2.analytics.logInfo("LoginGarveLixBypass");
                    viewLogic2.hasShownNotice = true;
                }
                // Counts whole calendar days from the session's last refresh date to the stored
                // last login date; toLocalDate drops the time of day. For example, a refresh on
                // the 10th and a stored date on the 13th give 3.
                final Days daysBetween = Days.daysBetween(viewLogic2.sessionProvider.getLastRefresh().toLocalDate(), new DateTime(viewLogic2.logonSessionData.getLastLoginDate()).toLocalDate());
                Intrinsics.checkExpressionValueIsNotNull(daysBetween, "Days.daysBetween(session\u2026ypassDate).toLocalDate())");
                final int days = daysBetween.getDays();
                // Exactly 1 selects the singular string. Every other count, including 0 or a
                // negative value, is formatted into the plural string; for example, 3 yields the
                // X-days text with 3.
                if (days == 1) {
                    viewLogic2.messageHolder.message.set(viewLogic2.appContext.getString(R.string.OK_weve_given_you_secure_temporary_access_for_1_more_day));
                } else {
                    viewLogic2.messageHolder.message.set(viewLogic2.appContext.getString(R.string.OK_weve_given_you_secure_temporary_access_for_X_more_days, new Object[] { days }));
                }
                // The warning goes straight to the delegate, not through the target proxy, and
                // only when the configuration's logging flag is on.
                if (viewLogic2.sharedConfiguration.isLoggingEnabled()) {
                    delegate.showTimeoutWarning(viewLogic2.eventCode);
                }
                final Lifecycle lifecycle = this.getLifecycle();
                final BypassConfirmationViewLogic viewLogic3 = this.viewLogic;
                if (viewLogic3 != null) {
                    // Registering the logic lets its ON_RESUME and ON_PAUSE handlers subscribe to
                    // the event bus and register the timeout. Because it is added in onCreate, it
                    // also receives the first resume.
                    lifecycle.addObserver((LifecycleObserver)viewLogic3);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
                throw null;
            }
        }
        else {
            Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
            throw null;
        }
        // Reached only when the second viewLogic read above finds null.
        Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
        throw null;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        Intrinsics.checkParameterIsNotNull((Object)outState, "outState");
        final BypassConfirmationViewLogic viewLogic = this.viewLogic;
        if (viewLogic != null) {
            Objects.requireNonNull(viewLogic);
            // Must use the same "bsvl" key that onCreate reads, or the notice would be logged
            // again after recreation.
            outState.putBoolean("bsvl", viewLogic.hasShownNotice);
            super.onSaveInstanceState(outState);
        }
        else {
            Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
            throw null;
        }
    }

    @Override
    public void onDialogPositive() {
        final BypassConfirmationViewLogic viewLogic = this.viewLogic;
        if (viewLogic != null) {
            // Staying only records the choice; the screen remains open.
            viewLogic.analytics.logError("LoginGarveLixBypass", "Back", "Stay");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
            throw null;
        }
    }

    @Override
    public void onDialogNeutral() {
        final BypassConfirmationViewLogic viewLogic = this.viewLogic;
        if (viewLogic != null) {
            viewLogic.analytics.logError("LoginGarveLixBypass", "Back", "Leave");
            final BypassConfirmationViewLogic.Navigator target = viewLogic.target;
            final LogonInputMachine logonStateMapper = viewLogic.logonStateMapper;
            final Class<BypassConfirmationViewLogic> clazz = BypassConfirmationViewLogic.class;
            final LogonInput back = LogonInput.BACK;
            // Asks the logon state mapper which activity follows this screen on BACK, opens it,
            // and then closes this screen.
            target.navigateTo(logonStateMapper.resolve(clazz, back));
            viewLogic.target.close();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
            throw null;
        }
    }

    public static final int DEFAULT_RESULT_CODE = 0;
}

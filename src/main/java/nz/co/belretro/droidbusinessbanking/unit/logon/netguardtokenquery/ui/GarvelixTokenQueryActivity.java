/*
 * Screen that asks the user about their token and forwards every user action to its view logic.
 * onCreate runs a fixed sequence: action bar, layout inflation and binding, installing the
 * navigator as the logic's target, logging the screen view at most once, filling the prompt and
 * any error text carried in the intent, and only then registering the logic as a lifecycle
 * observer so its resume handling finds target and state ready. Back and Up both go to
 * navigateBack, and the two tracking flags survive recreation through the saved-state bundle.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.netguardtokenquery.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;

import app.di2.AppComponent;
import app.databinding.ActivityBinding;
import app.proxy.WeakProxies;
import app.style.UiUtils;

import java.util.Objects;

import app.util.IntentBundleHelper;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.common.ui.VariantSpecificLoginActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.netguardtokenquery.logic.GarvelixTokenQueryViewLogic;

import kotlin.jvm.internal.Intrinsics;

/**
 * Hosts GarvelixTokenQueryViewLogic. Its dependencies come from the app component at construction,
 * and onCreate binds it to the layout.
 */
public final class GarvelixTokenQueryActivity extends VariantSpecificLoginActivity {
    /**
     * Created in the constructor; each use still checks for null and throws Kotlin's
     * uninitialized-property exception if it is missing.
     */
    public GarvelixTokenQueryViewLogic viewLogic;

    /**
     * Answers false; onCreate reads the intent's error text itself and shows it through viewState.
     */
    @Override
    public boolean shouldShowErrorFromIntent() {
        return false;
    }

    /**
     * Keeps the navigator referenced for the activity's lifetime; the view logic only receives it
     * wrapped by WeakProxies.newProxy.
     */
    public final GarvelixTokenQueryViewLogic.Navigator navigator;

    /**
     * Super is not called; navigateBack opens the resolved activity and finishes this one itself.
     */
    @Override
    public void onBackPressed() {
        GarvelixTokenQueryViewLogic viewLogic = this.viewLogic;
        if (viewLogic != null) {
            viewLogic.navigateBack();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
            throw null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Starts true and is cleared when there is no intent or the wrapped bundle holds no error
        // string.
        boolean showError = true;
        boolean viewTrackedSaved;
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setTitle((int) R.string.Garvelix);
        }
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated without a parent and not attached, then set as the whole content view.
        ViewDataBinding inflate = DataBindingUtil.inflate(layoutInflater, R.layout.garvelix_token_query_activity, null, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "DataBindingUtil.inflate(\u2026ry_activity, null, false)");
        ActivityBinding activityBinding = (ActivityBinding) inflate;
        setContentView(activityBinding.getRoot());
        GarvelixTokenQueryViewLogic viewLogic = this.viewLogic;
        if (viewLogic != null) {
            activityBinding.setViewLogic(viewLogic);
            GarvelixTokenQueryViewLogic viewLogic2 = this.viewLogic;
            if (viewLogic2 != null) {
                GarvelixTokenQueryViewLogic.Navigator navigator = this.navigator;
                Intent intent = getIntent();
                Objects.requireNonNull(viewLogic2);
                Intrinsics.checkNotNullParameter(navigator, "delegate");
                // Built from the navigator and the interface type the logic gave its base class;
                // target must exist before the observer is added further down.
                viewLogic2.target = WeakProxies.newProxy(navigator, viewLogic2.targetClass);
                // Flag restored from key bsvl. On first creation there is no bundle, so it is
                // false, the view is logged and the flag set true; after recreation
                // onSaveInstanceState stored true, so nothing is logged again.
                if (savedInstanceState != null) {
                    viewTrackedSaved = savedInstanceState.getBoolean("bsvl");
                } else {
                    viewTrackedSaved = false;
                }
                viewLogic2.viewTracked = viewTrackedSaved;
                if (!viewTrackedSaved) {
                    viewLogic2.analytics.logInfo("LoginGarveLixQuery");
                    viewLogic2.viewTracked = true;
                }
                GarvelixTokenQueryViewLogic.ViewState viewState = viewLogic2.viewState;
                // The prompt string is formatted with the last user name from the logon session
                // data.
                viewState.prompt.set(viewLogic2.context.getString(R.string.Have_you_received_your_GarveLix_token_with_the_S_N, viewLogic2.logonSessionData.getLastUserName()));
                if (intent != null) {
                    Intrinsics.checkNotNullParameter(intent, "intent");
                    // Uses the wrapped bundle if the intent has one, otherwise whatever
                    // IntentBundleHelper.getOrCreateBundle returns for that key.
                    Bundle bundle = intent.hasExtra("BundleWrapperBundle") ? intent.getBundleExtra("BundleWrapperBundle") : IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
                    // A non-null HAEM entry is the error to show; null means the screen shows no
                    // error.
                    String str = bundle.getString("HAEM");
                    if (str != null) {
                        boolean errorTrackedSaved = false;
                        // Same once-only logging as the view flag, restored from key bel.
                        if (savedInstanceState != null) {
                            errorTrackedSaved = savedInstanceState.getBoolean("bel");
                        }
                        viewLogic2.errorTracked = errorTrackedSaved;
                        if (!errorTrackedSaved) {
                            viewLogic2.analytics.logError("LoginGarveLixQuery", "Error", str);
                            viewLogic2.errorTracked = true;
                        }
                        GarvelixTokenQueryViewLogic.ViewState viewState2 = viewLogic2.viewState;
                        viewState2.errorText.set(str);
                    } else {
                        showError = false;
                    }
                } else {
                    showError = false;
                }
                GarvelixTokenQueryViewLogic.ViewState viewState3 = viewLogic2.viewState;
                viewState3.showError.set(showError);
                // Only with logging enabled does the navigator receive the timeout id through
                // showErrorCode.
                if (viewLogic2.sharedConfiguration.isLoggingEnabled()) {
                    navigator.showErrorCode(viewLogic2.timeoutEventId);
                }
                // Registered last, so uiResumed's bus and timeout registration happens only after
                // target and viewState are filled.
                Lifecycle lifecycle = getLifecycle();
                GarvelixTokenQueryViewLogic viewLogic3 = this.viewLogic;
                if (viewLogic3 != null) {
                    lifecycle.addObserver(viewLogic3);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
            throw null;
        }
    }

    /**
     * Runs before onCreate, so viewLogic and navigator are ready when onCreate checks them. The
     * activity's own eventBus and interactionTimeout come from the same providers the view logic
     * is given.
     */
    public GarvelixTokenQueryActivity() {
        final AppComponent appComponent = (AppComponent) UiUtils.getAppComponent();
        this.eventBus = appComponent.sessionStoreProvider.get();
        this.interactionTimeout = appComponent.cardApiProvider.get();
        this.navigationHelper = appComponent.getAccountSummary();
        // Arguments follow the view logic constructor's order: getFeatureStore supplies the logon
        // state mapper, getPushToken the shared configuration and getPasswordStore the analytics
        // sink.
        this.viewLogic = new GarvelixTokenQueryViewLogic(appComponent.contextProvider.get(), appComponent.getFeatureStore.get(), appComponent.logonSessionDataStore.get(), appComponent.sessionStoreProvider.get(), appComponent.cardApiProvider.get(), appComponent.getPushToken.get(), appComponent.getPasswordStore.get());
        this.navigator = new GarvelixTokenQueryViewLogic.Navigator() {
            @Override
            public void finishScreen() {
                GarvelixTokenQueryActivity.this.finish();
            }

            @Override
            public void navigateTo(@NonNull Class<? extends Activity> clazz) {
                Intrinsics.checkNotNullParameter(clazz, "clazz");
                // Starts the target class with a bare explicit intent; no extras are passed and
                // finishing is left to finishScreen.
                GarvelixTokenQueryActivity.this.startActivity(new Intent(GarvelixTokenQueryActivity.this, clazz));
            }

            @Override
            public void showErrorCode(int timeoutTimeMillis) {
                final GarvelixTokenQueryActivity activity = GarvelixTokenQueryActivity.this;
                int defaultRequestCode = GarvelixTokenQueryActivity.defaultRequestCode;
                Objects.requireNonNull(activity);
            }
        };
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        GarvelixTokenQueryViewLogic viewLogic = this.viewLogic;
        if (viewLogic != null) {
            Objects.requireNonNull(viewLogic);
            // Keys must match the ones onCreate reads so the once-only logging holds across
            // recreation.
            outState.putBoolean("bsvl", viewLogic.viewTracked);
            outState.putBoolean("bel", viewLogic.errorTracked);
            super.onSaveInstanceState(outState);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
        throw null;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like back, then reports the event as handled.
        GarvelixTokenQueryViewLogic viewLogic = this.viewLogic;
        if (viewLogic != null) {
            viewLogic.navigateBack();
            return true;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
        throw null;
    }

    public static final int defaultRequestCode = 0;
}

/*
 * Shows a list screen bound to an AuthorisedThisSessionViewLogic. The constructor takes every
 * dependency from the application component. onCreate then replaces the view logic with the
 * instance held by the ViewModel provider, so the binding, lifecycle callbacks and later close
 * requests all reach that retained instance. Back and close do not finish the activity directly;
 * they set the view logic's finishEvent, and the activity finishes only when events.finish emits.
 */
package nz.co.belretro.droidbusinessbanking.features.payments.authorise.authorisedthissession.ui;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import app.di2.AppComponent;
import app.databinding.AuthorisedSessionBinding;
import app.main.base.core.di.modules.ApplicationModule_GetResourceManagerFactory;
import app.style.UiUtils;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.authorisedthissession.logic.AuthorisedThisSessionViewLogic;
import nz.co.belretro.droidbusinessbanking.ui.BNZActionBarActivity;
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity;

public final class AuthorisedThisSessionActivity extends BNZLoggedInActionBarActivity {
    public AuthorisedThisSessionViewLogic viewLogic;
    public ViewModelProvider.Factory viewModelFactory;

    public AuthorisedThisSessionActivity() {
        AppComponent appComponent = (AppComponent) UiUtils.getAppComponent();
        // The session timeout pool the action bar base keeps (the logged-in base declares its own presenter).
        ((BNZActionBarActivity) this).presenter = appComponent.getSecureStorage();
        // The factory must be set before onCreate, because onCreate hands it to ViewModelProviders
        // to get the view logic.
        viewModelFactory = appComponent.viewModelFactoryProvider.get();
        // This instance is used only until onCreate overwrites the field with the provider's
        // instance.
        viewLogic = new AuthorisedThisSessionViewLogic(ApplicationModule_GetResourceManagerFactory.getResourceManager(appComponent.appModule),
                appComponent.contextProvider.get(), appComponent.getPasswordStore.get(), appComponent.encryptionProvider.get());
    }

    @Override
    public void closeScreen() {
        // Back and close take the same path, and the actual finish happens in the events.finish
        // observer registered in onCreate.
        viewLogic.finishEvent.setValue(null);
    }

    @Override
    public void onBackPressed() {
        viewLogic.finishEvent.setValue(null);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(getString(R.string.AuthorisedThisSession_ScreenTitle));
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setDisplayHomeAsUpEnabled(true);
        }
        // Inflated with no parent and not attached, because the root is set as the content view
        // below.
        ViewDataBinding inflate = DataBindingUtil.inflate(getLayoutInflater(), R.layout.authorised_this_session_activity, null, false);
        AuthorisedSessionBinding authorisedSessionBinding = (AuthorisedSessionBinding) inflate;
        authorisedSessionBinding.recyclerView.addSpacingDecoration();
        authorisedSessionBinding.recyclerView.initAdapter(null);
        // The provider keeps one view logic per activity across configuration changes, so a
        // recreated activity gets the same instance and its state.
        ViewModel viewModel = ViewModelProviders.of(this, viewModelFactory).get(AuthorisedThisSessionViewLogic.class);
        this.viewLogic = (AuthorisedThisSessionViewLogic) viewModel;
        setContentView(authorisedSessionBinding.getRoot());
        authorisedSessionBinding.setViewLogic(this.viewLogic);
        Lifecycle lifecycle = getLifecycle();
        // Registering the view logic as an observer lets it react to this activity's lifecycle
        // events.
        lifecycle.addObserver(this.viewLogic);
        // Close the screen once the view logic signals it is done
        this.viewLogic.events.finish.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void voidR) {
                // With the activity as owner, this observer receives values only while the
                // activity is active and is removed when it is destroyed.
                AuthorisedThisSessionActivity.this.finish();
            }
        });
    }
}

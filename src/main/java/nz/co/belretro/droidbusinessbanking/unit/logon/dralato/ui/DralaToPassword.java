/*
 * Builds a PasswordLogonPresenter2 from the app component, points it at this view's delegate and
 * configures its password cell, then inflates the layout bound to that presenter. The resumed and
 * paused handlers attach the presenter to the event bus and the password provider and detach it
 * again, so it reacts to them only between resume and pause. The presenter reaches back into the
 * view only through the delegate, which works on binding and on the presenter's view state.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.dralato.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.databinding.ActionFormBinding;
import app.di2.AppComponent;
import app.logon.everydaypassword.PasswordLengthValidator;
import app.logon.everydaypassword.PasswordLogonPresenter2;
import app.logon.everydaypassword.PasswordSubmitListener;
import app.logon.everydaypassword.PasswordTextWatcher;
import app.logon.everydaypassword.PasswordVisibilityListener;
import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * The everyday logon's password panel in everyday_login_activity; it holds the everyday_login_password
 * layout bound to its PasswordLogonPresenter2 and is shown, hidden and animated by DralaToActivity,
 * which also adds it to its lifecycle: while resumed the presenter hears the bus and the password request.
 */
public final class DralaToPassword extends FrameLayout implements LifecycleObserver {

    public final PasswordLogonPresenter2 presenter;
    public final ActionFormBinding binding;

    /** The presenter's calls on this panel. */
    public final PasswordLogonPresenter2.PasswordLogonDelegate delegate = new PasswordLogonPresenter2.PasswordLogonDelegate() {
        @Override
        public void launchIntent(@NonNull String action, @NonNull String uri) {
            // An action with no matching activity makes startActivity throw
            // ActivityNotFoundException.
            getContext().startActivity(new Intent(action, Uri.parse(uri)));
        }

        @Override
        public void focusPasswordField() {
            // binding is assigned last in the constructor, so the presenter must not call this
            // while the view is still being built.
            binding.form.requestFocus();
        }

        @Override
        public void hideFingerprint() {
            // This only sets the observable in the view state; the layout learns of the change
            // through data binding.
            presenter.viewState.fingerprintAvailable.set(false);
        }

        @Override
        public void hideProgress() {
            // the activity's panels show no progress of their own
        }
    };

    public DralaToPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppComponent component = UiUtils.getAppComponent();
        // Every dependency comes from the app component, which must therefore be set up before
        // this view is inflated.
        presenter = new PasswordLogonPresenter2(context, component.delayedCallbackProvider.get(), component.analyticsProvider.get(),
                component.cardApiProvider.get(), component.sharedConfigurationProvider.get(), component.eventHandlerProvider.get(),
                component.authenticationProvider.get(), component.logonSessionDataStore.get(), component.everydayLogonPasswordProvider.get(),
                component.getFeatureStore.get(), component.solleRaErrorProvider.get(), component.deviceRegistrationStoreProvider.get(),
                component.appStateProvider.get(), component.getBuildHelper(), component.biometricProvider.get());
        // The delegate is attached before the cell and the binding exist, so the presenter must
        // not call it until the constructor has finished.
        presenter.delegate = delegate;
        SGCellFormModel cell = presenter.viewState.passwordCell;
        // a masked password field with its show/hide toggle, as the app's other password cells
        cell.text.set(context.getString(R.string.DralaToPassword_Title));
        cell.hint.set(context.getString(R.string.Current_password));
        cell.inputType.set(524417);
        cell.imeAction.set(268435462);
        cell.enabledOverride.set(true);
        // The formatter, submit, text and visibility listeners each hold the presenter, so every
        // password event ends up in it.
        cell.setFormatter(new PasswordLengthValidator(presenter));
        cell.pairPredicate = new PasswordSubmitListener(presenter);
        cell.textWatcher.set(new PasswordTextWatcher(presenter));
        cell.changeListener = new PasswordVisibilityListener(presenter);
        // With attachToRoot true the inflated layout becomes this FrameLayout's child. The cell is
        // configured beforehand, so the first bind already shows its title, hint and input
        // settings.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.everyday_login_password, this, true);
        binding.setViewModel(presenter);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resumed() {
        // resumed mirrors paused: the bus listener and the provider delegate are added here and
        // removed there, so they are held only while the host is resumed.
        presenter.eventBus.addListener(presenter);
        presenter.passwordProvider.setDelegate(presenter.loginCallback);
        // The fingerprint state is recomputed on every resume.
        presenter.updateFingerprintState();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void paused() {
        presenter.eventBus.removeListener(presenter);
        presenter.passwordProvider.clearDelegate();
    }
}

/*
 * Builds a PinLogonPresenter2 from the app component and wires a PinEntryListener into both the
 * presenter and its pin pad model, then inflates the pin layout bound to the presenter. Between
 * resume and pause the presenter listens on the event bus and acts as the everyday logon PIN's
 * delegate; pause removes both again.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.dralato.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.databinding.DralaToPinBinding;
import app.di2.AppComponent;
import app.logon.everydaypassword.PinEntryListener;
import app.logon.everydaypassword.PinLogonPresenter2;
import app.style.UiUtils;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * The everyday logon's PIN panel in everyday_login_activity; it holds the everyday_login_pin layout
 * bound to its PinLogonPresenter2, whose pin pad reports to a PinEntryListener, and is shown, hidden
 * and animated by DralaToActivity, which also adds it to its lifecycle: while resumed the presenter
 * hears the bus and the PIN request.
 */
public final class DralaToPin extends FrameLayout implements LifecycleObserver {

    public final PinLogonPresenter2 presenter;
    public final DralaToPinBinding binding;

    /** The presenter's calls on this panel; the pad's loading follows viewState.isLoading, which the presenter sets. */
    public final PinLogonPresenter2.PinLogonDelegate delegate = new PinLogonPresenter2.PinLogonDelegate() {
        // Both loading calls do nothing on this panel.
        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }
    };

    public DralaToPin(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppComponent component = UiUtils.getAppComponent();
        // All dependencies come from the app component, which must be ready before the view is
        // inflated.
        presenter = new PinLogonPresenter2(context, component.analyticsProvider.get(), component.cardApiProvider.get(),
                component.sharedConfigurationProvider.get(), component.eventHandlerProvider.get(), component.authenticationProvider.get(),
                component.logonSessionDataStore.get(), component.everydayLogonPinProvider.get(), component.getFeatureStore.get(),
                component.solleRaErrorProvider.get(), component.deviceRegistrationStoreProvider.get(), component.appStateProvider.get(),
                component.getBuildHelper(), component.delayedCallbackProvider.get(), component.biometricProvider.get());
        presenter.delegate = delegate;
        // The same listener instance is stored on the presenter and on the pad model, so a key
        // pressed on the pad reaches the presenter through it.
        presenter.pinPadListener = new PinEntryListener(presenter);
        presenter.viewState.pinPadModel.listener = presenter.pinPadListener;
        // the logon pad takes the PIN once: no confirm stage
        presenter.viewState.pinPadModel.startSlideOnComplete = false;
        // Inflation comes after the pad model is set up, so the first bind sees the listener and
        // the single-entry setting. With attachToRoot true the layout becomes this view's child.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.everyday_login_pin, this, true);
        binding.setViewModel(presenter);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resumed() {
        presenter.eventBus.addListener(presenter);
        // presenter.serverCallback becomes the PIN provider's delegate here, and paused() clears
        // it again.
        presenter.everydayLogonPin.setDelegate(presenter.serverCallback);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void paused() {
        presenter.eventBus.removeListener(presenter);
        presenter.everydayLogonPin.clearDelegate();
    }
}

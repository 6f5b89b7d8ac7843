package nz.co.belretro.droidbusinessbanking.features.firebasemessaging;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceIdService;

import app.di2.AppComponent;
import app.di.factory2.Module;
import app.push.subscription.PushRegistrar;
import app.style.UiUtils;

import java.util.Objects;

/** Hears that the device's push token has changed and uploads the new one, as the hub does when it opens. */
public class FirebaseInstanceIDService extends FirebaseInstanceIdService {
    public final PushRegistrar pushRegistrar;

    /**
     * The constructor only resolves dependencies from the app component. It throws
     * NullPointerException if appModule is null.
     */
    public FirebaseInstanceIDService() {
        AppComponent component = (AppComponent) UiUtils.getAppComponent();
        component.getAuthorisation();
        Module theModule = component.appModule;
        Context context = (Context) component.contextProvider.get();
        Objects.requireNonNull(theModule);
        this.pushRegistrar = component.pushRegistrarProvider.get();
    }

    @Override
    public void onTokenRefresh() {
        pushRegistrar.register();
    }
}

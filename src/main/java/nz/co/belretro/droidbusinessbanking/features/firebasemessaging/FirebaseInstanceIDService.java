package nz.co.belretro.droidbusinessbanking.features.firebasemessaging;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceIdService;

import app.di2.AppComponent;
import app.di.factory2.Module;
import app.style.UiUtils;

import java.util.Objects;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {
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
    }
}

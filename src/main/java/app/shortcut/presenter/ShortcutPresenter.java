/*
 * Presenter for shortcuts that keeps the context, the session state and two more collaborators
 * given to its constructor. It drives a ShortcutView whose one job is to launch an Intent.
 */
package app.shortcut.presenter;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.navigation.ActivityClasses;
import app.proxy.ServiceProxy;
import app.core.common.base.modules.services.screens.host.api.contracts.ScreenHost;
import app.state.AppState;

public class ShortcutPresenter extends ServiceProxy<ShortcutPresenter.ShortcutView> {

    public final AppState session;
    public final ActivityClasses analytics;
    public final Context context;
    public final ScreenHost preferences;

    public ShortcutPresenter(@NonNull Context context,
                             @NonNull AppState session,
                             @NonNull ActivityClasses analyticsProvider,
                             @NonNull ScreenHost sharedPreferences) {
        super(ShortcutView.class);
        this.session = session;
        // Field names differ from the constructor parameters: analytics holds the ActivityClasses
        // argument and preferences holds the ScreenHost one.
        analytics = analyticsProvider;
        this.context = context;
        this.preferences = sharedPreferences;
    }

    public interface ShortcutView {
        void launch(@NonNull Intent intent);
    }
}

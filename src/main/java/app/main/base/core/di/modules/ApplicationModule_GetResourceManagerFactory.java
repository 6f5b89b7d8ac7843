/*
 * Returns the module's application by wrapping the module in an ApplicationProvider and casting
 * its get result; a result that is not an Application throws ClassCastException.
 */
package app.main.base.core.di.modules;

import android.app.Application;

import app.di.factory2.Module;
import app.di2.ApplicationProvider;

/**
 * The application module's application, for screens that build their view logic by hand.
 */
public final class ApplicationModule_GetResourceManagerFactory {

    private ApplicationModule_GetResourceManagerFactory() {
    }

    public static Application getResourceManager(Module module) {
        return (Application) new ApplicationProvider(module).get();
    }
}

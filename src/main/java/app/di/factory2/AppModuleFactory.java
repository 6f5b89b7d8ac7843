/*
 * Returns the process-wide application instance to code that holds a module; a null module, or an
 * instance that is not set yet, throws NullPointerException straight away.
 */
package app.di.factory2;

import android.app.Application;

import java.util.Objects;

import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;

/**
 * The application the module was built for, as the view logics built by hand take it.
 */
public final class AppModuleFactory {

    private AppModuleFactory() {
    }

    public static Application provide(Module module) {
        Objects.requireNonNull(module);
        return Objects.requireNonNull(BNZApplication.instance, "Cannot return null from a non-@Nullable @Provides method");
    }
}

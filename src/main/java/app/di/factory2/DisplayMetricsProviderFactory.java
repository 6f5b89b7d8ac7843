/*
 * Creates a new DisplayMetricsProvider on each get() from the Context its provider returns at that
 * moment.
 */
package app.di.factory2;

import android.content.Context;

import javax.inject.Provider;

import app.display.DisplayMetricsProvider;

public final class DisplayMetricsProviderFactory implements Provider<Object> {
    public DisplayMetricsProviderFactory(Module module, Provider<Context> provider1) {
        this.module = module;
        this.provider1 = provider1;
    }

    @Override
    public Object get() {
        // The Context is passed on without a null check; the fields declared below are set in the
        // constructor before get() can run.
        return new DisplayMetricsProvider(
                this.provider1.get());
    }

    public final Module module;
    public final Provider<Context> provider1;
}

/*
 * Builds an EnterPasswordViewLogic for dependency injection from three providers, which stay
 * unresolved until get is called.
 */
package app.accounts.pinsetup.di;

import android.app.Application;
import android.content.Context;

import analytics.tracking.LogSink;

import nz.co.belretro.droidbusinessbanking.features.accounts.pinsetup.logic.EnterPasswordViewLogic;

import javax.inject.Provider;

/**
 * Factory module for creating a {@link EnterPasswordViewLogic}
 * object, as required for dependency injection.
 */
public final class EnterPasswordViewLogicFactory implements Provider {

    public final javax.inject.Provider<Application> applicationProvider;
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<LogSink> analyticsProvider;

    public EnterPasswordViewLogicFactory(final javax.inject.Provider<Application> applicationProvider,
                                         final javax.inject.Provider<Context> contextProvider,
                                         final javax.inject.Provider<LogSink> analyticsProvider) {

        this.applicationProvider = applicationProvider;
        this.contextProvider = contextProvider;
        this.analyticsProvider = analyticsProvider;
    }

    /**
     * Resolves the application, context and log sink providers on every call and returns a fresh
     * instance, so whether these dependencies are shared depends on the providers' own scoping;
     * because Provider is raw, the result is typed Object and callers cast it.
     */
    @Override
    public Object get() {
        final Application application = this.applicationProvider.get();
        final Context context = this.contextProvider.get();
        final LogSink analytics = this.analyticsProvider.get();

        return new EnterPasswordViewLogic(application, context, analytics);
    }

}

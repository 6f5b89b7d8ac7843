/*
 * Supplies a new SessionTimeoutScheduler on each get(). It resolves the WorkManager and
 * SharedConfiguration providers at that moment, so every scheduler reads its first timeout from
 * the configuration in force when it is created.
 */
package app.session.scheduling;

import androidx.work.WorkManager;

import app.settings.provider.SharedConfiguration;

import javax.inject.Provider;

public final class SessionTimeoutSchedulerFactory implements Provider {

    public final Provider<WorkManager> workManagerProvider;
    public final Provider<SharedConfiguration> sharedConfigProvider;

    public SessionTimeoutSchedulerFactory(Provider<WorkManager> workManager,
                                          Provider<SharedConfiguration> sharedConfig) {
        workManagerProvider = workManager;
        sharedConfigProvider = sharedConfig;
    }

    @Override
    public Object get() {
        WorkManager workManager = workManagerProvider.get();
        SharedConfiguration sharedConfiguration = sharedConfigProvider.get();

        return new SessionTimeoutScheduler(workManager, sharedConfiguration);
    }
}

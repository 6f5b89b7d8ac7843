/*
 * Returns WorkManager set up with the injected WorkerFactory. get fetches the Application and the
 * WorkerFactory, builds a Configuration from them, tries to initialize WorkManager, and then
 * returns the process-wide instance.
 */
package app.di.factory2;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;

import java.util.Objects;

import javax.inject.Provider;

public final class WorkManagerFactory implements Provider<WorkManager> {
  public final Module module;

  public final Provider<Application> applicationProvider;

  public final Provider<WorkerFactory> workerFactoryProvider;

  public WorkManagerFactory(
      Module module,
      Provider<Application> applicationProvider,
      Provider<WorkerFactory> workerFactoryProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.workerFactoryProvider = workerFactoryProvider;
  }

  @Override
  public WorkManager get() {
    Application application = applicationProvider.get();
    WorkerFactory workerFactory = workerFactoryProvider.get();
    Objects.requireNonNull(module);
    Configuration configuration =
        new Configuration.Builder().setWorkerFactory(workerFactory).build();
    try {
      // WorkManager.initialize throws IllegalStateException once WorkManager is already set up. On
      // any later call the exception is swallowed and that call's configuration and WorkerFactory
      // are discarded, so only the first successful initialization decides which factory creates
      // workers.
      WorkManager.initialize(application, configuration);
    } catch (IllegalStateException e) {
      // WorkManager has already been initialized
    }
    WorkManager workManager = WorkManager.getInstance();
    Objects.requireNonNull(workManager, "Cannot return null from a non-@Nullable @Provides method");
    return workManager;
  }
}

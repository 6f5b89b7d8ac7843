/*
 * Builds a new MapWorkerFactory on each get() around the worker map its provider returns at that
 * moment; MapWorkerFactory keeps that map reference without copying it.
 */
package app.di.factory2;

import androidx.work.ListenableWorker;

import java.util.Map;

import javax.inject.Provider;

import app.session.scheduling.WorkerFactory2;

public final class WorkerFactoryProvider implements Provider<Object> {

    public final Provider<Map<Class<? extends ListenableWorker>, Provider<WorkerFactory2>>> provider;

    public WorkerFactoryProvider(Provider<Map<Class<? extends ListenableWorker>, Provider<WorkerFactory2>>> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return new MapWorkerFactory(provider.get());
    }

}

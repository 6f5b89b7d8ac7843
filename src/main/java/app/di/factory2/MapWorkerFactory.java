/*
 * Lets WorkManager create workers through a map from worker classes to providers of
 * WorkerFactory2. createWorker walks the entries in the map's iteration order, takes the first key
 * that is the named class or a subtype of it, asks that entry's provider for a WorkerFactory2 and
 * delegates to its createWorker2 with the context and parameters. No match raises
 * IllegalArgumentException rather than returning null, and every failure leaves through rethrow
 * with its original type.
 */
package app.di.factory2;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import java.util.Iterator;
import java.util.Map;

import javax.inject.Provider;

import app.session.scheduling.WorkerFactory2;

/**
 * Picks a WorkerFactory2 by matching workerClassName against the map's keys.
 */
public final class MapWorkerFactory extends WorkerFactory {

    /**
     * The reference is kept as given, without a copy; a value provider is asked only when its key
     * matches.
     */
    public final Map<Class<? extends ListenableWorker>, Provider<WorkerFactory2>> workerFactories;

    public MapWorkerFactory(Map<Class<? extends ListenableWorker>, Provider<WorkerFactory2>> workerFactories) {
        this.workerFactories = workerFactories;
    }

    @Override
    public ListenableWorker createWorker(Context appContext,
                                         String workerClassName,
                                         WorkerParameters workerParameters) {
        try {
            Map.Entry entry;
            Iterator iterator = workerFactories.entrySet().iterator();
            // Class.forName runs on each pass, so with an empty map the name is never resolved and
            // even an unknown class ends in IllegalArgumentException, while a non-empty map turns
            // an unknown name into ClassNotFoundException.
            do {
                if (!iterator.hasNext()) {
                    entry = null;
                    break;
                }
                // The match is a subtype test, not equality: naming ListenableWorker itself
                // matches whichever entry the iterator yields first.
                entry = (Map.Entry) iterator.next();
            } while (!Class.forName(workerClassName).isAssignableFrom(
                    (Class<?>) entry.getKey()));
            Map.Entry<Class<? extends ListenableWorker>, Provider<WorkerFactory2>> entry2 = entry;
            Provider iwfProvider;
            if (entry2 != null) {
                iwfProvider = entry2.getValue();
                // A matching key mapped to a null provider falls through to the same
                // IllegalArgumentException as no match.
                if (iwfProvider != null) {
                    WorkerFactory2 workerFactory = (WorkerFactory2) iwfProvider.get();
                    return workerFactory.createWorker2(appContext, workerParameters);
                }
            }
            throw new IllegalArgumentException("unknown worker class name: " + workerClassName);
        } catch (Throwable thrown) {
            // Catches the IllegalArgumentException above and anything from createWorker2 too, and
            // rethrows each one unchanged, never wrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable (including the checked ClassNotFoundException) unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException occurs; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}

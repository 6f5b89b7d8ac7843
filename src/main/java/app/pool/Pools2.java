/*
 * Wraps an androidx Pools.Pool so that acquire falls back to a factory when the pool is empty, and
 * release runs a resetter before handing the object back. For Poolable objects, the pool also
 * keeps the ReleaseGuard flag in step: it is cleared on acquire and set on release, so
 * checkReleased can reject use after release. The create helper builds the common case, a
 * thread-safe SynchronizedPool of a given size with a resetter that does nothing.
 */
package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

public final class Pools2 {

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {

        @NonNull
        Releasable getReleaseGuard();
    }

    public interface Resetter<T> {
        void reset(@NonNull T t);
    }

    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Factory<T> factory;
        public final Pools.Pool<T> pool;

        public final Resetter<T> resetter;

        public FactoryPool(@NonNull Pools.Pool<T> pool,
                    @NonNull Factory<T> factory,
                    @NonNull Resetter<T> resetter) {

            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // An empty underlying pool returns null, which is the cue to build a new object.
            T result = pool.acquire();
            if (result == null) {

                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    // the message is built but never logged
                    String message = "Created new " + result.getClass();
                }

            }
            if (result instanceof Poolable) {
                ((Releasable.ReleaseGuard) ((Poolable) result).getReleaseGuard()).released = false;
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            if (instance instanceof Poolable) {
                ((Releasable.ReleaseGuard) ((Poolable) instance).getReleaseGuard()).released = true;
            }
            // The reset happens before the handoff, so the object is cleared even if the pool
            // refuses it. The returned boolean is the underlying pool's answer, which androidx
            // pools make false when they are full.
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object item) {

        }
    };

    @NonNull
    @SuppressWarnings("unchecked")
    public static <T extends Poolable> Pools.Pool<T> create(
            int maxPoolSize,
            @NonNull Factory<T> factory) {
        Pools.SynchronizedPool<T> pool = new Pools.SynchronizedPool<>(maxPoolSize);
        // One no-op instance serves every type. The double cast only drops the type argument,
        // which works because reset ignores its argument.
        Resetter<T> resetter = (Resetter<T>) (Resetter<?>) NO_OP_RESETTER;
        return new FactoryPool<>(pool, factory, resetter);
    }

}

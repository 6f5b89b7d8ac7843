/*
 * Shared factory, reachable as Holder.INSTANCE, that returns a new PingTaskImpl on every get().
 */
package app.session.timeout.pool;

import javax.inject.Provider;

public final class PingTaskImplFactory implements Provider {

    public static final class Holder {
        public static final PingTaskImplFactory INSTANCE = new PingTaskImplFactory();
    }

    @Override
    public Object get() {
        return new PingTaskImpl();
    }
}

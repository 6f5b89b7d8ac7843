package app.session.timeout.pool;

/**
 * Pool of currently running timeouts.
 */
public interface TimeoutPool {

    /**
     * One listener per timeout value; registering again replaces the previous one.
     */
    void registerListener(int timeout, TimeoutListener listener);

    void addTimeout(int timeout);

    void removeTimeout( int tag);

    void clear();




    /**
     * Timeout pool listener.
     */
    interface TimeoutListener {
        void onTick( int remaining,  int tag);
    }
}

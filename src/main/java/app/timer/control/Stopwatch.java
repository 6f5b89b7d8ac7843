/*
 * Contract for a stopwatch with start, stop, pause, reset and clear controls, elapsed, total and
 * last-lap getters, and limit, interval and offset setters.
 */
package app.timer.control;

public interface Stopwatch {

    boolean isRunning();

    long getElapsed();

    long getTotal();

    void stop();

    void start();

    void reset();

    void setPaused(boolean paused);

    void setLimit(long limit);

    void setInterval(long interval);

    void setOffset(long offset);

    long getLastLap();

    void clear();
}

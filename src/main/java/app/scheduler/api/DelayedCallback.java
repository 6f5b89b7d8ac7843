/*
 * A single action that a DelayedScheduler runs after its delay.
 */
package app.scheduler.api;

public interface DelayedCallback {
    void execute();
}

/*
 * Immutable value object describing a countdown: its start time, its duration, whether its handler
 * is running, and whether a listener missed the start event or the end event. @SerializedName
 * fixes the Gson JSON keys, so renaming a field keeps the same keys. equals and hashCode both use
 * all five fields, and toString prints all five.
 */
package ui.countdown;

import com.google.gson.annotations.SerializedName;

public final class CountdownState {

    @SerializedName("countdownTimeStart")
    private final long countdownTimeStart;
    @SerializedName("countdownDurationMillis")
    private final float countdownDurationMillis;
    @SerializedName("handlerRunning")
    private final boolean handlerRunning;
    @SerializedName("listenerMissedTimerStartEvent")
    private final boolean listenerMissedTimerStartEvent;
    @SerializedName("listenerMissedTimerEndEvent")
    private final boolean listenerMissedTimerEndEvent;

    public final float getCountdownDurationMillis() {
        return this.countdownDurationMillis;
    }

    public final long getCountdownTimeStart() {
        return this.countdownTimeStart;
    }

    public final boolean isHandlerRunning() {
        return this.handlerRunning;
    }

    public final boolean isListenerMissedTimerEndEvent() {
        return this.listenerMissedTimerEndEvent;
    }

    public final boolean isListenerMissedTimerStartEvent() {
        return this.listenerMissedTimerStartEvent;
    }

    public CountdownState(long countdownTimeStart, float countdownDurationMillis, boolean handlerRunning, boolean listenerMissedTimerStartEvent, boolean listenerMissedTimerEndEvent) {
        this.countdownTimeStart = countdownTimeStart;
        this.countdownDurationMillis = countdownDurationMillis;
        this.handlerRunning = handlerRunning;
        this.listenerMissedTimerStartEvent = listenerMissedTimerStartEvent;
        this.listenerMissedTimerEndEvent = listenerMissedTimerEndEvent;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference returns true at once; null or any other type falls through to false.
        if (this != o) {
            if (o instanceof CountdownState) {
                CountdownState other = (CountdownState) o;
                // Float.compare counts NaN as equal to NaN and counts 0.0f and -0.0f as different,
                // which matches Float.hashCode below.
                if (this.countdownTimeStart == other.countdownTimeStart && Float.compare(this.countdownDurationMillis, other.countdownDurationMillis) == 0 && this.handlerRunning == other.handlerRunning && this.listenerMissedTimerStartEvent == other.listenerMissedTimerStartEvent && this.listenerMissedTimerEndEvent == other.listenerMissedTimerEndEvent) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Multiply-by-31 combination; for example, with every field zero or false except
        // handlerRunning, the steps give 0, 0, 31, 961, and the result is 961.
        int result = Long.hashCode(this.countdownTimeStart) * 31;
        result = (result + Float.hashCode(this.countdownDurationMillis)) * 31;
        result = (result + (this.handlerRunning ? 1 : 0)) * 31;
        result = (result + (this.listenerMissedTimerStartEvent ? 1 : 0)) * 31;
        return result + (this.listenerMissedTimerEndEvent ? 1 : 0);
    }

    @Override
    public String toString() {
        // Output has the form SGCountdownStateDTO(countdownTimeStart=..., ...) and lists all five
        // fields.
        StringBuilder builder = new StringBuilder("SGCountdownStateDTO(countdownTimeStart=").append(this.countdownTimeStart).append(", countdownDurationMillis=").append(this.countdownDurationMillis).append(", handlerRunning=").append(this.handlerRunning).append(", listenerMissedTimerStartEvent=").append(this.listenerMissedTimerStartEvent).append(", listenerMissedTimerEndEvent=").append(this.listenerMissedTimerEndEvent).append(")");
        return builder.toString();
    }
}

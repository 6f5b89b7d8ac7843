package app.net.timing;

public interface RequestTiming {
    long getTimestamp();
    long getDuration();
    int getAttemptCount();
}

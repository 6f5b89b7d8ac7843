/*
 * An immutable pair of an event name and an attribute map; the map is kept by reference, so later
 * changes to it show up in the event.
 */
package app.analytics.event;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * A named analytics event with its attributes, as the push subscription screens report them.
 */
public final class AnalyticsEvent {
    public final String name;
    public final Map<String, String> attributes;

    public AnalyticsEvent(@NonNull String name, @NonNull Map<String, String> attributes) {
        this.name = name;
        this.attributes = attributes;
    }
}

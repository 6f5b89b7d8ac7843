/*
 * Event with an enabled flag and a label string. The two-argument constructor sets enabled to
 * false, while the four-argument one takes it from visibility.
 */
package app.payments.events;

import androidx.annotation.NonNull;

public class LabelledEvent extends Event {

    public final boolean enabled;
    public final String label;

    public LabelledEvent(@NonNull String label, @NonNull String tag) {
        this.enabled = false;
        this.label = tag;
    }

    public LabelledEvent(@NonNull String label, boolean visibility, int duration, @NonNull String tag) {
        this.enabled = visibility;
        this.label = tag;
    }
}

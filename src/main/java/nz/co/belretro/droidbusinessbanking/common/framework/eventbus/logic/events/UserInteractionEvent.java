/*
 * Event-bus event recording a user interaction, with its kind and a source string, compared by
 * value.
 */
package nz.co.belretro.droidbusinessbanking.common.framework.eventbus.logic.events;

import app.payments.events.Event;

import kotlin.jvm.internal.Intrinsics;

public final class UserInteractionEvent extends Event {
    public enum InteractionType {
        INTERACTION,
        TEXT_CHANGED,
        DIALOG
    }
    public final InteractionType interactionType;
    public final String source;

    /**
     * Both arguments are required. The Kotlin checks throw at once on null, so both final fields
     * are always non-null after construction.
     */
    public UserInteractionEvent(InteractionType interactionType, String source) {
        Intrinsics.checkNotNullParameter(interactionType, "interactionType");
        Intrinsics.checkNotNullParameter(source, "source");

        this.interactionType = interactionType;
        this.source = source;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserInteractionEvent)) return false;

        UserInteractionEvent that = (UserInteractionEvent) o;

        // Enum constants are singletons, so comparing them by reference is enough. The source
        // strings are compared by content.
        if (interactionType != that.interactionType) return false;
        return Intrinsics.areEqual(source, that.source);
    }

    @Override
    public int hashCode() {
        // Combines both fields in the usual 31-multiplier way: 31 times the type's hash plus the
        // source's hash. Events that are equal therefore get equal hashes.
        int result = interactionType != null ? interactionType.hashCode() : 0;
        result = 31 * result + (source != null ? source.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Produces text such as UserInteractionEvent(interactionType=DIALOG, source=x).
        return "UserInteractionEvent(" +
                "interactionType=" + interactionType +
                ", source=" + source +
                ")";
    }
}

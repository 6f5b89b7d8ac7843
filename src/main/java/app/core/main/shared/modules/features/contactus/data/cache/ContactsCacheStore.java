/*
 * Declares an empty final subclass of Event that adds no members.
 */
package app.core.main.shared.modules.features.contactus.data.cache;

import app.payments.events.Event;

public final class ContactsCacheStore extends Event {
}

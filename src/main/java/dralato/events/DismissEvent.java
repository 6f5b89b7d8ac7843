/*
 * Payload-free event whose class alone identifies it to subscribers.
 */
package dralato.events;

import app.payments.events.Event;

public final class DismissEvent extends Event {}

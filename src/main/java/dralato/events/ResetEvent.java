/*
 * Event with no fields; only its class distinguishes it on the bus.
 */
package dralato.events;

import app.payments.events.Event;

public final class ResetEvent extends Event {}

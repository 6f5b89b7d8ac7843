/*
 * Event with no payload; subscribers tell it apart only by its class.
 */
package dralato.events;

import app.payments.events.Event;

public final class ClearEvent extends Event {}

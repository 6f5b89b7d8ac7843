/*
 * Field-less event whose type alone tells subscribers what happened.
 */
package dralato.events;

import app.payments.events.Event;

public final class RetryEvent extends Event {}

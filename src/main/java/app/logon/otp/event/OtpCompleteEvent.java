package app.logon.otp.event;

import app.payments.events.Event;

/**
 * This event indicates that one time password logon has completed
 */
public final class OtpCompleteEvent extends Event {
}

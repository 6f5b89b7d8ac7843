package app.bank.mobile.shared.ui.pin;

/**
 * A PIN entered on the pin pad. PIN setup holds the first one while the user enters it again.
 */
public final class PinCode {
}

/*
 * Checked exception whose only content is the reason text passed to Exception.
 */
package app.payments.currency;

public class CurrencyException extends Exception {

	public CurrencyException(String reason) {
		super(reason);
	}

}

/*
 * Declares no fields beyond its serialVersionUID, so instances only signal success and hold no
 * state.
 */
package accounts.model;

import java.io.Serializable;

/**
 * Result of a successful challenge; it carries no data.
 */
public class AccountData implements Serializable {
	private static final long serialVersionUID = 1L;
}

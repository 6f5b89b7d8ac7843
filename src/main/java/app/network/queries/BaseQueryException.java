/*
 * Checked base exception for query failures; its only constructor wraps a non-null cause.
 */
package app.network.queries;

import androidx.annotation.NonNull;

public abstract class BaseQueryException extends Exception {

	private static final long serialVersionUID = 1L;

	public BaseQueryException(@NonNull Throwable cause) {
		super(cause);
	}
}

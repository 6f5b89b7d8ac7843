/*
 * Checked exception that wraps the cause of a failed response parse; PlistQuery throws it when the
 * plist parser raises ApiException.
 */
package app.network.queries;

import androidx.annotation.NonNull;

public class ResponseParseException extends BaseQueryException {

	private static final long serialVersionUID = 7208197832881827050L;

	public ResponseParseException(@NonNull Throwable cause) {
		super(cause);
	}
}

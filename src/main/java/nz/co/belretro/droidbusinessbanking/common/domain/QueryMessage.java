/*
 * Immutable message pairing a severity type with its text.
 */
package nz.co.belretro.droidbusinessbanking.common.domain;

public class QueryMessage {
    public final QueryMessageType type;
    public final String message;

    public QueryMessage(String type, int code, String message) {
        // valueOf is case-sensitive: "error" works, "ERROR" throws IllegalArgumentException and a
        // null type throws NullPointerException.
        this.type = QueryMessageType.valueOf(type);
        this.message = message;
    }

    public enum QueryMessageType {
        error, alert, warning, info
    }
}

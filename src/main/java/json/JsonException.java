/*
 * Checked exception raised by the parser and by JsonObject's getters and put.
 */
package json;

public class JsonException extends Exception {
    private static final long serialVersionUID = -3788906005279847283L;

    public JsonException(String message) {
        super(message);
    }
}

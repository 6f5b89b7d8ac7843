/*
 * Callback interface that delivers one String value to its implementer.
 */
package app.ui.callbacks;

public interface StringValueCallback {
    void onStringValue(String value);
}

package app.banking.server.query;

/**
 * A handle through which a request maker can register a call back to be invoked when response for a
 * request is delivered.
 *
 * @param <SuccessResponseData> is type of successful response
 * @param <FailureResponseData> is type of failure response
 */
public interface ResponseHandle<SuccessResponseData, FailureResponseData> {

    /**
     * set request callback for this handle.
     *
     * @param delegate request callback to be set types of generic request callback should be same
     *                 as outer calls type parameters
     */
    void setDelegate(ResponseCallback<? super SuccessResponseData,
            ? super FailureResponseData> delegate);

    /**
     * clear request callback for this handle.
     */
    void clearDelegate();

    /**
     * Return true if request callback for this handle is notified otherwise false.
     *
     * @return true if handle is handled or false otherwise.
     */
    boolean isHandled();
}

package app.banking.server.query;

/**
 * A callback for specific request which is notified with response for that request.
 *
 * @param <SuccessResponseData> is success response data for request.
 * @param <FailureResponseData> is failure response data for request.
 */
public interface ResponseCallback<SuccessResponseData, FailureResponseData> {
    /**
     * Notifies success status with success response data.
     *
     * @param successResponse is responded data.
     */
    void onSuccess(SuccessResponseData successResponse);

    /**
     * Notifies failure status with errors from server and failure response data.
     *
     * @param code            is server error response status code.
     * @param errorMessage    is server error response error messages.
     * @param failureResponse is responded data.
     */
    void onFailure(int code,
                   String errorMessage,
                   FailureResponseData failureResponse);

    /**
     * Notifies error in sending request.
     *
     * @param errorMessage is error message while sending request.
     * @param code         is error code while sending request.
     */
    void onError(int code, String errorMessage);
}

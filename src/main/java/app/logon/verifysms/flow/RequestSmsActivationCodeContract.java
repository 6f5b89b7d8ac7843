package app.logon.verifysms.flow;

import app.banking.server.query.ResponseHandle;

public interface RequestSmsActivationCodeContract
        extends ResponseHandle<RequestSmsActivationCodeContract.RequestSmsActivationCodeView, Void> {

    /**
     * Requests an SMS code for activation
     *
     * @param flowExecutionKey The flow execution key
     */
    void requestSmsActivationCode(String flowExecutionKey);

    /**
     * @return True if a response to the SMS request has arrived and the flag has not been cleared since
     */
    boolean isSmsRequested();

    /**
     * Resets the sms requested flag to false.
     */
    void clearSmsRequested();

    /**
     * Holds the execution key from the reply. It is never null, because the network side turns
     * null into "". Use it for the next step of the flow.
     */
    final class RequestSmsActivationCodeView {

        public final String flowExecutionKey;

        public RequestSmsActivationCodeView(String flowExecutionKey) {
            this.flowExecutionKey = flowExecutionKey;
        }
    }
}

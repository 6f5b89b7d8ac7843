/*
 * Checks the two SMS activation-code presenters: requesting a code and verifying the code the
 * customer types. Each presenter wraps a contract stub that logs what it is asked to send. The
 * test then calls the presenter's reply methods directly, the way the contract's listener would. A
 * recording ResponseCallback delegate shows which of success, failure or fatal error each reply
 * becomes, with the code and message it carries.
 */
package app.logon.verifysms.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.banking.server.query.ResponseCallback;

/** Job 9: requesting and verifying the SMS activation code. */
public class SmsActivationCodePresentersTest {

    /**
     * One ordered log shared by the contract stubs and the delegate, so requests and their
     * outcomes interleave as they happened.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Turns each delegate outcome into a string with its code and message, so the assertions see
     * exactly what the presenter passed through.
     */
    private <S> ResponseCallback<S, Void> recorder() {
        return new ResponseCallback<S, Void>() {
            @Override public void onSuccess(S result) { calls.add("success"); }
            @Override public void onFailure(int code, String message, Void data) { calls.add("failure " + code + " " + message); }
            @Override public void onError(int code, String message) { calls.add("fatal " + code + " " + message); }
        };
    }

    @Test
    public void requestFlagTracksTheReplyToTheLatestRequest() {
        // Stub contract that logs the listener registration and the key each request is sent with.
        RequestSmsActivationCodePresenter presenter = new RequestSmsActivationCodePresenter(new RequestSmsActivationCodePresenterContract() {
            @Override public void setListener(RequestSmsActivationCodeListener listener) { calls.add("listener"); }
            @Override public void requestSmsActivationCode(String key) { calls.add("request " + key); }
            @Override public void disconnect() { }
        });
        // Collects the views handed to the delegate on success, so the key they carry can be
        // checked at the end.
        List<RequestSmsActivationCodeContract.RequestSmsActivationCodeView> keys = new ArrayList<>();
        presenter.setDelegate(new ResponseCallback<RequestSmsActivationCodeContract.RequestSmsActivationCodeView, Void>() {
            @Override public void onSuccess(RequestSmsActivationCodeContract.RequestSmsActivationCodeView result) { keys.add(result); }
            @Override public void onFailure(int code, String message, Void data) { calls.add("failure " + code); }
            @Override public void onError(int code, String message) { calls.add("fatal " + code); }
        });

        // A key arriving sets the requested flag and reaches the delegate as a success whose view
        // carries that key.
        presenter.onExecutionKey("e1s1");
        assertTrue(presenter.isSmsRequested());
        // Sending a new request clears the flag until a reply comes back, and marks the presenter
        // handled.
        presenter.requestSmsActivationCode("e1s2");
        assertFalse(presenter.isSmsRequested());
        assertTrue(presenter.isHandled());
        // An error message without a code becomes a failure with code -1; onError passes its own
        // code through as a fatal error and, being a reply, sets the flag again.
        presenter.onErrorMessage("busy");
        presenter.onError(500, "down");
        assertTrue(presenter.isSmsRequested());
        presenter.clearSmsRequested();
        assertFalse(presenter.isSmsRequested());

        assertEquals("e1s1", keys.get(0).flowExecutionKey);
        // setListener is logged before the request, so the presenter has registered with the
        // contract before anything is sent.
        assertEquals(List.of("listener", "request e1s2", "failure -1", "fatal 500"), calls);
    }

    @Test
    public void verifyFailuresKeepTheServerCode() {
        VerifySmsActivationCodePresenter presenter = new VerifySmsActivationCodePresenter(new VerifySmsActivationCodePresenterContract() {
            @Override public void setListener(VerifySmsActivationCodeListener listener) { }
            @Override public void verifySmsActivationCode(String code, String key) { calls.add("verify " + code + " " + key); }
            @Override public void disconnect() { }
        });
        presenter.setDelegate(recorder());

        // The code and key are passed to the contract unchanged.
        presenter.verifySmsActivationCode("123456", "e2s1");
        presenter.onVerifyError(600691, "Code expired");
        presenter.onError(600692, "Locked");
        presenter.onVerified("e1s3");

        // A verify error keeps the server's code and message as a failure, onError becomes a fatal
        // error with its code, and a verified reply becomes a plain success.
        assertEquals(List.of("verify 123456 e2s1", "failure 600691 Code expired", "fatal 600692 Locked", "success"), calls);
    }
}

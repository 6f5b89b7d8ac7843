/*
 * Tests the token and bypass presenters of the second-factor challenge against a hand-written
 * LoginView flow and a delegate, both of which write to calls. A presenter submits through the
 * flow, and the flow's setView stores the presenter in view as its LoginCallbacks. The test then
 * plays the flow's outcomes through view and reads how they reach the delegate. The lookup's
 * answer is fixed for each presenter, so the soft-token test can compare a known error with no
 * error.
 */
package app.logon.garvelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.banking.server.query.ResponseCallback;
import app.logon.challenge.BusinessSecondFactorChallengePresenter;
import app.login.view.LoginView;
import nz.co.belretro.droidbusinessbanking.R;
import sollera.errors.SolleRaErrorLookup;

/** Jobs 11 and 12: a soft-token code, or the bypass, answers the second-factor challenge of the logon flow. */
@RunWith(RobolectricTestRunner.class)
public class SecondFactorChallengeTokenPresenterTest {

    private final List<String> calls = new ArrayList<>();
    /**
     * Set by the fake flow's setView, so it holds whichever presenter registered last.
     */
    private LoginView.LoginCallbacks view;

    private BusinessSecondFactorChallengeTokenPresenter presenter(SolleRaErrorLookup.SolleRaError known) {
        LoginView flow = new LoginView() {
            @Override public void setView(LoginCallbacks callbacks) { view = callbacks; }
            // Both kinds of submission are logged with their arguments, so the test can see which
            // one the presenter chose.
            @Override public void submitResponse(String response, String execution) { calls.add("submit " + response + " " + execution); }
            @Override public void submitBypass(String execution) { calls.add("bypass " + execution); }
            @Override public void disconnect() { }
        };
        SolleRaErrorLookup lookup = new SolleRaErrorLookup() {
            // Reports a known error for any code whenever the presenter was given one.
            @Override public boolean hasError(int code) { return known != null; }
            @Override public SolleRaErrorLookup.SolleRaError getError(int code) { return known; }
        };
        BusinessSecondFactorChallengeTokenPresenter presenter =
                new BusinessSecondFactorChallengeTokenPresenter(flow, RuntimeEnvironment.getApplication(), lookup);
        // Outcomes are recorded as "success", "failure code message" or "fatal code message".
        presenter.setDelegate(new ResponseCallback<Void, Void>() {
            @Override public void onSuccess(Void result) { calls.add("success"); }
            @Override public void onFailure(int code, String message, Void data) { calls.add("failure " + code + " " + message); }
            @Override public void onError(int code, String message) { calls.add("fatal " + code + " " + message); }
        });
        return presenter;
    }

    @Test
    public void submittedCodeGoesToTheFlowAndItsOutcomesComeBack() {
        BusinessSecondFactorChallengeTokenPresenter presenter = presenter(null);
        presenter.onTokenSubmitted("123456", "e3s1");
        // Submitting registers the presenter as the flow's callbacks before any outcome arrives.
        assertEquals(presenter, view);
        assertTrue(presenter.isHandled());
        // A failure that carries only a message reaches the delegate as onFailure with code -1.
        view.onFailure("Incorrect code");
        // A coded response is passed on as a fatal error with its code and text.
        view.onResponse(600100, "Locked");
        view.onSuccess();
        assertEquals(List.of("submit 123456 e3s1", "failure -1 Incorrect code", "fatal 600100 Locked", "success"), calls);
    }

    @Test
    public void softTokenRequiredUsesTheKnownErrorTextOrTheGenericOne() {
        // A lookup that knows the error supplies the code 501557 and its message.
        presenter(new SolleRaErrorLookup.SolleRaError(501557, "Soft token needed", "", "", null, null)).onSoftTokenRequired();
        // With no known error the code is still 501557, but the text is the app's generic error
        // string.
        presenter(null).onSoftTokenRequired();
        assertEquals(List.of("failure 501557 Soft token needed",
                "failure 501557 " + RuntimeEnvironment.getApplication().getString(R.string.error_generic)), calls);
    }

    @Test
    public void bypassSubmitsTheFlowKeyAndReportsTheOutcome() {
        LoginView flow = new LoginView() {
            @Override public void setView(LoginCallbacks callbacks) { view = callbacks; }
            @Override public void submitResponse(String response, String execution) { calls.add("submit " + execution); }
            @Override public void submitBypass(String execution) { calls.add("bypass " + execution); }
            @Override public void disconnect() { }
        };
        BusinessSecondFactorChallengePresenter bypass = new BusinessSecondFactorChallengePresenter(flow, RuntimeEnvironment.getApplication(), null);
        // Receiving the flow execution key is what submits the bypass and registers the presenter.
        bypass.onFlowExecutionKey("e4s1");
        assertEquals(bypass, view);
        assertTrue(bypass.isHandled());
        // The delegate is set after submission, yet the outcomes below still reach it.
        bypass.setDelegate(new ResponseCallback<Void, Void>() {
            @Override public void onSuccess(Void result) { calls.add("bypassed"); }
            @Override public void onFailure(int code, String message, Void data) { calls.add("failure " + code); }
            @Override public void onError(int code, String message) { calls.add("fatal " + code); }
        });
        view.onFailure("Bypass not allowed");
        view.onSuccess();
        // Only the bypass is submitted; the failure arrives with code -1, and success is reported
        // once.
        assertEquals(List.of("bypass e4s1", "failure -1", "bypassed"), calls);
    }
}

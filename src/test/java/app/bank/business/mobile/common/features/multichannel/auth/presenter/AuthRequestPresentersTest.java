/*
 * Drives the two auth-request presenters by feeding raw server bodies and error codes straight
 * into their responseListener, so no request is ever sent and the tests rely on the constructor's
 * null arguments going untouched on these paths. Each test attaches a recording callback, replays
 * a run of replies and compares the ordered list of what the screen received. The asserted rules
 * are that only the authenticated state counts as approval, that failure codes are remapped, and
 * that a fetch shows something only for a pending request.
 */
package app.bank.business.mobile.common.features.multichannel.auth.presenter;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.ListenableSource;
import app.payments.detail.DetailsListener;

/** Fetching and answering an authentication request: the server's replies as the screen sees them. */
@RunWith(RobolectricTestRunner.class)
public class AuthRequestPresentersTest {

    @Test
    public void replyStatesAndFailureCodesMapToTheScreensCodes() {
        PutAuthRequestPresenter presenter = new PutAuthRequestPresenter(RuntimeEnvironment.getApplication(), null, null);
        List<String> seen = new ArrayList<>();
        ListenableSource.Callback<Boolean> screen = new ListenableSource.Callback<Boolean>() {
            @Override public void onResult(Boolean approved) { seen.add(String.valueOf(approved)); }
            @Override public void onFailure(int code, String message) { seen.add(String.valueOf(code)); }
        };
        // subscribe registers the recording callback; anything delivered before this line would
        // not appear in seen.
        presenter.subscribe(screen);

        presenter.responseListener.onSuccess("{\"state\":\"authenticated\"}");
        presenter.responseListener.onSuccess("{\"state\":\"requestApproved\"}");
        // Traced through the expected list: 404 becomes 100, 422 becomes 101, 900 passes through
        // unchanged, and any other code such as 500 collapses to -100.
        for (int code : new int[]{404, 422, 900, 500}) presenter.responseListener.onError(code, "x");

        // One entry per reply in arrival order; requestApproved yields false, so only the
        // authenticated state is reported as true.
        assertEquals(List.of("true", "false", "100", "101", "900", "-100"), seen);
    }

    @Test
    public void anEmptyReplyToAnAnswerIsNotTakenForAnApproval() {
        PutAuthRequestPresenter presenter = new PutAuthRequestPresenter(RuntimeEnvironment.getApplication(), null, null);
        List<String> seen = new ArrayList<>();
        presenter.subscribe(new ListenableSource.Callback<Boolean>() {
            @Override public void onResult(Boolean approved) { seen.add(String.valueOf(approved)); }
            @Override public void onFailure(int code, String message) { seen.add(String.valueOf(code)); }
        });

        // An empty body carries no state, so it must land on the not-approved result rather than
        // throw or report true.
        presenter.responseListener.onSuccess("");

        assertEquals(List.of("false"), seen);
    }

    @Test
    public void fetchDeliversOnlyAPendingRequestAndTreatsNotFoundAsNone() {
        GetAuthRequestPresenter presenter = new GetAuthRequestPresenter(null);
        List<String> seen = new ArrayList<>();
        DetailsListener.DetailsCallback<app.bank.business.mobile.common.features.multichannel.auth.AuthRequestDto> screen =
                new DetailsListener.DetailsCallback<app.bank.business.mobile.common.features.multichannel.auth.AuthRequestDto>() {
            @Override public void onResult(app.bank.business.mobile.common.features.multichannel.auth.AuthRequestDto dto) { seen.add("request " + dto.getDisplayMessage()); }
            @Override public void onFailure(int code, String message) { seen.add(String.valueOf(code)); }
            @Override public void onComplete() { seen.add("none"); }
        };
        // The fetch presenter takes its screen through setCallback rather than subscribe, and its
        // callback has a third outcome, onComplete.
        presenter.setCallback(screen);

        // Only the requested state yields a result, and it carries the request's display message
        // to the screen.
        presenter.responseListener.onSuccess("{\"state\":\"requested\",\"displayMessage\":\"Pay ACME\"}");
        presenter.responseListener.onSuccess("{\"state\":\"requestDenied\"}");
        presenter.responseListener.onSuccess("{\"state\":\"authenticationFailed\"}");
        // Denied, failed and empty replies all end in onComplete, recorded as none.
        presenter.responseListener.onSuccess("");
        // 404 means no request exists, so it also completes quietly, while 500 reaches onFailure
        // with its original code.
        presenter.responseListener.onError(404, "x");
        presenter.responseListener.onError(500, "x");

        assertEquals(List.of("request Pay ACME", "none", "none", "none", "500"), seen);
    }
}

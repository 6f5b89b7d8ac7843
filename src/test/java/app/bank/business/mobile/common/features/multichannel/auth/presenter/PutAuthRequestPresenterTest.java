package app.bank.business.mobile.common.features.multichannel.auth.presenter;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.ListenableSource;

/** Answering an authentication request: the server's reply as the screen sees it. */
@RunWith(RobolectricTestRunner.class)
public class PutAuthRequestPresenterTest {

    @Test
    public void replyStatesAndFailureCodesMapToTheScreensCodes() {
        PutAuthRequestPresenter presenter = new PutAuthRequestPresenter(RuntimeEnvironment.getApplication(), null, null);
        List<String> seen = new ArrayList<>();
        ListenableSource.Callback<Boolean> screen = new ListenableSource.Callback<Boolean>() {
            @Override public void onResult(Boolean approved) { seen.add(String.valueOf(approved)); }
            @Override public void onFailure(int code, String message) { seen.add(String.valueOf(code)); }
        };
        presenter.subscribe(screen);

        presenter.responseListener.onFailure("{\"state\":\"authenticated\"}");
        presenter.responseListener.onFailure("{\"state\":\"requestApproved\"}");
        for (int code : new int[]{404, 422, 900, 500}) presenter.responseListener.onError(code, "x");

        assertEquals(List.of("true", "false", "100", "101", "900", "-100"), seen);
    }
}

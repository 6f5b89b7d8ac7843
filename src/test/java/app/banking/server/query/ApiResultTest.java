/*
 * Checks how ApiResult holds an outcome. An outcome that arrives while no delegate is attached is
 * kept and replayed once to the next delegate. An outcome that arrives while a delegate is
 * attached goes straight to it and is not kept. A single recording ResponseCallback turns each of
 * its three callbacks into a string, so the order and count of deliveries can be compared.
 */
package app.banking.server.query;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A request's outcome reaches the screen once, whether the screen is attached before or after it arrives. */
@RunWith(RobolectricTestRunner.class)
public class ApiResultTest {

    private final List<String> seen = new ArrayList<>();
    private final ResponseCallback<String, String> screen = new ResponseCallback<String, String>() {
        @Override public void onSuccess(String data) { seen.add("success " + data); }
        @Override public void onFailure(int code, String message, String data) { seen.add("failure " + code + " " + message + " " + data); }
        @Override public void onError(int code, String message) { seen.add("error " + code + " " + message); }
    };

    @Test
    public void outcomeArrivingWithoutAScreenIsReplayedOnceToTheNextScreen() {
        ApiResult<String, String> result = new ApiResult<>();
        result.fail(600005, "Wrong password", "form");
        result.setDelegate(screen);
        // Detaching and reattaching shows the first delivery used up the stored failure; a second
        // replay would add a duplicate entry.
        result.clearDelegate();
        result.setDelegate(screen);
        assertEquals(List.of("failure 600005 Wrong password form"), seen);
    }

    @Test
    public void outcomeWithAScreenAttachedIsDeliveredAndNotKept() {
        ApiResult<String, String> result = new ApiResult<>();
        result.setDelegate(screen);
        result.succeed("accounts");
        // Both outcomes reach the attached delegate in order, and reattaching at the next line
        // replays neither.
        result.fatalError(900, "No response");
        result.setDelegate(screen);
        assertEquals(List.of("success accounts", "error 900 No response"), seen);
    }
}

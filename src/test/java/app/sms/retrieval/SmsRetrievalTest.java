/*
 * Checks how a verification SMS reaches the screen: a receiver built by the receiver provider
 * turns retriever intents into events on a proxy event handler, and a presenter starts retrieval
 * through a navigator and reports results to a screen callback. The proxy records every event it
 * is handed, and the assertions read that list and the callback's outcomes in the order they were
 * produced.
 */
package app.sms.retrieval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.banking.server.query.ResponseCallback;
import app.payments.events.Event;
import app.payments.events.handler.EventHandler;
import nz.co.belretro.droidbusinessbanking.common.features.sms.providers.SMSBroadcastReceiver;

/** Job 9: the verification SMS is read through the SMS Retriever and handed to the screen. */
@RunWith(RobolectricTestRunner.class)
public class SmsRetrievalTest {

    private final List<Event> posted = new ArrayList<>();
    /**
     * Any call on the handler whose single argument is an Event is recorded, whatever its method
     * name; every call returns null.
     */
    private final EventHandler bus = (EventHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{EventHandler.class}, (proxy, method, args) -> {
                if (args != null && args.length == 1 && args[0] instanceof Event) posted.add((Event) args[0]);
                return null;
            });

    /**
     * Builds an intent with the action the provider's receiver listens for, a status with the
     * given code, and the message only when one is given.
     */
    private Intent retrieved(int statusCode, String message) {
        Intent intent = new Intent(new SmsReceiverProvider(bus).getIntentAction());
        intent.putExtra(SmsRetriever.EXTRA_STATUS, new Status(statusCode));
        if (message != null) intent.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
        return intent;
    }

    @Test
    public void receiverPostsTheMessageOrATimeout() {
        Context context = RuntimeEnvironment.getApplication();
        SMSBroadcastReceiver receiver = (SMSBroadcastReceiver) new SmsReceiverProvider(bus).createReceiver();

        // A successful retrieval posts an event carrying the whole message text unchanged.
        receiver.onReceive(context, retrieved(CommonStatusCodes.SUCCESS, "<#> 123456 is your code"));
        // A timeout posts the empty event, with no message.
        receiver.onReceive(context, retrieved(CommonStatusCodes.TIMEOUT, null));
        receiver.onReceive(context, new Intent("other.action"));

        // Exactly two events: the intent with another action posted nothing.
        assertEquals(2, posted.size());
        assertEquals("<#> 123456 is your code", ((SmsRetrievalException) posted.get(0)).message);
        assertTrue(posted.get(1) instanceof SmsRetrievalEmptyException);
    }

    @Test
    public void presenterReportsWhetherTheRetrieverStarted() {
        List<String> outcomes = new ArrayList<>();
        List<GarvelixNavigator.GarvelixNavigatorListener> listeners = new ArrayList<>();
        SmsRetrievalPresenter presenter = new SmsRetrievalPresenter(new GarvelixNavigator() {
            @Override public void attachDelegate(GarvelixNavigatorListener delegate) { listeners.add(delegate); }
            @Override public void startSmsRetrieval(Context context) { outcomes.add("started"); }
        });
        ResponseCallback<Void, Void> screen = new ResponseCallback<Void, Void>() {
            @Override public void onSuccess(Void result) { outcomes.add("listening"); }
            @Override public void onFailure(int code, String message, Void data) { outcomes.add(code + " " + message); }
            @Override public void onError(int code, String message) { outcomes.add("fatal"); }
        };

        // Starting attaches the presenter to the navigator as its listener and starts retrieval.
        presenter.start(RuntimeEnvironment.getApplication());
        assertEquals(presenter, listeners.get(0));
        // The error is raised before any screen is set, yet the expected outcomes show it reaching
        // the screen as a failure with code -1.
        presenter.showError("no play services");
        presenter.setDelegate(screen);
        // Dismissing reports success to the screen.
        presenter.dismiss();

        assertEquals(List.of("started", "-1 no play services", "listening"), outcomes);
    }
}

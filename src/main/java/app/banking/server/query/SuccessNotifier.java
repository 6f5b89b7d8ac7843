/*
 * Main-thread runnable posted by HttpResponseCallback after a readable 2xx reply, telling the
 * owner's listener that the internet is reachable.
 */
package app.banking.server.query;

public class SuccessNotifier implements Runnable {

    public final String body;
    public final int statusCode;
    public final HttpResponseCallback owner;

    public SuccessNotifier(HttpResponseCallback owner, int statusCode, String body) {
        this.owner = owner;
        this.statusCode = statusCode;
        this.body = body;
    }

    @Override
    public void run() {
        owner.callback.onInternetAccessible();
    }
}

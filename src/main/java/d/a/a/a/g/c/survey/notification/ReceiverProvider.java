/*
 * Exposes a broadcast receiver together with an action string for it.
 */
package d.a.a.a.g.c.survey.notification;

import android.content.BroadcastReceiver;

public interface ReceiverProvider {
    String getAction();

    BroadcastReceiver getReceiver();
}

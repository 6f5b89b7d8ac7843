/*
 * Creates an SMS retriever client for a given Android context.
 */
package d.a.a.a.g.c.survey.notification;

import android.content.Context;

public interface ComponentFactory {
    com.google.android.gms.auth.api.phone.SmsRetrieverClient createComponent(Context context);
}

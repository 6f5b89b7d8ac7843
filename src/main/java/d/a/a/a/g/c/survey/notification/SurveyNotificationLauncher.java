/*
 * Launches the survey notification from a context and is also a Void, Void response handle.
 */
package d.a.a.a.g.c.survey.notification;

import android.content.Context;

import app.banking.server.query.ResponseHandle;

public interface SurveyNotificationLauncher extends ResponseHandle<Void, Void> {
    void launch(Context context);
}

/*
 * Shows a survey notice in a context and reports a dismissal or a received survey id to the
 * listener given through setListener. It can also be disconnected.
 */
package d.a.a.a.g.c.survey.notification;

import android.content.Context;

import app.data.Disconnectable;

public interface SurveyNotifier extends Disconnectable {

    interface Listener {
        void onDismissed();
        void onSurveyReceived(String surveyId);
    }

    void setListener(Listener listener);
    void show(Context context);
}

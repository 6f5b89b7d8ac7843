/*
 * A listener is attached with attachDelegate and hears showError with a message or dismiss;
 * startSmsRetrieval takes the context that retrieval starts from.
 */
package app.sms.retrieval;

import android.content.Context;

/**
 * Starts the SMS retriever and reports whether it started to the attached listener.
 */
public interface GarvelixNavigator {

    void attachDelegate(GarvelixNavigatorListener delegate);

    void startSmsRetrieval(Context context);

    interface GarvelixNavigatorListener {
        void showError(String errorMessage);

        void dismiss();
    }
}

/*
 * Contract for showing a statement from a ticket string. Its listener is told about loading, the
 * name and particulars once each is available, completion, or failure with a code and a message.
 */
package app.payments.ui.contract;

import androidx.annotation.NonNull;

import app.data.Disconnectable;

public interface StatementView extends Disconnectable {
    void showStatement(@NonNull String ticket);

    interface StatementListener {
        void onNameLoaded(@NonNull String name);
        void onParticularsLoaded(@NonNull String particulars);
        void onLoading();
        void onComplete();
        void onFailure(int errorCode, @NonNull String errorMessage);
    }
}

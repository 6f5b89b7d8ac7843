package app.payments.detail;

import app.data.Disconnectable;
import app.data.ListenableSource;

public interface DetailsListener<T>
        extends Disconnectable {

    // add callback
    void setCallback(DetailsCallback<T> callback);

    // callback from details fetcher
    interface DetailsCallback<T> extends ListenableSource.Callback<T> {
        /**
         * Adds a completion signal on top of the Callback results.
         */
        void onComplete();
    }
}

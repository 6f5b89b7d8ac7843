package app.data;

import androidx.annotation.NonNull;

/**
 * A disconnectable stream of items delivered to an attached listener.
 *
 * @param <T> Stream type
 */
public interface StreamSource<T> extends Disconnectable {

    /**
     * Items, warnings and errors all arrive on one listener. Warnings and errors differ only in
     * the method called. Every item and message must be non-null.
     */
    interface StreamListener<T> {

        /**
         * Receives an item of the stream.
         *
         * @param t object type of stream data
         */
        void onItem(@NonNull T t);

        /**
         * Receives a warning.
         *
         * @param what an integer indicating the type of warning.
         * @param message any further details associated with the warning situation.
         */
        void onWarning(final int what, @NonNull final String message);

        /**
         * Receives an error.
         *
         * @param what an integer indicating the type of error.
         * @param message any further details associated with the error situation.
         */
        void onError(final int what, @NonNull final String message);
    }

    /**
     * Attaches the listener that receives the stream.
     *
     * @param listener  to be invoked by this source.
     */
    void attachListener(StreamListener<T> listener);
}

package app.data;

/**
 * @param <T> type of returned element
 */
public interface ListenableSource<T> extends Disconnectable {

    /**
     * One callback receives either a result or an integer failure code with a message.
     */
    interface Callback<T> {

        /**
         * Callback invoked on success.
         *
         * @param element object invoked on success
         */
        void onResult(T element);

        /**
         * Callback invoked on failure.
         *
         * @param errorCode int value of error
         * @param message   error message.
         */
        void onFailure(int errorCode, String message);

    }

    /**
     * Registers the callback through which the result is delivered.
     */
    void subscribe(Callback<T> callback);
}

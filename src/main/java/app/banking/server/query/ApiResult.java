/*
 * Holds the outcome of one API call and hands it to a callback that is held through a weak
 * reference, whichever of the two arrives first. If fail, fatalError or succeed runs while no
 * callback is live, the outcome is stored in state and the matching fields. A later setDelegate
 * then replays it once and calls reset, so it is not delivered twice. If a callback is already
 * attached, each outcome goes straight to it and nothing is stored. The handled flag is separate
 * from this: each outcome clears it, and only markHandled sets it.
 */
package app.banking.server.query;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class ApiResult<SuccessResponseData, FailureResponseData> {

    /**
     * NONE means nothing is waiting, and setDelegate's switch has no case for it, so attaching a
     * callback in this state delivers nothing.
     */
    public ResultState state = ResultState.NONE;
    public SuccessResponseData successData;
    public Integer errorCode;
    public String errorMessage;
    public FailureResponseData failureData;
    /**
     * Because the reference is weak, a callback that has been garbage collected counts as absent,
     * and later outcomes are stored instead of delivered.
     */
    public WeakReference<ResponseCallback<SuccessResponseData, FailureResponseData>> delegate = new WeakReference<>(null);
    public boolean handled;

    /**
     * The unchecked cast depends on the wildcards: a callback that accepts supertypes of both data
     * types can take these values.
     */
    public final synchronized void setDelegate(ResponseCallback<? super SuccessResponseData, ? super FailureResponseData> delegate) {
        delegate.getClass().getName();
        this.getClass().getSimpleName();
        this.delegate = new WeakReference<>((ResponseCallback<SuccessResponseData, FailureResponseData>) delegate);
        switch (state) {
            case FAILURE:
                this.getClass().getSimpleName();
                delegate.onFailure(errorCode, errorMessage, failureData);
                // Resetting to NONE after the replay means a second setDelegate call does not
                // receive this failure again.
                reset();
                break;
            case FATAL_ERROR:
                this.getClass().getSimpleName();
                delegate.onError(errorCode, errorMessage);
                reset();
                break;
            case SUCCESS:
                this.getClass().getSimpleName();
                delegate.onSuccess(successData);
                reset();
                break;
        }
    }

    /**
     * Clears this result of its delegate.
     */
    public final synchronized void clearDelegate() {
        this.getClass().getSimpleName();
        this.delegate = new WeakReference<>(null);
    }

    public final boolean isHandled() {
        return handled;
    }

    public final void reset() {
        state = ResultState.NONE;
        successData = null;
        errorCode = null;
        errorMessage = null;
        failureData = null;
    }

    public final synchronized void fail(int errorCode, @NonNull String errorMessage, @Nullable FailureResponseData failureData) {
        markUnhandled();
        // Only one outcome is kept. If fail and then succeed both run before a callback attaches,
        // state ends as SUCCESS and only the success is replayed.
        if (this.delegate.get() == null) {
            this.getClass().getSimpleName();
            //Save the result for later
            this.state = ResultState.FAILURE;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.failureData = failureData;
        } else {
            this.getClass().getSimpleName();
            //Deliver the result
            ResponseCallback<? super SuccessResponseData, ? super FailureResponseData> resultDelegate = this.delegate.get();
            resultDelegate.onFailure(errorCode, errorMessage, failureData);
        }
    }
    public final synchronized void fatalError(int errorCode, @NonNull String errorMessage) {
        markUnhandled();
        if (this.delegate.get() == null) {
            this.getClass().getSimpleName();
            //Save the result for later
            this.state = ResultState.FATAL_ERROR;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        } else {
            this.getClass().getSimpleName();
            //Deliver the result
            ResponseCallback<? super SuccessResponseData, ? super FailureResponseData> resultDelegate = this.delegate.get();
            resultDelegate.onError(errorCode, errorMessage);
        }
    }

    public final synchronized void succeed(SuccessResponseData successData) {
        markUnhandled();
        if (this.delegate.get() == null) {
            this.getClass().getSimpleName();
            //Save the result for later
            this.state = ResultState.SUCCESS;
            this.successData = successData;
        } else {
            this.getClass().getSimpleName();
            //Deliver the result
            ResponseCallback<? super SuccessResponseData, ? super FailureResponseData> resultDelegate = this.delegate.get();
            resultDelegate.onSuccess(successData);
        }
    }

    /** succeed with defaulted arguments: bit 1 of mask leaves out the data, which is then null. */
    public static <S> void succeedDefault(ApiResult<S, ?> result, S successData, int mask, Object unused) {
        // A mask of 1 or 3 passes null, while a mask of 0 or 2 passes successData unchanged.
        result.succeed((mask & 1) != 0 ? null : successData);
    }

    public final void markUnhandled() {
        this.getClass().getSimpleName();
        this.handled = false;
    }

    public final void markHandled() {
        this.getClass().getSimpleName();
        this.handled = true;
    }

    public enum ResultState {
        SUCCESS,
        FAILURE,
        FATAL_ERROR,
        NONE
    }
}

package app.logon.countdown;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logon.otp.view.CodeView;

/**
 * Keeps the state of the OneTimePassword countdowns and code.
 */
public interface CountdownPresenter {
    /**
     * The implementation stores this state, persists it in serialised form and refreshes the save
     * timestamp.
     */
    void restoreAuthState(@NonNull Parcelable state);

    /**
     * Get the security code
     *
     * @return security code
     */
    @NonNull
    String getCode();

    /**
     * A null state clears the persisted retrieving countdown.
     */
    void restoreRetrievingState(@Nullable Parcelable state);

    /**
     * Request the code, or deliver one that has already been received.
     */
    void start();

    /**
     * Return the saved state of an authentication counter.
     *
     * @return The count-down timer state.
     */
    @Nullable
    Parcelable getAuthCountdownState();

    /**
     * Set the callback that receives codes
     *
     * @param callback Target or null.
     */
    void setCallback(@Nullable CodeView.CodeListener callback);

    /**
     * Save the code, it is persisted in the shared preferences.
     *
     * @param code Value to save
     */
    void saveCode(@NonNull String code);

    /**
     * Return the saved state of a retrieving count-down.
     *
     * @return The count-down timer state.
     */
    @Nullable
    Parcelable getRetrievingCountdownState();
}

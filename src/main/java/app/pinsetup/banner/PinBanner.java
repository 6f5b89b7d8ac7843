package app.pinsetup.banner;

/**
 * Decides whether the "Set up PIN" banner should be displayed to the user.
 */
public interface PinBanner {
    /**
     * Whether the banner should or should not be displayed to the user.
     *
     * @return True if the banner should be displayed, false otherwise.
     */
    boolean shouldShow();

    /**
     * Set a flag so that the banner will no longer be displayed.
     */
    void dismiss();

    /**
     * Mark a flag so that the banner is no longer displayed once the user has enabled PIN authentication.
     */
    void markPinEnabled();

    /**
     * Increment the count of times the banner has been displayed.
     */
    void incrementDisplayCount();
}

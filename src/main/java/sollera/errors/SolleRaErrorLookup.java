package sollera.errors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Complex logon errors do more than inform the user that logon has failed, they start to involve things like lock out windows.
 */
public interface SolleRaErrorLookup {

    /**
     * @param codeId The code of the error to look-up.
     * @return True if there is an error known for the passed in id.
     */
    public boolean hasError(int codeId);

    /**
     * @param codeId The code id of the error.
     * @return Null if there is no error with that id, the error otherwise.
     */
    public SolleRaError getError(int codeId);

    /**
     * Immutable description of one lookup entry; two errors are equal only when the code and all
     * five text fields match, link fields included.
     */
    final class SolleRaError {
        
        public final int errorCode;

        @NotNull public final String message;

        @NotNull public final String description;

        /**
         * A screen name for use in analytics purposes.
         */
        @NotNull public final String analyticsScreenName;

        /**
         * The text displayed on the link which is directed to from the message.
         */
        @Nullable
        public final String linkText;

        /**
         * The url for the page linked to from this message, the value in this variable may be null, which indicates there is no
         * external link to navigate to in this error.
         */
        @Nullable
        public final String linkUrl;

        /**
         * Message, description and analytics screen name are required; the link text and url may
         * both be null.
         */
        public SolleRaError(int errorCode,
                                               @NotNull String message,
                                               @NotNull String description,
                                               @NotNull String analyticsScreenName,
                                               @Nullable String linkText,
                                               @Nullable String linkUrl) {


            Intrinsics.checkNotNullParameter(message,"message");
            Intrinsics.checkNotNullParameter(description,"description");
            Intrinsics.checkNotNullParameter(analyticsScreenName,"analyticsScreenName");

            this.errorCode = errorCode;
            this.message = message;
            this.description = description;
            this.analyticsScreenName = analyticsScreenName;
            this.linkText = linkText;
            this.linkUrl = linkUrl;
        }

        /**
         * Creates an error whose link text and url are always null; the mask is not read.
         */
        public SolleRaError(int errorCode,
                                               @NotNull String message,
                                               @NotNull String description,
                                               @NotNull String analyticsScreenName,
                                               @Nullable String linkText,
                                               @Nullable String linkUrl,
                                               int defaultsMask) {
            // Because the link arguments are discarded here, an entry meant to show a link must
            // use the six-argument form.
            this(errorCode, message, description, analyticsScreenName, null, null);
        }

        @Override
        public final boolean equals(Object other) {
            // Identity short-cut: the same instance is always equal, before any field is compared.
            if (this != other) {
                if (other instanceof SolleRaError) {
                    final SolleRaError otherError = (SolleRaError) other;
                    if (errorCode == otherError.errorCode) {
                        // Comparison stops at the first differing field; errors that differ only
                        // in linkUrl are still unequal.
                        if (!Intrinsics.areEqual(message, otherError.message)) {
                            return false;
                        }
                        if (!Intrinsics.areEqual(description, otherError.description)) {
                            return false;
                        }

                        if (!Intrinsics.areEqual(analyticsScreenName, otherError.analyticsScreenName)) {
                            return false;
                        }

                        if (!Intrinsics.areEqual(linkText, otherError.linkText)) {
                            return false;
                        }

                        if (!Intrinsics.areEqual(linkUrl, otherError.linkUrl)) {
                            return false;
                        }

                        return true;
                    }

                    return false;
                }

                return false;
            }

            return true;
        }

        public final int hashCode() {
            // Combines the same six fields that equals compares, so equal errors always hash
            // alike; e.g. code 7 starts at 7, which becomes 217 plus the message hash after the
            // next step.
            int result = Integer.hashCode(errorCode);
            // Null fields contribute 0, which keeps the nullable link fields hashable.
            result = result * 31 + (message != null ? message.hashCode() : 0);
            result = result * 31 + (description != null ? description.hashCode() : 0);
            result = result * 31 + (analyticsScreenName != null ? analyticsScreenName.hashCode() : 0);
            result = result * 31 + (linkText != null ? linkText.hashCode() : 0);
            result = result * 31 + (linkUrl != null ? linkUrl.hashCode() : 0);
            return result;
        }

        /**
         * The code is labelled id here; it is the same value the repository uses as its map key.
         */
        @NotNull public final String toString() {
            return "SolleRaError(id=" + errorCode + ", message=" + message + ", description=" + description + ", analyticsScreenName=" + analyticsScreenName + ", linkText=" + linkText + ", linkUrl=" + linkUrl + ")";
        }
    }
    
}

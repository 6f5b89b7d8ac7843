package d.a.a.a.g.c.survey.invitation.contract;

import androidx.annotation.Nullable;

/**
 * Contract for building the survey URL and deleting the survey invitation.
 */

public interface SurveyInvitationContract {
    /**
     * Builds the survey url based on survey information, fetched from the model.
     * <b>Note:</b> The fields in the model should not be null or blank, otherwise url cannot be built.
     *
     * @return The built survey URL, or null if it cannot be built.
     */
    @Nullable
    String buildSurveyUrl();

    /**
     * Sends the <code>Delete</code> request for the current user's survey invitation.
     * <b>Note:</b> The survey id should be loaded in advance, otherwise request cannot be sent.
     */
    void deleteSurvey();
}

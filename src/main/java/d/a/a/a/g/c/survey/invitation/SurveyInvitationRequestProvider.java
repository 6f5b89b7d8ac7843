/*
 * Builds the survey web address and sends the request that deletes the user's survey invitation.
 * Both methods read the AccountKey that the AppState returns from getAnalytics. buildSurveyUrl
 * takes branchCode as the base address and name as the id. deleteSurvey takes bankCode as the id,
 * stores it in surveyId and passes a path to the ApiService with a callback that ignores every
 * outcome. If a needed field is missing or blank, each method logs through the LogSink and stops,
 * so nothing is sent and no URL is returned.
 */
package d.a.a.a.g.c.survey.invitation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.a.a.a.g.c.survey.invitation.contract.SurveyInvitationContract;
import accounts.model.AccountKey;
import analytics.tracking.LogSink;
import app.network.api.contract.ApiService;
import app.state.AppState;
import app.style.UiUtils;

import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * A concrete class used to build survey URL and send a "Delete survey" request.
 **/
public class SurveyInvitationRequestProvider implements SurveyInvitationContract {
    private static final String TAG = "SurveyInvitationRequestProvider";
    private static final String DELETE_SURVEY_URL = "/api/nps-survey-invitations/";
    /**
     * Query part added after the base address; the %1$s slot receives the id.
     */
    private static final String SURVEY_URL_TEMPLATE = "bnz_id=%1$s&channel=Mobile";

    /**
     * Holds the id of the last delete request sent; a call that finds no id leaves it unchanged.
     */
    public String surveyId;

    @NonNull
    public final ApiService requestSender;
    @NonNull
    public final LogSink logger;
    @NonNull
    public final AppState surveyRepository;
    /**
     * Shared by every delete request; success, failure and warning are all ignored, so a failed
     * delete is neither retried nor reported.
     */
    public final ApiService.ApiResponseCallback responseListener = new ApiService.ApiResponseCallback() {
        @Override
        public void onSuccess(@Nullable String response) {
            // do nothing
        }

        @Override
        public void onFailure(int httpCode, @Nullable String requestTag) {
            // do nothing
        }

        @Override
        public void onWarning(int httpCode, @Nullable String requestTag) {
            // do nothing
        }
    };

    public SurveyInvitationRequestProvider(@NonNull final ApiService apiService,
                                           @NonNull final LogSink logger,
                                           @NonNull final AppState surveyRepository) {
        this.requestSender = apiService;
        this.logger = logger;
        this.surveyRepository = surveyRepository;
    }

    @Nullable
    @Override
    public String buildSurveyUrl() {
        final AccountKey surveyInfo = surveyRepository.getAnalytics();
        if (surveyInfo != null && !StringUtil.isBlank(surveyInfo.branchCode) && !StringUtil.isBlank(surveyInfo.name)) {
            final String surveyBaseUrl = surveyInfo.branchCode;
            final String surveyId = surveyInfo.name;
            final StringBuilder surveyUrlBuilder = new StringBuilder(surveyBaseUrl);
            // Picks the separator so the query joins correctly: a base with no '?' gets '?', and
            // one that already has a query gets '&' before the template.
            if (surveyBaseUrl.contains("?")) {
                surveyUrlBuilder.append("&");
            } else {
                surveyUrlBuilder.append("?");
            }
            return surveyUrlBuilder
                    .append(String.format(SURVEY_URL_TEMPLATE, surveyId))
                    .toString();
        }

        UiUtils.logFormattedMessage(logger, TAG, "The survey id is not loaded. Survey URL cannot be built.");
        return null;
    }

    @Override
    public void deleteSurvey() {
        final AccountKey surveyInfo = surveyRepository.getAnalytics();
        if (surveyInfo != null && !StringUtil.isBlank(surveyInfo.bankCode)) {
            surveyId = surveyInfo.bankCode;
        } else {
            UiUtils.logFormattedMessage(logger, TAG, "The survey id is not loaded. Delete request cannot be sent.");
            return;
        }
        final String invitationId = new StringBuilder(DELETE_SURVEY_URL)
                .append(surveyId)
                .toString();
        // The first argument tags the request and the second is the delete path prefix plus the
        // id, so id 7 gives the prefix followed by 7.
        requestSender.verifyDevice("DeleteSurveyInvitation", invitationId, responseListener);
    }

}

/*
 * Holds what the survey web screen needs: a context for strings, an event handler whose cancel is
 * reached from the error dialog, a delayed scheduler, and the page-loaded flag. The fragment
 * assigns the target as a proxy of its view callbacks, and the fragment and web client then drive
 * the view through that target.
 */
package survey.web.presenter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import app.payments.events.handler.EventHandler;
import app.proxy.ServiceProxy;
import app.scheduler.api.DelayedScheduler;

/**
 * The presenter class of the {@link survey.web.view.SurveyWebFragment}
 */
public class SurveyWebPresenter extends ServiceProxy<SurveyWebPresenter.SurveyWebView> implements EventHandler.Marker
{
    // The view callback methods definitions
    public interface SurveyWebView
    {
        /**
         * The second argument becomes the label of the dialog's bottom button, and that button
         * reports a cancel through the event handler.
         */
        void showErrorDialog(@NonNull String errorMessage, @NonNull String errorActionMessage);

        void setTitle(@NonNull String resName);

        void loadUrl(@NonNull String url);

        void showLoading();

        void hideLoading();
    }

    /**
     * Set once the delayed callback after the first page load has run.
     */
    @VisibleForTesting
    public boolean pageLoaded;

    @NonNull public final Context context;
    public final EventHandler surveyRepository;
    public final DelayedScheduler handler;

    public SurveyWebPresenter(@NonNull Context context, @NonNull EventHandler surveyRepository,
                              @NonNull DelayedScheduler handler)
    {
        super(SurveyWebView.class);
        this.context = context;
        this.surveyRepository = surveyRepository;
        this.handler = handler;
    }
}

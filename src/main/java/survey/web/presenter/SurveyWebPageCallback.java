/*
 * Scheduled task that hides the presenter's loading view and records that the first page load has
 * completed.
 */
package survey.web.presenter;

import app.scheduler.api.DelayedCallback;

public class SurveyWebPageCallback implements DelayedCallback
{
    public final SurveyWebPresenter presenter;

    public SurveyWebPageCallback(SurveyWebPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void execute()
    {
        presenter.target.hideLoading();
        presenter.pageLoaded = true;
    }
}

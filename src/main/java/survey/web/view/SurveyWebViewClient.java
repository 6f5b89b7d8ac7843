package survey.web.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import survey.web.presenter.SurveyWebPageCallback;
import survey.web.presenter.SurveyWebPresenter;

import nz.co.belretro.droidbusinessbanking.R;

/**
 * The web client class that custom handles the page load
 */
public class SurveyWebViewClient extends WebViewClient
{
    /**
     * Holds the fragment, whose presenter field is read on every callback.
     */
    public final SurveyWebFragment presenter;

    public SurveyWebViewClient(SurveyWebFragment presenter)
    {
        super();
        this.presenter = presenter;
    }

    /**
     * Hides the progress and shows the web page if the page was already loaded,
     * otherwise posts a delayed callback that does so
     */
    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        // The fragment clears presenter in onDestroy, so each callback does nothing once it is
        // null.
        SurveyWebPresenter surveyPresenter = presenter.presenter;
        if (surveyPresenter != null)
        {
            if (surveyPresenter.pageLoaded)
            {
                surveyPresenter.target.hideLoading();
            }
            else
            {
                // Only loads before the callback runs wait 5000 ms. Each such finished load posts
                // another callback.
                surveyPresenter.handler.postDelayed(new SurveyWebPageCallback(surveyPresenter), 5000);
            }
        }
    }

    /**
     * Setup the webView before the page load
     * includes: hiding display, progress bar starts its animation
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
        SurveyWebPresenter surveyPresenter = presenter.presenter;
        if (surveyPresenter != null)
        {
            surveyPresenter.target.showLoading();
        }
    }

    /**
     * In the event of web page load error show default error message and response
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        super.onReceivedError(view, errorCode, description, failingUrl);
        SurveyWebPresenter surveyPresenter = presenter.presenter;
        if (surveyPresenter != null)
        {
            surveyPresenter.target.hideLoading();
            // Loading the fallback page fires onPageStarted again, which shows the progress bar
            // until that page finishes.
            surveyPresenter.target.loadUrl(surveyPresenter.context.getString(R.string.Survey_FailedUrl));
            surveyPresenter.target.showErrorDialog(surveyPresenter.context.getString(R.string.Survey_FailedMessage),
                    surveyPresenter.context.getString(R.string.Ok));
        }
    }
}

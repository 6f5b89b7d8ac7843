/*
 * Hosts the survey web page. When the view is created, it builds the presenter from the app
 * component, sets up the web view and progress bar, and points the presenter's target at a proxy
 * of its own view callbacks. It then reads the survey URL from the arguments, sets the title,
 * shows loading and loads the URL. From then on, the web client switches between the loading, page
 * and error states. Teardown happens in two steps: the web view is destroyed with the view, and
 * the presenter is refreshed and dropped when the fragment is destroyed.
 */
package survey.web.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.di2.AppComponent;
import app.feature.gate.contract.FeatureGateContract;
import app.proxy.WeakProxies;
import app.style.UiUtils;
import app.ui.dialog.VerticalDialogFragment;
import app.ui.dialog.VerticalDialogFragment.DialogActions;
import survey.web.presenter.SurveyWebPresenter;
import ui.bnz.fragment.ReportingFragment;

import nz.co.belretro.droidbanking.styleguide.progressindeterminate.SGProgressBarIndeterminate;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

public final class SurveyWebFragment extends ReportingFragment
{
    public FeatureGateContract presenterFactory;
    public SurveyWebPresenter presenter;
    public WebView webView;
    public SGProgressBarIndeterminate progressBar;
    public static final int defaultFlag = 0;

    public final SurveyWebPresenter.SurveyWebView viewCallbacks = new SurveyWebPresenter.SurveyWebView()
    {
        @Override
        public void showErrorDialog(@NonNull String errorMessage, @NonNull String buttonLabel)
        {
            // Only the message and the button label are passed; the bottom button is the only
            // action that does anything.
            VerticalDialogFragment dialog = VerticalDialogFragment
                    .newInstance(null, errorMessage, null, null, null, buttonLabel);
            dialog.actions = new DialogActions()
            {
                @Override public void onTopButton()
                {}

                @Override public void onBottomButton()
                {
                    // Dismissing the error reports a cancel through the presenter's event handler.
                    presenter.surveyRepository.onCancel();
                }

                @Override public void onMiddleButton()
                {}
            };
            dialog.show(getActivity().getSupportFragmentManager(), "AlertDialog");
        }

        @Override
        public void setTitle(@NonNull String resName)
        {
            // The title is not set here; it is handed on as a message through the base fragment.
            SurveyWebFragment.this.dispatchMessage(resName);
        }

        @Override
        public void loadUrl(@NonNull String url)
        {
            webView.loadUrl(url);
        }

        @Override
        public void showLoading()
        {
            progressBar.setVisibility(View.VISIBLE);
            // The web view stays hidden until hideLoading makes it visible again.
            webView.setVisibility(View.GONE);
        }

        @Override
        public void hideLoading()
        {
            // Skip when the activity is already finishing
            if (getActivity().isFinishing()) { return; }
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.survey_web_fragment, container, false);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (presenter != null)
        {
            presenter
                    .refresh();
            // Clearing the field makes the web client skip any page callbacks that arrive late,
            // because each of them checks this presenter for null.
            presenter = null;
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (webView != null)
        {
            // The client is detached first so that callbacks stop reaching this fragment while the
            // web view is torn down.
            webView.setWebViewClient(null);
            webView.removeAllViews();
            webView.clearCache(true);
            webView.destroy();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        AppComponent ac = (AppComponent) UiUtils.getAppComponent();
        presenterFactory = ac.featureGateContractProvider.get();

        presenter = new SurveyWebPresenter(ac.contextProvider.get(), ac.eventHandlerProvider.get(), ac.delayedSchedulerProvider.get());

        // Both views are looked up on the activity, not on the inflated view, so these ids must be
        // present in the activity's view hierarchy.
        webView = getActivity().findViewById(R.id.survey_web_view);
        progressBar = getActivity().findViewById(R.id.survey_progress_bar);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SurveyWebViewClient(this));

        Bundle arguments = getArguments();
        // The target must be assigned before the calls below, because they all go through it.
        presenter.target = WeakProxies.newProxy(viewCallbacks, presenter.targetClass);
        // The arguments may be nested inside a wrapper bundle
        if (arguments.containsKey("BundleWrapperBundle"))
        {
            arguments = arguments.getBundle("BundleWrapperBundle");
        }
        // A missing or empty survey URL fails here, before any loading is shown.
        if (StringUtil.isEmpty(arguments.getString("SWBWSU")))
        {
            throw new UnsupportedOperationException("The survey Url has to be defined");
        }
        presenter.target.setTitle(presenter.context.getString(R.string.Feedback));
        presenter.target.showLoading();
        presenter.target.loadUrl(arguments.getString("SWBWSU"));
    }
}

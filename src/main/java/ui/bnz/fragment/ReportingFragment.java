/*
 * Asks the app component's authorisation repository for resource authorisation on create, pause
 * and resume, so it is refreshed each time the screen enters or leaves the foreground.
 */
package ui.bnz.fragment;

import android.os.Bundle;

import app.di2.AppComponent;
import app.style.UiUtils;

public class ReportingFragment extends BaseFragment {

    public final void refreshState() {
        UiUtils.getAppComponent().getAuthorisationRepository().getResourceAuthorisation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshState();
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshState();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
    }
}

/*
 * Shows a SurveyWebFragment in the basic fragment container and passes it the launching intent's
 * extras as arguments.
 */
package nz.co.belretro.droidbusinessbanking.features.survey.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import survey.web.view.SurveyWebFragment;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity;

public class SurveyWebWrapperActivity extends BNZLoggedInActionBarActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background, so nothing is drawn behind the content layout.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.basic_fragment_activity);
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.BasicFragmentActivity_FragmentContainer, createFragmentWithArguments(getIntent().getExtras()))
                    .commit();
        }
    }

    private Fragment createFragmentWithArguments(final Bundle args) {
        final Fragment fragment = new SurveyWebFragment();
        fragment.setArguments(args);
        return fragment;
    }
}

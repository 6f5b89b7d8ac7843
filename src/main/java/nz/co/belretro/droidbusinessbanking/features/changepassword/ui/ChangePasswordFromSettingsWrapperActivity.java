/*
 * Logged-in activity that shows a ChangePasswordFragment and passes it the launching intent's
 * extras as arguments. onCreate adds the fragment under the tag "ChangePasswordFragment".
 * onNewIntent finds it by that tag and clears the presenter's password fields, so an activity that
 * is brought back shows no text from an earlier attempt.
 */
package nz.co.belretro.droidbusinessbanking.features.changepassword.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import changepassword.presenter.ChangePasswordPresenterBase;
import changepassword.view.ChangePasswordFragment;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity;

public class ChangePasswordFromSettingsWrapperActivity extends BNZLoggedInActionBarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_fragment_activity);
        // Only adds the fragment on a fresh start: after recreation the fragment manager restores
        // the earlier fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Bundle args = getIntent().getExtras();
            Fragment fragment = new ChangePasswordFragment();
            fragment.setArguments(args);
            transaction.add(R.id.BasicFragmentActivity_FragmentContainer, fragment, "ChangePasswordFragment").commit();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The tag must match the one used in onCreate. If no fragment is found, the fields are
        // left as they are. The cast relies on that tag holding only a ChangePasswordFragment.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("ChangePasswordFragment");
        if (fragment != null) {
            ChangePasswordPresenterBase presenter = ((ChangePasswordFragment) fragment).presenter;
            presenter.target.setCurrentPasswordText("");
            presenter.clearPasswordFields();
        }
    }
}

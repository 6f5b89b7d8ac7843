/*
 * Hosts a BeneficiaryDetailsFragment inside the logged-in fragment activity base.
 */
package nz.co.belretro.droidbusinessbanking.features.payments.authorise.details.international.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.payment.international.details.BeneficiaryDetailsFragment;

import nz.co.belretro.droidbusinessbanking.ui.BNZBasicLoggedInFragmentActivity;

public class BeneficiaryDetailsActivity extends BNZBasicLoggedInFragmentActivity {

	@NonNull
	@Override
	public Fragment createLoggedInFragment() {
		// The launching intent's extras pass unchanged as the fragment's arguments. If the intent
		// has no extras, getExtras returns null and the fragment gets no arguments.
		Bundle extras = getIntent().getExtras();
		Fragment loggedInFragment = new BeneficiaryDetailsFragment();
		loggedInFragment.setArguments(extras);
		return loggedInFragment;
	}
}

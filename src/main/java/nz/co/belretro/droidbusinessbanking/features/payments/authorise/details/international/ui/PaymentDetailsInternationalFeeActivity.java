/*
 * Hosts a PaymentDetailsInternationalFeesFragment inside the logged-in fragment activity base.
 */
package nz.co.belretro.droidbusinessbanking.features.payments.authorise.details.international.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.payment.international.details.PaymentDetailsInternationalFeesFragment;

import nz.co.belretro.droidbusinessbanking.ui.BNZBasicLoggedInFragmentActivity;

public class PaymentDetailsInternationalFeeActivity extends BNZBasicLoggedInFragmentActivity {

	@NonNull
	@Override
	public Fragment createLoggedInFragment() {
		// A new fragment is built on each call and given the intent's extras as its arguments. If
		// there are no extras, getExtras returns null and the fragment gets none.
		Bundle extras = getIntent().getExtras();
		Fragment loggedInFragment = new PaymentDetailsInternationalFeesFragment();
		loggedInFragment.setArguments(extras);
		return loggedInFragment;
	}
}

/*
 * Hosts a PaymentDetailsApInstructionFragment inside the logged-in fragment activity base.
 */
package nz.co.belretro.droidbusinessbanking.features.payments.details.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import payment.details.PaymentDetailsApInstructionFragment;

import nz.co.belretro.droidbusinessbanking.ui.BNZBasicLoggedInFragmentActivity;

public class PaymentDetailsAPInstructionActivity extends BNZBasicLoggedInFragmentActivity {

	@NonNull
	@Override
	public Fragment createLoggedInFragment() {
		// The intent's extras become the fragment's arguments unchanged. If there are no extras,
		// getExtras returns null and the fragment gets none.
		Bundle extras = getIntent().getExtras();
		Fragment loggedInFragment = new PaymentDetailsApInstructionFragment();
		loggedInFragment.setArguments(extras);
		return loggedInFragment;
	}
}

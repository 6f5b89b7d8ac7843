/*
 * Shows a PaymentDetailsFragment in the basic fragment container, passing it the intent's extras.
 * Back and close both go through closeStatementDetails. That method reaches into the hosted
 * fragment's presenter and has its view save the presenter's statement details as the result and
 * finish.
 */
package nz.co.belretro.droidbusinessbanking.features.statementdetails.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import payment.details.presenter.PaymentDetailsPresenter;
import payment.details.view.PaymentDetailsFragment;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity;

public class StatementDetailsActivity extends BNZLoggedInActionBarActivity {

	@Override
	public void closeScreen() {
		closeStatementDetails();
	}

	@Override
	public void onBackPressed() {
		closeStatementDetails();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_fragment_activity);
		// A restored activity already has the fragment back from the fragment manager, so it is
		// added only on first creation to avoid a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.BasicFragmentActivity_FragmentContainer, createFragmentWithArguments(getIntent().getExtras()))
					.commit();
		}
	}

	public final void closeStatementDetails() {
		// Relies on the container holding the PaymentDetailsFragment added in onCreate; the cast
		// and the presenter lookup both need it there.
		PaymentDetailsPresenter paymentDetailsPresenter = ((PaymentDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.BasicFragmentActivity_FragmentContainer)).presenter;
		paymentDetailsPresenter.view.saveResultAndFinish(paymentDetailsPresenter.statementDetails);
	}

	private Fragment createFragmentWithArguments(Bundle args) {
		Fragment fragment = new PaymentDetailsFragment();
		fragment.setArguments(args);
		return fragment;
	}
}

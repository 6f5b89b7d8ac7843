/*
 * Hosts a payment-details fragment that is chosen at runtime inside a logged-in activity shell,
 * and routes Back and Up through that fragment's discard confirmation. createLoggedInFragment
 * reads the fragment class from the intent extras, unwrapping a nested bundle if one is present,
 * and creates the fragment by reflection. onBackPressed and the home menu item both look up the
 * current fragment by the tag "BBLIFA_CF" and call showDiscardConfirmation. Normal navigation
 * proceeds only when that call reports that no confirmation was shown.
 */
package nz.co.belretro.droidbusinessbanking.features.paymentdetails.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.payment.details.PaymentDetailsBaseFragment;
import app.style.UiUtils;

import java.util.Locale;

import nz.co.belretro.droidbusinessbanking.ui.BNZBasicLoggedInFragmentActivity;

public class PaymentDetailsActivity extends BNZBasicLoggedInFragmentActivity {
    @Override
    public void onBackPressed() {
        // If the tagged fragment is absent or is not a PaymentDetailsBaseFragment, default back
        // handling runs unchanged.
        Fragment cf = this.getSupportFragmentManager().findFragmentByTag("BBLIFA_CF");
        if ((cf == null) || !(cf instanceof PaymentDetailsBaseFragment)) {
            super.onBackPressed();
            return;
        }
        // A true result means a confirmation is now on screen, so the press is consumed. A false
        // result lets the default back handling run.
        boolean showing = ((PaymentDetailsBaseFragment) cf).showDiscardConfirmation();
        if (!showing) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the Up (home) item is intercepted. Other items, and Up presses that show no
        // confirmation, fall through to the superclass.
        if (id == android.R.id.home) {
            Fragment cf = this.getSupportFragmentManager().findFragmentByTag("BBLIFA_CF");
            if ((cf != null) && (cf instanceof PaymentDetailsBaseFragment)) {
                boolean showing = ((PaymentDetailsBaseFragment) cf).showDiscardConfirmation();
                // Returning true marks the press as handled, so the superclass does not navigate
                // away while the confirmation is showing.
                if (showing) {
                    return true;
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @NonNull
    @Override
    public Fragment createLoggedInFragment() {
        // The extras are dereferenced without a null check, so the intent must carry extras. The
        // class key is read from the bundle nested under "BundleWrapperBundle" when that key
        // exists, and otherwise from the extras directly.
        Bundle b = this.getIntent().getExtras();
        Bundle wrapped = b;
        if (b.containsKey("BundleWrapperBundle")) {
            wrapped = b.getBundle("BundleWrapperBundle");
        }
        /**
         * Determine the fragment intended to be started from the bundle.
         */
        Class<? extends Fragment> paymentDetailsFragmentClass =
                (Class<? extends Fragment>) wrapped.getSerializable("paymentDetailsFragmentClass");
        // A missing class entry is logged and then fails fast, because there is no default
        // fragment to fall back on.
        if (paymentDetailsFragmentClass == null) {
            String msg = "The payment details fragment class must be provided.";
            UiUtils.logError("PaymentDetailsActivity", msg);
            throw new RuntimeException(msg);
        }
        try {
            // newInstance needs an accessible no-argument constructor. The fragment's arguments
            // are the whole outer extras bundle, including any wrapper key, not the inner bundle
            // the class was read from.
            Fragment r = paymentDetailsFragmentClass.newInstance();
            r.setArguments(b);
            return r;
        } catch (InstantiationException e) {
            String msg = String.format(Locale.ENGLISH,
                    "Unable to construct a new payment details fragment for %s usimg a no-arg constructor",
                    paymentDetailsFragmentClass.getSimpleName());
            UiUtils.logError("PaymentDetailsActivity", msg);
            throw new RuntimeException(msg, e);
        } catch (IllegalAccessException e) {
            String msg = String.format(Locale.ENGLISH,
                    "Unable to construct a new payment details fragment for %s usimg a no-arg constructor",
                    paymentDetailsFragmentClass.getSimpleName());
            UiUtils.logError("PaymentDetailsActivity", msg);
            throw new RuntimeException(msg, e);
        }
    }
}

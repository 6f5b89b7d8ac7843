/*
 * Hosts the transaction details screen by placing one details fragment in a white basic layout and
 * passing it the launching intent's extras as its arguments.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.transactions.details.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.transactions.details.TransactionDetailsFragment2;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity;

public class TransactionDetailsHostActivity extends BNZLoggedInActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.basic_fragment_activity_white);

        // The fragment is added only on first creation, because after a recreation the fragment
        // manager restores the existing fragment and adding one here would stack a duplicate.
        if(savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // This is null if the intent carried no extras, and the fragment then gets null
            // arguments.
            Bundle arguments = this.getIntent().getExtras();
            Fragment transactionDetailsFragment = new TransactionDetailsFragment2();
            transactionDetailsFragment.setArguments(arguments);
            fragmentTransaction.add(R.id.BasicFragmentActivity_FragmentContainer, transactionDetailsFragment).commit();
        }
    }
}

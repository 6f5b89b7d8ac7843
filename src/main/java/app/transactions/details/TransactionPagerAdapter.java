/*
 * Supplies one TransactionDetailsFragment per transaction to a view pager, passing the account
 * strings, the transaction and a page tag through the fragment's argument bundle. Callers fill the
 * public fields before pages are requested; getCount reads the list size on each call.
 */
package app.transactions.details;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.common.domain.transactions.Transaction;

public class TransactionPagerAdapter extends FragmentStatePagerAdapter
{
    @NonNull
    public List<Transaction> transactions = new ArrayList<>();
    @NonNull
    public String accountDetails = "";
    @NonNull
    public String accountName = "";
    @NonNull
    public String accountHolder = "";

    public TransactionPagerAdapter(@NonNull FragmentManager fragmentManager)
    {
        super(fragmentManager);
    }

    @Override
    public final Fragment getItem(int position)
    {
        return createFragment(position);
    }

    private Fragment createFragment(int position)
    {
        // Wraps the position into the list, e.g. position 7 with 5 transactions gives index 2; an
        // empty list makes getCount zero and the modulo throws ArithmeticException.
        final int actual = position % getCount();

        final Bundle bundle = new Bundle();
        final Bundle target;
        if (bundle.containsKey("BundleWrapperBundle")) {
            target = bundle.getBundle("BundleWrapperBundle");
        } else {
            target = bundle;
        }
        // These keys are the ones onViewCreated reads: accountDetails becomes the presenter's
        // title text and accountName its subtitle text.
        target.putString("TDIBWAD", accountDetails);
        target.putString("TDIBWAN", accountName);
        target.putSerializable("TDIBWT", transactions.get(actual));
        target.putString("TDIBWTAH", accountHolder);
        // The tag uses the wrapped index, e.g. index 2 gives "Transaction2".
        target.putString("TDIBWTFE", String.format("Transaction%d", actual));
        final Fragment fragment = new TransactionDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount()
    {
        return transactions.size();
    }
}

/*
 * Pager adapter that gives each tab a TransactionListFragment for one account, pairing tab titles
 * with filter ids by index. getItem stores the account hash and the tab's filter id in the new
 * fragment's arguments, where the fragment reads the filter id back in onViewCreated.
 */
package app.transactions.list.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import kotlin.jvm.internal.Intrinsics;

public class TransactionPagerAdapter extends FragmentPagerAdapter {

    public final String accountHash;
    public final int[] filterIds;
    public final String[] tabTitles;

    public TransactionPagerAdapter(@NonNull FragmentManager fm, @NonNull String accountHash, @NonNull String[] tabTitles, @NonNull int[] filterIds) {
        super(fm);
        // Titles and ids are matched by position, so their counts must agree; for example three
        // titles with two ids throw IllegalArgumentException.
        if (tabTitles.length != filterIds.length) {
            throw new IllegalArgumentException(String.format("The tab titles count %d should be the same as the filter id count %s", tabTitles.length, filterIds.length));
        }
        this.accountHash = accountHash;
        this.tabTitles = tabTitles;
        this.filterIds = filterIds;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        String accountHash = this.accountHash;
        int filterId = filterIds[position];
        Intrinsics.checkNotNullParameter(accountHash, "accountHash");
        Bundle bundle = new Bundle();
        Bundle wrapperBundle;
        // A freshly created Bundle has no wrapper entry, so both values are written to the
        // top-level arguments bundle.
        if (bundle.containsKey("BundleWrapperBundle")) {
            wrapperBundle = bundle.getBundle("BundleWrapperBundle");
        } else {
            wrapperBundle = bundle;
        }
        wrapperBundle.putString("TLBWAH", accountHash);
        wrapperBundle.putInt("TLBWFM", filterId);
        Fragment fragment = new TransactionListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

}

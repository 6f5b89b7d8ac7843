/*
 * Combines a swipeable pager and a tab strip in one FrameLayout, with a nested fragment adapter
 * that serves a fixed array of fragments and upper-cased titles. getCurrentFragment needs
 * pagerAdapter to have been assigned, since it maps the pager's current position straight into
 * that adapter's array. Tab text colours come from overridable methods, which the light variant
 * replaces. The selected tab and an ID field survive configuration changes through a SavedState
 * parcel.
 */
package nz.co.belretro.droidbanking.styleguide.tabbedviewpager;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import app.ui.binding.SgTabbedViewPagerBinding;

import nz.co.belretro.droidbusinessbanking.R;

public class SGTabbedViewPager extends FrameLayout {
    public int selectedTabId;
    public SGViewPager viewPager;
    public TabLayout tabLayout;
    public TabsPagerAdapter pagerAdapter;

    public SGTabbedViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflateLayout();
    }

    /**
     * Called from the constructor, so an override must assign both viewPager and tabLayout before
     * anything else uses them; the tab strip is found by its tag string.
     */
    public void inflateLayout(){
        SgTabbedViewPagerBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.sg_tabbed_viewpager, this, true);
        viewPager = binding.viewPager;
        tabLayout = (TabLayout) binding.getRoot().findViewWithTag(getContext().getString(R.string.SGTabbedViewPager_tabLayoutTag));
    }

    @NonNull
    public Fragment getCurrentFragment(){
       // Assumes pagerAdapter is the adapter driving viewPager: a current item of 1 returns
       // fragments[1] directly.
       return pagerAdapter.fragments[viewPager.getCurrentItem()];
    }

    /**
     * White here; SGTabbedViewPagerLight overrides both colour methods.
     */
    public int getSelectedTabTextColor(){
        return ContextCompat.getColor(getContext(), R.color.SG_White);
    }

    public int getUnSelectedTabTextColor() {
        return ContextCompat.getColor(getContext(), R.color.SG_White_Alpha30);
    }

    @NonNull
    public SGViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Hands out the given fragment instances as they are rather than creating new ones, and
     * reports a page count fixed when the adapter is built.
     */
    public static final class TabsPagerAdapter extends FragmentPagerAdapter {

        public Fragment [] fragments;
        public String [] titles;
        public int count;

        public TabsPagerAdapter(@NonNull FragmentManager manager, @NonNull Fragment [] fragments, @NonNull String [] titles) {
            super(manager);

            this.fragments = fragments;
            this.titles = titles;
            // The count comes from fragments alone, so titles needs at least as many entries,
            // because getPageTitle reads it at the same position.
            this.count = fragments.length;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are shown upper-cased, so "Savings" becomes "SAVINGS".
            return titles[position].toUpperCase();
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // The parcel field tabLayoutId carries selectedTabId here, and the same value also becomes
        // the tab strip's view ID.
        selectedTabId = ss.tabLayoutId;
        tabLayout.setId(ss.tabLayoutId);

        // An out-of-range position such as -1, saved when no tab was selected, gives null, and the
        // current selection is kept.
        TabLayout.Tab tab = tabLayout.getTabAt(ss.selectedTabPosition);
        if(tab != null){
            tab.select();
        }
    }

    @NonNull
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);

        // selectedTabId goes into the field named tabLayoutId, which is the one the restore path
        // reads back.
        savedState.tabLayoutId = selectedTabId;
        savedState.selectedTabPosition = tabLayout.getSelectedTabPosition();

        return savedState;
    }

    /**
     * Parcels the superclass state, then tabLayoutId, then selectedTabPosition; the write and read
     * sides must keep this order.
     */
    public static class SavedState extends Preference.BaseSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public int tabLayoutId;
        public int selectedTabPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            tabLayoutId = in.readInt();
            selectedTabPosition = in.readInt();
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(tabLayoutId);
            dest.writeInt(selectedTabPosition);
        }
    }

    public void setViewPagerTabVisibility(boolean isVisible) {
        // Hiding uses GONE, so the tab strip takes no space while hidden.
        if(isVisible)
            tabLayout.setVisibility(View.VISIBLE);
        else
            tabLayout.setVisibility(View.GONE);
    }
}

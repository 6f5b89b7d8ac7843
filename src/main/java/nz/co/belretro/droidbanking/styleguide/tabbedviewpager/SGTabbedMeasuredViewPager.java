/*
 * Wraps a measured view pager and its tab strip in one FrameLayout, finding the tab strip by a tag
 * string rather than by ID. Subclasses change the layout by overriding inflateLayout, which the
 * constructor calls. Across configuration changes the view saves and restores its tab layout ID
 * and selected tab position through its own SavedState parcel, restoring the superclass state
 * first.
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
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import app.ui.binding.SgTabbedMeasuredViewPagerBinding;

import java.util.concurrent.atomic.AtomicInteger;

import nz.co.belretro.droidbusinessbanking.R;

public class SGTabbedMeasuredViewPager extends FrameLayout {
    public SGMeasuredViewPager viewPager;
    public TabLayout tabLayout;
    public int tabLayoutId;
    private static final AtomicInteger nextGeneratedId = new AtomicInteger(1);

    public SGTabbedMeasuredViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflateLayout();
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own constructor body
     * and field initialisers; it must set both viewPager and tabLayout, which later methods use.
     */
    public void inflateLayout(){
        SgTabbedMeasuredViewPagerBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.sg_tabbed_measuredviewpager, this, true);
        viewPager = binding.viewPager;
        // The layout must tag its tab strip with this string resource, because findViewWithTag
        // returns null when nothing matches.
        tabLayout = (TabLayout) binding.getRoot().findViewWithTag(getContext().getString(R.string.SGTabbedViewPager_tabLayoutTag));
    }

    @NonNull
    public Fragment getCurrentFragment(){
        // No pager adapter is held here, so there is no fragment to return.
        viewPager.getCurrentItem();
        throw null;
    }

    @NonNull
    public SGViewPager getViewPager() {
        // The SGMeasuredViewPager field is returned as an SGViewPager, so callers see only the
        // base pager type.
        return viewPager;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The exact class check means only this class's SavedState is unpacked; any other state
        // object, subclasses included, goes straight to the superclass.
        if (!state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        // Hands the superclass only the state it saved itself, unwrapped from this container.
        super.onRestoreInstanceState(ss.getSuperState());
        tabLayoutId = ss.tabLayoutId;
        tabLayout.setId(ss.tabLayoutId);

        // getTabAt returns null for a position outside the current tabs, such as -1 saved when no
        // tab was selected, and the selection is then left as it is.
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

        savedState.tabLayoutId = tabLayoutId;
        // Records -1 when no tab is selected, which the restore path then ignores.
        savedState.selectedTabPosition = tabLayout.getSelectedTabPosition();

        return savedState;
    }

    /**
     * Parcels the superclass state followed by two ints; writeToParcel and the Parcel constructor
     * must keep the same order, tabLayoutId then selectedTabPosition, or the values swap on
     * restore.
     */
    public static class SavedState extends Preference.BaseSavedState {

        /**
         * Required by the Parcelable contract so the framework can rebuild this state from a
         * parcel.
         */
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

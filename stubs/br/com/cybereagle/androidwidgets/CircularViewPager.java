// Stand-in for CircularViewPager (br.com.cybereagle.androidwidgets), which no registry serves as
// an AAR. Own code, holding what the app calls: setAdapter, the adapter seen through its real page
// count, and setVirtualItem. Pages do not wrap around here: page n of the pager is page n of the
// adapter, so a virtual position taken modulo the real count is the same position.
package br.com.cybereagle.androidwidgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** A ViewPager that keeps its adapter in a wrapper telling the real page count. */
public class CircularViewPager extends ViewPager {
    @Nullable public Wrapper adapter;

    public CircularViewPager(@NonNull Context context) {
        super(context);
    }

    public CircularViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter pagerAdapter) {
        adapter = pagerAdapter == null ? null : new Wrapper(pagerAdapter);
        super.setAdapter(adapter);
    }

    /** Shows the page at the given position of the adapter. */
    public void setVirtualItem(int item) {
        setCurrentItem(item, false);
    }

    /** Passes every call on to the adapter it holds. */
    public static class Wrapper extends PagerAdapter {
        public final PagerAdapter real;

        Wrapper(PagerAdapter real) {
            this.real = real;
            real.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        public int getRealCount() {
            return real.getCount();
        }

        @Override public int getCount() { return real.getCount(); }
        @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return real.isViewFromObject(view, object); }
        @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) { return real.instantiateItem(container, position); }
        @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) { real.destroyItem(container, position, object); }
        @Override public void startUpdate(@NonNull ViewGroup container) { real.startUpdate(container); }
        @Override public void finishUpdate(@NonNull ViewGroup container) { real.finishUpdate(container); }
        @Override public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) { real.setPrimaryItem(container, position, object); }
        @Override public int getItemPosition(@NonNull Object object) { return real.getItemPosition(object); }
    }
}

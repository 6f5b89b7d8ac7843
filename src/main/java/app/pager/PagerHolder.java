/*
 * Wraps another PagerAdapter and forwards every ViewPager callback to it, so the pager sees
 * exactly the wrapped adapter's pages and views. The pager talks only to this wrapper, so the
 * wrapped adapter's own observers have to be notified separately.
 */
package app.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Holds a pager's adapter and the pager it is set on, and passes the pager's calls on to the
 * adapter; changes to the data go through {@link #notifyDataSetChanged()}.
 */
public class PagerHolder<A extends PagerAdapter> extends PagerAdapter {
    public final A adapter;
    public ViewPager pager;

    public PagerHolder(@NonNull A adapter) {
        this.adapter = adapter;
    }

    /** The number of pages of the held adapter. */
    public int getRealCount() {
        // The same value as getCount, because pages are passed through one to one.
        return adapter.getCount();
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return adapter.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        adapter.destroyItem(container, position, object);
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        adapter.setPrimaryItem(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return adapter.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Both adapters are notified: the wrapped one updates its own observers, and the super
        // call is what makes the pager holding this wrapper query counts and positions again.
        adapter.notifyDataSetChanged();
        super.notifyDataSetChanged();
    }
}

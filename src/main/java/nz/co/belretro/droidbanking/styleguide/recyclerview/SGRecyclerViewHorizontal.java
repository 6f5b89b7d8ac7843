/*
 * Gives SGRecyclerView a horizontal form by changing only the layout manager it creates, so items
 * run along a single row.
 */
package nz.co.belretro.droidbanking.styleguide.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SGRecyclerViewHorizontal extends SGRecyclerView {

    public SGRecyclerViewHorizontal(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SGRecyclerViewHorizontal(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // The false argument keeps items in their natural order, so position 0 sits at the start
        // of the row rather than at the end.
        return new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
    }
}

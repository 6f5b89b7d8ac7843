/*
 * A click listener fixed to one position that forwards each click, with its index and the clicked
 * view, to a single shared callback, so a list can reuse one handler.
 */
package ui.click;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {
    public final int index;
    public final ClickCallback callback;

    public ClickForwarder(ClickCallback callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        callback.onItemClick(index, view);
    }

    public interface ClickCallback {
        void onItemClick(int pos, View view);
    }
}

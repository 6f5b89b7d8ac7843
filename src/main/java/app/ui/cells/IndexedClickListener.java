/*
 * Click listener that keeps a position fixed at construction and forwards every click, with the
 * clicked view, to a ClickHandler.
 */
package app.ui.cells;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener
    {
        public final int position;
        public final ClickHandler callback;

        public IndexedClickListener(ClickHandler callback, int position)
        {
            this.callback = callback;
            this.position = position;
        }

        @Override public void onClick(View view)
        {
            // The callback is not checked when stored, so a null handler only fails here with a
            // NullPointerException.
            callback.onItemClick(position, view);
        }

        public interface ClickHandler
        {
            void onItemClick(int position, View view);
        }
    }

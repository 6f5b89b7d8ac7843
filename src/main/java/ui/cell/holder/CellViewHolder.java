/*
 * Wraps a style guide cell as a RecyclerView holder and wires click and long-click callbacks that
 * report adapter positions. A background, click and long-click setup are chosen in the constructor
 * from the listener passed in.
 */
package ui.cell.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * View holder for a style guide cell; clickable when a listener is given.
 */
public class CellViewHolder extends RecyclerView.ViewHolder {

    final public SGCellBase cell;

    /**
     * Not set by the constructor, so it stays null until a caller assigns it.
     */
    public SGCellDividerType dividerType;

    public CellViewHolder(@NonNull SGCellBase cell, final @Nullable ItemClickListener listener) {
        // The cell's root view becomes the holder's itemView, which is the view every handler
        // below is attached to.
        super(cell.getRootView());
        this.cell = cell;

        // Without a listener, the row gets a plain white background and no click handler.
        if (listener == null) {
            itemView.setBackgroundResource(R.color.SG_White);
        } else {
            itemView.setBackgroundResource(R.drawable.borderless_button_ripple_white);
            itemView.setClickable(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION while the holder is removed or
                    // waiting for layout, so such clicks are dropped.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(position);
                    }
                }
            });
            // Long clicks are wired only when the same listener also implements
            // ItemLongClickListener, so one object serves both callbacks.
            if (listener instanceof ItemLongClickListener) {
                itemView.setLongClickable(true);
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ItemLongClickListener longClickListener = (ItemLongClickListener) listener;
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            longClickListener.onItemLongClick(position);
                            // Returning true consumes the long press, so no click follows it.
                            // Returning false leaves the event unhandled.
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
    }

    public interface ItemClickListener {

        void onItemClick(int position);

    }

    /**
     * Extends ItemClickListener so that passing one listener enables both kinds of click.
     */
    public interface ItemLongClickListener extends ItemClickListener {

        void onItemLongClick(int position);

    }
}

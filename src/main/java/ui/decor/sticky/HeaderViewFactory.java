package ui.decor.sticky;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.cell.holder.CellViewHolder;

/**
 * Factory interface for the creation of views held within {@link CellViewHolder} that act as headers
 * for certain lists.
 */
public interface HeaderViewFactory {

  /**
   * Implementations must return a holder; clickListener may be null.
   */
  @NonNull
  CellViewHolder createHeaderView(@NonNull final Context context,
      @Nullable final CellViewHolder.ItemClickListener clickListener);
}

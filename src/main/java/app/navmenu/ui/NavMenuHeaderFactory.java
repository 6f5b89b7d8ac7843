package app.navmenu.ui;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.cell.holder.CellViewHolder;
import ui.decor.sticky.HeaderViewFactory;
import nz.co.belretro.droidbusinessbanking.features.fenleto.navmenu.ui.FenleToNavMenuHeader;

/** Implementation of {@link HeaderViewFactory}. */
public class NavMenuHeaderFactory implements HeaderViewFactory {
  /**
   * The click listener is not used. Every header is a new FenleToNavMenuHeaderHolder built from
   * the context alone.
   */
  @Override
  @NonNull
  public CellViewHolder createHeaderView(
      @NonNull Context context, @Nullable CellViewHolder.ItemClickListener listener) {
    return new FenleToNavMenuHeader.FenleToNavMenuHeaderHolder(context);
  }
}

/*
 * Shows a menu cell by inflating the sg_cell_menu layout with data binding inside itself and
 * binding an SGCellMenuModel to it. Every constructor inflates first, so setMenuModel and bind can
 * be used right after construction. The cell reports no divider, and MenuItemHolder wraps it for
 * list use.
 */
package nz.co.belretro.droidbanking.styleguide.cells.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import ui.cell.holder.CellViewHolder;
import app.ui.binding.CellMenuBindingBase;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;

public class SGCellMenu extends SGCellBase
{
    public CellMenuBindingBase binding;

    public SGCellMenu(Context context)
    {
        super(context);
        initBinding();
    }

    public SGCellMenu(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initBinding();
    }

    public SGCellMenu(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initBinding();
    }

    private void initBinding()
    {
        // attachToRoot is true, so the inflated layout becomes this view's child.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.sg_cell_menu, this, true);
    }

    @Override @NonNull
    public SGCellDividerType getDividerType()
    {
        return SGCellDividerType.None;
    }

    @SuppressWarnings("WeakerAccess")
    public void setMenuModel(@NonNull SGCellMenuModel model)
    {
        binding.setModel(model);
    }

    //region cells
    @Override
    public void executePendingBindings2()
    {
        // Applies queued binding changes at once instead of on the next frame.
        this.binding.executePendingBindings();
    }

    @Override
    public void bind(@NonNull SGCellModel model)
    {
        // Any model that is not an SGCellMenuModel throws ClassCastException in the cast.
        setMenuModel((SGCellMenuModel) model);
    }
    //endregion

    public static final int DEFAULT_STYLE = 0;

    /**
     * Passes the menu cell and an optional item click listener straight to CellViewHolder.
     */
    @SuppressWarnings("WeakerAccess")
    public static class MenuItemHolder extends CellViewHolder
    {
        public MenuItemHolder(@NonNull SGCellMenu view, @Nullable CellViewHolder.ItemClickListener itemClickListener)
        {
            super(view, itemClickListener);
        }
    }
}

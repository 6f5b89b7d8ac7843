/*
 * Shows a notification action cell whose layout binds a SGNotificationActionModel and has a go
 * button. bind and setDataModel both lead into setModel, which sets the binding's model and gives
 * the button an empty click listener. The cell draws no divider.
 */
package nz.co.belretro.droidbanking.styleguide.cells.dismissiblenotification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import app.ui.binding.NotificationActionBinding;
import ui.cell.holder.CellViewHolder;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public final class SGNotificationAction extends SGCellBase {
    public static final int DEFAULT_TYPE = 0;
    public final NotificationActionBinding binding;

    /**
     * Wraps a cell showing a SGNotificationActionModel in a CellViewHolder together with the item
     * click listener.
     */
    public static final class ActionHolder extends CellViewHolder {
        public ActionHolder(SGCellBase<SGNotificationActionModel> cell, CellViewHolder.ItemClickListener clickListener) {
            super(cell, clickListener);
        }
    }

    public SGNotificationAction(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This inflation is not guarded by edit mode, so the final binding field is always set
        // once construction finishes.
        NotificationActionBinding inflate = NotificationActionBinding.inflate(LayoutInflater.from(context), this, true);
        this.binding = inflate;
    }

    private final void setModel(SGNotificationActionModel model) {
        this.binding.setActionModel(model);
        // The button consumes clicks without any further handling.
        this.binding.goButton.setOnClickListener(view -> {
        });
    }

    @Override // nz.co.belretro.droidbanking.styleguide.cells.SGCellBase
    public SGCellDividerType getDividerType() {
        return SGCellDividerType.None;
    }

    @Override // nz.co.belretro.droidbanking.styleguide.cells.SGCellBase
    public void executePendingBindings2() {
        this.binding.executePendingBindings();
    }

    @Override // nz.co.belretro.droidbanking.styleguide.cells.SGCellBase
    public void bind(SGCellModel model) {
        // A model of any other SGCellModel subclass makes this cast throw ClassCastException.
        SGNotificationActionModel actionModel = (SGNotificationActionModel) model;
        setModel(actionModel);
    }

    public final void setDataModel(SGNotificationActionModel model) {
        setModel(model);
    }
}

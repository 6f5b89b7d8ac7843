/*
 * A switch cell whose binding is inflated in every constructor except in the layout editor, where
 * viewBinding stays null. Binding an SGCellDetailSwitchModel stores it on the binding. If the
 * model has a CheckedListener, the content view is wired to clickListener, which flips the model's
 * checked flag. The model's own observer then informs the listener and updates the switch tint.
 */
package nz.co.belretro.droidbanking.styleguide.cells.detailswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;

import app.ui.binding.CellDetailSwitchBindingBase;
import ui.cell.holder.CellViewHolder;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public class SGCellDetailSwitch extends SGCellBase {
    public static final int DEFAULT_STYLE_ATTR = 0;

    public static class SGCellDetailSwitchViewHolder extends CellViewHolder {
        public SGCellDetailSwitchViewHolder(@NonNull SGCellDetailSwitch cell, @Nullable ItemClickListener clickListener) {
            super(cell, clickListener);

            // When the holder receives a click listener, the root layout is made neither focusable
            // nor clickable; with a null listener it is made both.
            if (clickListener != null) {
                cell.viewBinding.rootLayout.setFocusable(false);
                cell.viewBinding.rootLayout.setClickable(false);
            } else {
                cell.viewBinding.rootLayout.setFocusable(true);
                cell.viewBinding.rootLayout.setClickable(true);
            }
        }
    }

    public CellDetailSwitchBindingBase viewBinding;
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Assumes a model is bound. The toggle happens only while clickable is true; for
            // example, checked goes from false to true and the model's observer fires.
            if (viewBinding.getModel().clickable.get()) {
                ObservableBoolean checked = viewBinding.getModel().checked;
                checked.set(!checked.get());
            }
        }
    };

    public SGCellDetailSwitch(Context context) {
        super(context);
        initBinding();
    }

    public SGCellDetailSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public SGCellDetailSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    private void initBinding() {
        // isInEditMode is true in layout previews, where the binding is not inflated.
        if (!isInEditMode()) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            viewBinding = CellDetailSwitchBindingBase.inflate(inflater, this, true);
        }
    }

    @Override
    public void bind(@NonNull SGCellModel model) {
        setDetailSwitchModel((SGCellDetailSwitchModel) model);
    }

    @Override
    public void executePendingBindings2() {
        viewBinding.executePendingBindings();
    }

    @NonNull
    @Override
    public SGCellDividerType getDividerType() {
        return SGCellDividerType.FullWidth;
    }

    public void setDetailSwitchModel(@NonNull SGCellDetailSwitchModel cellModel) {
        viewBinding.setModel(cellModel);

        // A model without a listener gets no click listener here, so tapping the content does not
        // toggle it through this path.
        if (cellModel.listener != null) {
            viewBinding.contentView.setOnClickListener(clickListener);
        }
    }
}

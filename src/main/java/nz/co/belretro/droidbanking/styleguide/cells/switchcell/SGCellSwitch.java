/*
 * A list-row view with a switch, bound to an SGCellSwitchModel through a data-bound layout
 * inflated into the cell. When the bound model has a ToggleListener, taps on the whole row go to
 * toggleListener, which flips the model's checked flag. The model then reports the new value to
 * that listener. SGCellSwitchHolder decides whether the switch control itself takes focus and
 * clicks, based on whether an item click listener was given.
 */
package nz.co.belretro.droidbanking.styleguide.cells.switchcell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.ui.binding.SwitchCellBinding;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;

import ui.cell.holder.CellViewHolder;

public class SGCellSwitch extends SGCellBase {

    public static final int TYPE_DEFAULT = 0;

    /**
     * Flips checked only while the model is enabled, so a disabled row ignores taps. It reaches
     * the model through binding, so it works only after a model is bound.
     */
    public final View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (binding.model.enabled.get()) {
                binding.model.checked.set(!binding.model.checked.get());
            }
        }
    };

    public SwitchCellBinding binding;

    private void initBinding() {
        // In the layout editor's preview no binding is inflated, so binding stays null there.
        if (!isInEditMode()) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            binding = DataBindingUtil.inflate(
                    inflater, R.layout.sg_cell_switch, this, true, DataBindingUtil.getDefaultComponent());
        }
    }

    public SGCellSwitch(Context context) {
        super(context);
        initBinding();
    }

    public SGCellSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public SGCellSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    @Override
    @NonNull
    public SGCellDividerType getDividerType() {
        return SGCellDividerType.IndentLeft;
    }

    @Override
    public void executePendingBindings2() {
        binding.executePendingBindings();
    }

    @Override
    public void bind(@NonNull SGCellModel cellModel) {
        setSwitchModel((SGCellSwitchModel) cellModel);
    }

    public void setSwitchModel(@NonNull SGCellSwitchModel model) {
        binding.setModel(model);
        // With no model listener the row gets no click listener here, and one set by an earlier
        // bind stays on rootLayout.
        if (model.listener != null) {
            binding.rootLayout.setOnClickListener(toggleListener);
        }
    }

    public static class SGCellSwitchHolder extends CellViewHolder {

        public SGCellSwitchHolder(@NonNull SGCellSwitch cell, @Nullable ItemClickListener listener) {
            super(cell, listener);
            // With an item click listener the row takes the taps, so the switch itself stays inert.
            if (listener != null) {
                cell.binding.switchControl.setFocusable(false);
                cell.binding.switchControl.setClickable(false);
            } else {
                cell.binding.switchControl.setFocusable(true);
                cell.binding.switchControl.setClickable(true);
            }
        }
    }
}

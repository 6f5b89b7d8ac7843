/*
 * A list-row view that inflates a data-bound layout into itself and shows an SGCellSimpleModel.
 * Each constructor builds the binding right after the parent constructor. bind or setSimpleModel
 * then hands a model to the binding, and executePendingBindings2 pushes its values into the views
 * at once. SGCellSimpleHolder wraps the cell for a recycler list.
 */
package nz.co.belretro.droidbanking.styleguide.cells.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.ui.binding.SimpleCellBinding;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;

import ui.cell.holder.CellViewHolder;

public class SGCellSimple extends SGCellBase {

    public static final int TYPE_DEFAULT = 0;

    public SimpleCellBinding binding;

    private void initBinding() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated layout becomes this cell's child and the binding's
        // views live inside it.
        binding = DataBindingUtil.inflate(
                inflater, R.layout.sg_cell_simple, this, true, DataBindingUtil.getDefaultComponent());
    }

    public SGCellSimple(Context context) {
        super(context);
        initBinding();
    }

    public SGCellSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public SGCellSimple(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Because of this cast, callers must pass an SGCellSimpleModel; any other model type
        // throws ClassCastException here.
        setSimpleModel((SGCellSimpleModel) cellModel);
    }

    public void setSimpleModel(@NonNull SGCellSimpleModel model) {
        binding.setModel(model);
    }

    public static class SGCellSimpleHolder extends CellViewHolder {

        public SGCellSimpleHolder(@NonNull SGCellSimple cell, @Nullable ItemClickListener listener) {
            super(cell, listener);
        }
    }
}

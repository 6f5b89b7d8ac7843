/*
 * Shows a SGCellBaseDataThreeAModel through the inflated binding and keeps its image in step with
 * the model's iconBitmap. bind sets the model on the binding and draws the current bitmap with
 * loadImage. It then moves a single ThreeAPropertyCallback from the previously bound model to the
 * new one. This way a reused cell listens only to the model it now shows.
 */
package nz.co.belretro.droidbanking.styleguide.cells.basedata.three;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.binding.BaseDataThreeABinding;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import ui.cell.binding.three.ThreeAPropertyCallback;
import ui.cell.holder.CellViewHolder;

/**
 * Three-line data cell (sg_cell_base_data_three_a) with an image that follows the model's bitmap.
 */
public class SGCellBaseDataThreeA extends SGCellBase<SGCellBaseDataThreeAModel> {

    public static final int defaultIndex = 0;

    public BaseDataThreeABinding binding;

    private SGCellBaseDataThreeAModel boundModel;
    private ThreeAPropertyCallback boundCallback;

    public SGCellBaseDataThreeA(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // binding stays null in the layout editor, so bind and the other methods that use it are
        // for runtime only.
        if (!isInEditMode()) {
            binding = BaseDataThreeABinding.inflate(LayoutInflater.from(context), this, true);
        }
    }

    @Override
    public void bind(@NonNull SGCellBaseDataThreeAModel model) {
        binding.setBaseDataModel(model);
        loadImage(model);
        // A later bitmap reloads the image without a new bind.
        if (boundModel != null && boundCallback != null) {
            // Unhooking first means at most one model holds a callback made for this cell at any
            // time.
            boundModel.imageModel.iconBitmap.removeOnPropertyChangedCallback(boundCallback);
        }
        boundModel = model;
        boundCallback = new ThreeAPropertyCallback(this, model);
        model.imageModel.iconBitmap.addOnPropertyChangedCallback(boundCallback);
    }

    /** Shows the model's bitmap, or clears the image when there is none. */
    public final void loadImage(SGCellBaseDataThreeAModel model) {
        Bitmap bitmap = model.imageModel.iconBitmap.get();
        binding.image.setImageBitmap(bitmap);
    }

    @Override
    public void executePendingBindings2() {
        binding.executePendingBindings();
    }

    @NonNull
    @Override
    public SGCellDividerType getDividerType() {
        return SGCellDividerType.IndentLeft;
    }

    public static class CellBaseCallback extends CellViewHolder {
        public CellBaseCallback(@NonNull SGCellBaseDataThreeA cell, @Nullable ItemClickListener listener) {
            super(cell, listener);
        }
    }
}

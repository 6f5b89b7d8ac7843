/*
 * Renders a flexible cell from a SGCellFlexiModel through data binding and keeps the container's
 * click handling and background tied to the model's clickListener. setFlexiModel binds the model,
 * moves the property callback from the previously bound model to the new one and applies the model
 * at once. bind only sets the binding's model, so the container's click listener and background
 * stay as last applied. All constructors inflate only outside edit mode, which leaves binding null
 * in a layout preview.
 */
package nz.co.belretro.droidbanking.styleguide.cells.flexi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;

import app.ui.binding.FlexiCellBinding;
import ui.cell.holder.CellViewHolder;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public class SGCellFlexi extends SGCellBase {
    public static final int DEFAULT_TYPE = 0;
    public FlexiCellBinding binding;

    @Override // nz.co.belretro.droidbanking.styleguide.cells.SGCellBase
    public void executePendingBindings2() {
        this.binding.executePendingBindings();
    }

    public SGCellFlexi(Context context) {
        super(context);
        inflateLayout();
    }

    public SGCellFlexi(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public SGCellFlexi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /** The model setFlexiModel bound last and the clickListener callback it added to it. */
    private SGCellFlexiModel flexiModel;
    private Observable.OnPropertyChangedCallback flexiCallback;

    /**
     * Binds the model, then keeps the container's click handling in step with clickListener: every
     * change to that field reruns applyModel. The callback leaves the previously bound model.
     */
    public void setFlexiModel(@NonNull SGCellFlexiModel model) {
        this.binding.setModel(model);
        // Detaching from the previous model stops a model that is reused elsewhere from restyling
        // this cell when its clickListener changes.
        if (flexiModel != null) flexiModel.clickListener.removeOnPropertyChangedCallback(flexiCallback);
        flexiModel = model;
        flexiCallback = new Observable.OnPropertyChangedCallback() {
            @Override // androidx.databinding.Observable.OnPropertyChangedCallback
            public void onPropertyChanged(Observable observable, int i) {
                // The callback captures this model, so it always applies the same model it was
                // created for.
                SGCellFlexi.this.applyModel(model);
            }
        };
        // The old callback is removed before this one is added, and flexiCallback is replaced, so
        // this cell's callback sits on at most one model at a time.
        model.clickListener.addOnPropertyChangedCallback(flexiCallback);
        applyModel(model);
    }

    public final void applyModel(@NonNull SGCellFlexiModel model) {
        // A null listener leaves the container unclickable with defaultBackgroundRes. Setting
        // clickListener to a listener switches the container to that listener and to
        // backgroundRes.
        if (model.clickListener.get() == null) {
            this.binding.container.setOnClickListener(null);
            this.binding.container.setBackgroundResource(model.defaultBackgroundRes.get());
            return;
        }
        this.binding.container.setOnClickListener(model.clickListener.get());
        this.binding.container.setBackgroundResource(model.backgroundRes.get());
    }

    @Override // nz.co.belretro.droidbanking.styleguide.cells.SGCellBase
    @NonNull
    public SGCellDividerType getDividerType() {
        return SGCellDividerType.IndentLeft;
    }

    private void inflateLayout() {
        // Skipped in layout previews, leaving binding null.
        if (!isInEditMode()) {
            this.binding = FlexiCellBinding.inflate(LayoutInflater.from(getContext()), this, true);
        }
    }

    @Override // nz.co.belretro.droidbanking.styleguide.cells.SGCellBase
    public void bind(@NonNull SGCellModel model) {
        SGCellFlexiModel dataModel = (SGCellFlexiModel) model;
        this.binding.setModel(dataModel);
    }

    public static class FlexiHolder extends CellViewHolder {
        /**
         * Wraps a SGCellFlexi in a CellViewHolder with the given item click listener, which may be
         * null.
         */
        public FlexiHolder(@NonNull SGCellFlexi cell, @Nullable CellViewHolder.ItemClickListener clickListener) {
            super(cell, clickListener);
        }
    }
}

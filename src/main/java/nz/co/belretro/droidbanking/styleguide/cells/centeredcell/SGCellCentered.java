/*
 * A centred cell view whose only constructor is the XML one. It inflates its binding at once and
 * shows an SGCellCenteredModel through either bind or setDataModel. It asks for full-width
 * dividers with a top and bottom offset of 1.
 */
package nz.co.belretro.droidbanking.styleguide.cells.centeredcell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import app.ui.binding.SgCellCenteredBinding;
import ui.cell.holder.CellViewHolder;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public final class SGCellCentered extends SGCellBase {

    //=====================================================================
    // companion object

    public static final int DEFAULT_STYLE_ATTR = 0;

    //=====================================================================
    // BINDING: Initialisation

    public static final class SGCellCenteredViewHolder extends CellViewHolder {
        public SGCellCenteredViewHolder(SGCellCentered cell, ItemClickListener clickListener) {
            super(cell, clickListener);
        }
    }

    /**
     * Constructor used in XML inflation
     */
    public SGCellCentered(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The final viewBinding field is assigned here even though it is declared below the
        // constructor; Java allows this because field position does not affect assignment in a
        // constructor.
        this.viewBinding = SgCellCenteredBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public final SgCellCenteredBinding viewBinding;

    //=====================================================================
    // BINDING: Updates

    @Override
    public void bind(SGCellModel model) {
        // A model of any other type throws ClassCastException.
        SGCellCenteredModel cellModel = (SGCellCenteredModel) model;

        viewBinding.setModel(cellModel);
    }

    @Override
    public void executePendingBindings2() {
        viewBinding.executePendingBindings();
    }

    @Override
    public SGCellDividerType getDividerType() {
        return SGCellDividerType.FullWidth;
    }

    //=====================================================================
    // Getters & setters

    @Override
    public int getDividerTopBottomOffset() {
        return 1;
    }


    /**
     * Sets the model directly, with no cast, unlike bind.
     */
    public final void setDataModel(SGCellCenteredModel centeredCellModel) {
        viewBinding.setModel(centeredCellModel);
    }
}

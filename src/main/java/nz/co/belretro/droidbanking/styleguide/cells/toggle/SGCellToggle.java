/*
 * A styleguide list cell that shows a toggle row by inflating its data-bound layout and handing an
 * SGCellToggleModel to that binding. bind casts the generic cell model and forwards it to
 * setToggleModel, which sets the model, applies CellStyles.DISABLE_TOUCH to the touch area and
 * wires the model's click listener onto the click area. ToggleHolder wraps the cell in a
 * CellViewHolder.
 */
package nz.co.belretro.droidbanking.styleguide.cells.toggle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.cell.holder.CellViewHolder;
import app.ui.binding.SgCellToggleBinding;
import design.kit.app.base.common.touch.CellStyles;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;

public class SGCellToggle extends SGCellBase {
  public static final int DEFAULT_STATE = 0;
  public SgCellToggleBinding binding;

  public SGCellToggle(Context context) {
    super(context);
    inflateLayout();
  }

  public SGCellToggle(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflateLayout();
  }

  public SGCellToggle(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflateLayout();
  }

  /**
   * In the layout editor the layout is inflated without data binding, so binding stays null there
   * and the binding-based methods must not run in that mode.
   */
  private void inflateLayout() {
    if (isInEditMode()) {
      LayoutInflater.from(getContext()).inflate(R.layout.sg_cell_toggle, this, true);
    } else {
      binding = SgCellToggleBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }
  }

  @Override
  public void bind(@NonNull SGCellModel model) {
    // Any model that is not an SGCellToggleModel fails this cast with a ClassCastException.
    setToggleModel((SGCellToggleModel) model);
  }

  @Override
  public void executePendingBindings2() {
    binding.executePendingBindings();
  }

  @NonNull
  @Override public SGCellDividerType getDividerType() {
    // Fixed for every toggle cell, whatever dividerType the model holds.
    return SGCellDividerType.IndentLeft;
  }

  public void setToggleModel(@NonNull SGCellToggleModel model) {
    binding.setModel(model);
    binding.touchArea.setOnTouchListener(CellStyles.DISABLE_TOUCH);
    // With no listener on the model, the click listener is cleared, so a listener set by an
    // earlier model on a reused view does not stay attached.
    if (model.clickListener.get() != null) {
      binding.clickArea.setOnClickListener(model.clickListener.get());
    } else {
      binding.clickArea.setOnClickListener(null);
    }
  }

  public static class ToggleHolder extends CellViewHolder {
    public ToggleHolder(@NonNull SGCellToggle toggle, @Nullable ItemClickListener listener) {
      super(toggle, listener);
    }
  }

}

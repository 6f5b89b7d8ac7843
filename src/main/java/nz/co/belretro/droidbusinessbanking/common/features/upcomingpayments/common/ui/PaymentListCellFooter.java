/*
 * Style-guide list cell that shows a payment list footer through data binding. Every constructor
 * inflates the footer layout into the cell and keeps its binding. bind then hands the cell a
 * PaymentListCellFooterModel, and executePendingBindings2 pushes those values to the views.
 */
package nz.co.belretro.droidbusinessbanking.common.features.upcomingpayments.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.databinding.PaymentListCellFooterBindingBase;
import ui.cell.holder.CellViewHolder;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;

public class PaymentListCellFooter extends SGCellBase {

  public PaymentListCellFooterBindingBase binding;

  public PaymentListCellFooter(Context context) {
    super(context);
    initBinding();
  }

  public PaymentListCellFooter(Context context, AttributeSet attrs) {
    super(context, attrs);
    initBinding();
  }

  public PaymentListCellFooter(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initBinding();
  }

  /**
   * The true argument attaches the inflated layout to this cell. Each constructor calls this
   * method, so binding is set before bind runs.
   */
  private void initBinding() {
    binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.payment_list_cell_footer, this, true);
  }

  @Override
  public void bind(@NonNull SGCellModel item) {
    // Only a PaymentListCellFooterModel is accepted; any other model type throws
    // ClassCastException.
    final PaymentListCellFooterModel model = (PaymentListCellFooterModel) item;
    binding.setViewModel(model);
  }

  @Override
  public void executePendingBindings2() {
    // Applies queued binding changes now instead of waiting for the next frame.
    binding.executePendingBindings();
  }

  @Override
  @NonNull
  public SGCellDividerType getDividerType() {
    // Footer cells draw no divider.
    return SGCellDividerType.None;
  }

  public static class PaymentListCellFooterHolder extends CellViewHolder {

    /**
     * Holder for a footer cell; null goes in as the second argument of the base holder.
     */
    public PaymentListCellFooterHolder(@NonNull PaymentListCellFooter itemView) {
      super(itemView, null);
    }

  }

}

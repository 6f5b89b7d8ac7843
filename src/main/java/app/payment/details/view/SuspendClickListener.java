/*
 * Opens the suspension-count picker when the suspend cell is enabled and nothing is busy. It
 * builds ten options with values 0 to 9 and ticks the one equal to the payment's itemCount. The
 * options go into the shared cell holder and the picker launches with request code 9977.
 */
package app.payment.details.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import app.databinding2.CellListHolder;
import app.util.IntentBundleHelper;
import nz.co.belretro.droidbanking.styleguide.cellpicker.logic.SGCellPickerModel;
import nz.co.belretro.droidbanking.styleguide.cellpicker.ui.SGCellPickerWrapperActivity;
import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggleModel;
import nz.co.belretro.droidbusinessbanking.R;

public class SuspendClickListener implements View.OnClickListener {
    public final PaymentDetailsPresenter presenter;

    public SuspendClickListener(final PaymentDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (presenter.cells.suspendCell.defaultColorEnabled.get() && !presenter.busy) {
            presenter.target.clearErrors();
            presenter.busy = true;

            final ArrayList models = new ArrayList<>();
            // Value 0 is the do-not-suspend choice and is ticked only for an itemCount of exactly
            // 0. A negative count, which refreshPaymentFields labels as not suspended, leaves it
            // unticked.
            SGCellPickerModel<Integer> baseCell = new SGCellPickerModel<>(SGCellToggleModel.ToggleIcon.TickRight);
            baseCell.value = 0;
            baseCell.title.set(presenter.context.getString(R.string.PaymentDetailsAPInstruction_DoNotSuspend));
            if (presenter.payment.itemCount == 0) {
                baseCell.toggleOn.set(true);
            }
            models.add(baseCell);

            SGCellPickerModel<Integer> one = new SGCellPickerModel<>(SGCellToggleModel.ToggleIcon.TickRight);
            one.title.set(presenter.context.getString(R.string.PaymentDetailsAPInstruction_SuspendSinglePayment));
            one.value = 1;
            if (presenter.payment.itemCount == 1) {
                one.toggleOn.set(true);
            }
            models.add(one);

            // Values 2 to 9 share the multiple-payments string filled with the count, so value 4
            // reads as that string with 4. An itemCount above 9 ticks no option at all.
            for (int i = 2; i <= 9; i++) {
                SGCellPickerModel<Integer> f = new SGCellPickerModel<>(SGCellToggleModel.ToggleIcon.TickRight);
                f.title.set(presenter.context.getString(R.string.PaymentDetailsAPInstruction_SuspendMultiplePayments, i));
                f.value = i;
                if (presenter.payment.itemCount == i) {
                    f.toggleOn.set(true);
                }
                models.add(f);
            }

            final Intent result = new Intent(presenter.context, SGCellPickerWrapperActivity.class);

            final Bundle bundleExtra;
            if (result.hasExtra("BundleWrapperBundle")) {
                bundleExtra = result.getBundleExtra("BundleWrapperBundle");
            } else {
                bundleExtra = IntentBundleHelper.getOrCreateBundle(result, "BundleWrapperBundle");
            }
            bundleExtra.putString("SGCPBWPT", presenter.context.getString(R.string.PaymentDetailsAPInstruction_SuspendTitle));
            // The picker activity reads its cells from the shared holder.
            CellListHolder holder = CellListHolder.instance;
            // The holder is created lazily and stored back. Assigning items replaces any list an
            // earlier picker left, so the picker opened here shows these ten options.
            if (holder == null) {
                holder = new CellListHolder();
                CellListHolder.instance = holder;
            }
            holder.items = models;
            bundleExtra.putBoolean("SGCPBWPUSIL", true);
            presenter.target.startActivityForResult(result, 9977);
        }
    }
}

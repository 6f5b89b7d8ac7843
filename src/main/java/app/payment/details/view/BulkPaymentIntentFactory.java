/*
 * Builds the intent that lists the items of a bulk payment in the shared cell picker activity.
 * Each payment item becomes one flexi cell and the screen title is chosen from the payment type.
 * The cell list is handed over through the static cell holder rather than the intent, so the
 * bundle carries only the title and display flags.
 */
package app.payment.details.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.databinding2.CellListHolder;
import app.payment.authorisation.api.PaymentIntentFactory;
import app.payments.model3.PaymentItem;
import app.util.IntentBundleHelper;
import nz.co.belretro.droidbanking.styleguide.cellpicker.ui.SGCellPickerWrapperActivity;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.money.MoneyFormat;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentType;

public class BulkPaymentIntentFactory implements PaymentIntentFactory {
    public final Context context;

    public BulkPaymentIntentFactory(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Intent createPaymentIntent(@NonNull BasePayment payment, @NonNull List<PaymentItem> items) {
        // Makes one cell per item, in the items' order: the subtitle is the statement name, the
        // caption is the account number and the badge is the amount in domestic format. An empty
        // list gives a picker with no cells.
        ArrayList cells = new ArrayList<>();
        for (PaymentItem item : items) {
            SGCellFlexiModel cell = new SGCellFlexiModel(null);
            cell.subtitleText.set(item.thisPartyStatementDetails.name);
            cell.captionText.set(item.accountNumber);
            cell.hasCaption.set(true);
            cell.badgeText.set(new Money(item.amount).formatAs(MoneyFormat.DOMESTIC));
            cell.hasBadge.set(true);
            cells.add(cell);
        }

        String title;
        // For one-off direct credits, the direct-credit prefix resource is appended through the
        // helper with a single-space argument and the suffix follows. Every other type uses the
        // payment's own type description, a space, then the same suffix.
        if (payment.paymentType.code == PaymentType.PaymentTypeCode.DirectCredit
                && payment.paymentSubType == BasePayment.PaymentSubType.DirectCreditOneOff) {
            StringBuilder builder = new StringBuilder();
            IntentBundleHelper.appendResourceString(context,
                    R.string.PaymentDetailsBulkPayment_BulkPaymentListScreenTitlePrefixDirectCredit, builder, " ");
            title = builder
                    .append(context.getString(R.string.PaymentDetailsBulkPayment_BulkPaymentListScreenTitleSuffix))
                    .toString();
        } else {
            title = payment.describeType(context) + " " + context.getString(R.string.PaymentDetailsBulkPayment_BulkPaymentListScreenTitleSuffix);
        }

        Intent result = new Intent(context, SGCellPickerWrapperActivity.class);

        Bundle bundleExtra;
        if (result.hasExtra("BundleWrapperBundle")) {
            bundleExtra = result.getBundleExtra("BundleWrapperBundle");
        } else {
            bundleExtra = IntentBundleHelper.getOrCreateBundle(result, "BundleWrapperBundle");
        }
        // The picker activity reads its cells from the shared holder.
        CellListHolder holder = CellListHolder.instance;
        // The holder is created on first use and stored back, so later pickers reuse it. The items
        // assignment replaces whatever list an earlier picker left there.
        if (holder == null) {
            holder = new CellListHolder();
            CellListHolder.instance = holder;
        }
        holder.items = cells;
        bundleExtra.putBoolean("SGCPBWPUSIL", true);
        bundleExtra.putString("SGCPBWPT", title);
        bundleExtra.putBoolean("SGCPBWPSH", true);
        bundleExtra.putBoolean("SGCPBWIROL", true);

        return result;
    }
}

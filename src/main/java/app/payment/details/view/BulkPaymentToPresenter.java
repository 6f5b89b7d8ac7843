/*
 * Specialises BulkPaymentDetailsPresenter with the title from R.string.To. bindPayee hands off to
 * the shared bindPaymentCells, which provides the summary cell, item loading and date handling. It
 * adds form cells for payee, date and reference; BulkPaymentToDateClickListener fills the date
 * cell after a pick.
 */
package app.payment.details.view;

import android.content.Context;

import androidx.annotation.NonNull;

import analytics.tracking.LogSink;
import app.payment.authorisation.api.PaymentIntentFactory;
import app.payment.authorisation.api.PaymentTextProvider;
import app.payments.events.handler.EventHandler;
import app.payments.ui.contract.PaymentDetailsView;
import app.state.AppState;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

public class BulkPaymentToPresenter extends BulkPaymentDetailsPresenter implements PaymentDetailsViewLogic.PaymentCellBinder {

    /**
     * Created once per presenter. BulkPaymentToDateClickListener writes the formatted date into
     * its date cell.
     */
    public final BulkPaymentToCells cells;
    public final PaymentTextProvider viewModel;

    public BulkPaymentToPresenter(@NonNull final Context context,
                                  @NonNull final PaymentDetailsView itemRepository,
                                  @NonNull final PaymentIntentFactory intentFactory,
                                  @NonNull final LogSink analytics,
                                  @NonNull final PaymentTextProvider viewModel,
                                  @NonNull final AppState dateSource,
                                  @NonNull final EventHandler navigator) {

        super(context, itemRepository, intentFactory, analytics, dateSource, navigator);
        this.viewModel = viewModel;
        this.cells = new BulkPaymentToCells();
    }

    @Override
    public void bindPayee(@NonNull final BasePayment payment,
                          @NonNull final SGCellFlexiModel flexiDetailsCell) {
        // Uses the context inherited from the base class. bindPaymentCells also stores payment,
        // which the click and date flows need.
        bindPaymentCells(payment, flexiDetailsCell, context.getString(R.string.To));
    }

    /**
     * Holds the same cells as BulkPaymentFromCells apart from amount, which it does not have.
     */
    public static class BulkPaymentToCells {
        public final SGCellFormModel payee = new SGCellFormModel();

        public final SGCellFormModel date = new SGCellFormModel();

        public final SGCellFormModel reference = new SGCellFormModel();
    }
}

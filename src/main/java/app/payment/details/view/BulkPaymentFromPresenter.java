/*
 * Specialises BulkPaymentDetailsPresenter with the title from R.string.From. bindPayee runs the
 * shared bindPaymentCells, so the summary cell, item loading and date flows all come from the base
 * class. It adds form cell models for payee, date, reference and amount;
 * BulkPaymentFromDateClickListener updates the date cell after a pick. It also holds the further
 * collaborators passed at construction.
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
import app.config.AnalyticsConfig;
import app.ui.ImageProvider;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

public class BulkPaymentFromPresenter extends BulkPaymentDetailsPresenter implements PaymentDetailsViewLogic.PaymentDetailsHelper, PaymentDetailsViewLogic.PaymentCellBinder {

    /**
     * Created once per presenter. After a pick, BulkPaymentFromDateClickListener writes the
     * formatted date into the date cell's input.
     */
    public final BulkPaymentFromCells cells;
    public final PaymentTextProvider viewModel;
    public final ImageProvider resourceProvider;
    @NonNull
    public final Context context5;
    public final AnalyticsConfig payeeRegistry;
    /**
     * Holds the same AppState instance that the base class stores as dateSource.
     */
    public final AppState dateSource2;

    public BulkPaymentFromPresenter(@NonNull final Context context,
                                    @NonNull final AppState dateSource,
                                    @NonNull final AnalyticsConfig payeeRegistry,
                                    @NonNull final PaymentDetailsView itemRepository,
                                    @NonNull final PaymentIntentFactory intentFactory,
                                    @NonNull final LogSink analytics,
                                    @NonNull final PaymentTextProvider viewModel,
                                    @NonNull final EventHandler navigator,
                                    @NonNull final ImageProvider resourceProvider) {
        super(context, itemRepository, intentFactory, analytics, dateSource, navigator);
        this.context5 = context;
        this.cells = new BulkPaymentFromCells();
        this.dateSource2 = dateSource;
        this.payeeRegistry = payeeRegistry;
        this.viewModel = viewModel;
        this.resourceProvider = resourceProvider;
    }

    @Override
    public void bindPayee(@NonNull final BasePayment payment,
                          @NonNull final SGCellFlexiModel flexiDetailsCell) {
        // Delegates entirely to bindPaymentCells. That call also makes payment the presenter's
        // current payment for the click handler and the date flow.
        bindPaymentCells(payment, flexiDetailsCell, context5.getString(R.string.From));
    }

    /**
     * A plain holder of form cell models. Every field is final and created together with the
     * holder, so bound views always see the same instances.
     */
    public static class BulkPaymentFromCells {
        public final SGCellFormModel payee = new SGCellFormModel();

        public final SGCellFormModel date = new SGCellFormModel();

        public final SGCellFormModel reference = new SGCellFormModel();

        public final SGCellFormModel amount = new SGCellFormModel();
    }
}

/*
 * Extends the domestic date-picking logic for tax payments and binds the payee summary cell
 * itself. The title and payee name are fixed strings. The caption comes from the payment's
 * category, and a registered-payee image is added when payeeRegistry reports debug mode.
 * TaxPaymentDateClickListener fills the date cell after a pick.
 */
package app.payment.details.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;

import analytics.tracking.LogSink;
import app.config.AnalyticsConfig;
import app.payment.authorisation.api.PaymentTextProvider;
import app.payments.events.handler.EventHandler;
import app.state.AppState;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

public class TaxPaymentPresenter extends DomesticPaymentBaseLogic implements PaymentDetailsViewLogic.PaymentCellBinder {

    public final TaxPaymentCells cells;
    public final PaymentTextProvider viewModel;
    @NonNull
    public final Context context;
    public final AnalyticsConfig payeeRegistry;

    public TaxPaymentPresenter(@NonNull final Context context,
                               @NonNull final AppState dateSource,
                               @NonNull final EventHandler navigator,
                               @NonNull final AnalyticsConfig payeeRegistry,
                               @NonNull final PaymentTextProvider viewModel,
                               @NonNull final LogSink analytics) {
        super(dateSource, navigator, analytics);

        this.context = context;
        this.cells = new TaxPaymentCells();
        this.payeeRegistry = payeeRegistry;
        this.viewModel = viewModel;
    }

    @Override
    public void bindPayee(@NonNull final BasePayment payment, @NonNull final SGCellFlexiModel cell) {
        cell.titleText.set(context.getString(R.string.To));
        cell.subtitleText.set(context.getString(R.string.PaymentDetailsTaxPayemnt_PayeeName));

        // A blank category clears and hides the caption; otherwise the category fills the argument
        // of R.string.PaymentDetailsTaxPayment_IRD_GST and the caption is shown.
        if (StringUtil.isBlank(payment.category)) {
            cell.captionText.set(null);
            cell.hasCaption.set(false);
        } else {
            cell.captionText.set(context.getString(R.string.PaymentDetailsTaxPayment_IRD_GST, payment.category == null ? "" : payment.category));
            cell.hasCaption.set(true);
        }

        // The image is set only in debug mode, and nothing here clears it otherwise.
        if (payeeRegistry.isDebugMode()) {
            cell.leftDetails.imageResource.set(R.drawable.payee_registered);
        }
    }

    public static class TaxPaymentCells {
        public final SGCellFormModel payee = new SGCellFormModel();

        public final SGCellFormModel taxType = new SGCellFormModel();

        public final SGCellFormModel reference = new SGCellFormModel();

        public final SGCellFormModel date = new SGCellFormModel();

        /**
         * Starts true; no code in this file changes it.
         */
        public final ObservableBoolean enabled = new ObservableBoolean(true);
    }
}

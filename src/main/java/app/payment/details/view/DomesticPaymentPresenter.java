/*
 * Adds form cell models, a text provider and a Context to the date-picking logic inherited from
 * DomesticPaymentBaseLogic. It has no binding method of its own, so this file only updates its
 * date cell through DomesticPaymentDateClickListener.
 */
package app.payment.details.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;

import analytics.tracking.LogSink;
import app.payment.authorisation.api.PaymentTextProvider;
import app.payments.events.handler.EventHandler;
import app.state.AppState;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;

public class DomesticPaymentPresenter extends DomesticPaymentBaseLogic {

    public final DomesticPaymentCells cells;
    public final PaymentTextProvider viewModel;
    @NonNull
    public final Context context;

    public DomesticPaymentPresenter(@NonNull final Context context,
                                    @NonNull final AppState dateSource,
                                    @NonNull final PaymentTextProvider viewModel,
                                    @NonNull final EventHandler navigator,
                                    @NonNull final LogSink analytics) {
        super(dateSource, navigator, analytics);

        this.context = context;
        // Created once per presenter and never replaced, since the field is final.
        this.cells = new DomesticPaymentCells();
        this.viewModel = viewModel;
    }

    public static class DomesticPaymentCells {
        public final SGCellFormModel payee = new SGCellFormModel();

        public final SGCellFormModel date = new SGCellFormModel();

        public final SGCellFormModel reference = new SGCellFormModel();

        /**
         * Starts false, and nothing in this file changes it.
         */
        public final ObservableBoolean expanded = new ObservableBoolean(false);
    }
}

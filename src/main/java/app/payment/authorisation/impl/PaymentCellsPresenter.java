/*
 * Shows a payment's cells and drives its authorisation. The constructor registers two callbacks
 * with the payment service, and `authorise` records the payment's nickname before asking the
 * service for a confirmation. Results come back through those callbacks, which store a successful
 * payment in the app state and then post a completion event to the event handler. Failure events
 * carry whatever `paymentId` the latest `authorise` call recorded. `bindPayee` separately fills a
 * flexi cell from the payment, and `FormModels` bundles the form cell models with a loading flag.
 */
package app.payment.authorisation.impl;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;

import app.payment.details.view.PaymentDetailsViewLogic;
import app.payments.authorisation.presenter.SameDayClearPaymentRequestProvider;
import app.payments.authorisation.view.PaymentAuthorisationView;
import app.payments.events.LabelledEvent;
import app.payments.events.PaymentEvent;
import app.payments.events.PaymentSubmittedEvent;
import app.payments.events.TaggedEvent;
import app.payments.events.handler.EventHandler;
import app.payments.reference.PaymentReference;
import app.state.AppState;

import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

public class PaymentCellsPresenter implements PaymentDetailsViewLogic.PaymentNavigator,
        PaymentDetailsViewLogic.PaymentCellBinder, PaymentDetailsViewLogic.PaymentAuthoriser, EventHandler.Marker {
    @NonNull public final Context context;
    public final AppState accountStore;
    public final EventHandler eventBus;
    public final PaymentAuthorisationView paymentService;
    /**
     * Receives authorisation results. `onError` posts an event flagged true with the HTTP code,
     * while `onFailure` posts an event carrying only the message.
     */
    public final PaymentAuthorisationView.PaymentCallback paymentCallback = new PaymentAuthorisationView.PaymentCallback() {
        /**
         * Stores the payment and posts a {@link PaymentEvent}.
         *
         * @param payment {@link BasePayment} returned from the service
         */
        @Override
        public void onSuccess(@NonNull BasePayment payment) {
            // The payment is stored before the event is posted, so it is already in the app state
            // when the event goes out.
            accountStore.addPayment(payment);
            eventBus.onEventCompleted(new PaymentEvent(payment));
        }

        /**
         * Posts a {@link LabelledEvent} carrying the error.
         *
         * @param httpCode     http code
         * @param errorMessage error message
         */
        @Override
        public void onError(int httpCode, @NonNull String errorMessage) {
            // `paymentId` is read when the callback fires, not when it was created, so it names
            // the payment from the most recent `authorise` call.
            eventBus.onEventCompleted(new LabelledEvent(paymentId, true, httpCode, errorMessage));
        }

        /**
         * Posts a {@link LabelledEvent} carrying the failure message.
         *
         * @param httpCode     http code
         * @param errorMessage error message
         */
        @Override
        public void onFailure(int httpCode, @NonNull String errorMessage) {
            eventBus.onEventCompleted(new LabelledEvent(paymentId, errorMessage));
        }
    };
    /**
     * Receives payment detail results. Success stores the payment and posts a
     * `PaymentSubmittedEvent`, and both failure paths post a `TaggedEvent` keyed by the current
     * `paymentId`.
     */
    public final PaymentAuthorisationView.PaymentDetailCallback detailCallback = new PaymentAuthorisationView.PaymentDetailCallback() {
        @Override
        public void onSuccess(@NonNull BasePayment payment) {
            accountStore.addPayment(payment);
            eventBus.onEventCompleted(new PaymentSubmittedEvent(payment));
        }

        @Override
        public void onFailure(int code, @NonNull String error) {
            eventBus.onEventCompleted(new TaggedEvent(paymentId, error));
        }

        @Override
        public void onError(int code, @NonNull String error) {
            eventBus.onEventCompleted(new TaggedEvent(paymentId, true, code, error));
        }
    };
    /**
     * Written only by `authorise` and read by the failure paths of both callbacks.
     */
    public String paymentId = "";
    public final FormModels formModels;

    /**
     * The payment service must also be a `SameDayClearPaymentRequestProvider`, or the casts below
     * throw `ClassCastException` during construction. The callbacks are field initialisers, so
     * they already exist when registered. `accountStore` and `eventBus` are assigned only after
     * registration, so a callback fired during registration would find them null.
     */
    public PaymentCellsPresenter(@NonNull Context context, @NonNull PaymentAuthorisationView paymentService,
                                 @NonNull AppState accountStore, @NonNull EventHandler eventBus) {
        this.context = context;
        this.formModels = new FormModels();
        this.paymentService = paymentService;
        ((SameDayClearPaymentRequestProvider)this.paymentService).setDetailsView(detailCallback);
        ((SameDayClearPaymentRequestProvider)this.paymentService).setAuthoriseView(paymentCallback);
        this.accountStore = accountStore;
        this.eventBus = eventBus;
    }


    @Override
    public void authorise(@NonNull BasePayment payment) {
        // The nickname serves as the payment id for the confirmation request and for later failure
        // events.
        paymentId = payment.nickname;
        paymentService.showConfirmation(payment.nickname, payment.memo);
    }

    @Override
    public void bindPayee(@NonNull BasePayment payment, @NonNull SGCellFlexiModel model) {
        // The title is always set. When the payment has a reference, its three parts fill
        // subtitle, caption and value. Otherwise the payee name and particulars are used, and
        // `valueText` keeps whatever it held before.
        model.titleText.set(context.getString(R.string.To));
        PaymentReference reference = payment.helper;
        if (reference != null) {
            model.subtitleText.set(reference.primary);
            model.captionText.set(reference.secondary);
            model.valueText.set(reference.tertiary);
        } else {
            model.subtitleText.set(payment.getPayeeName());
            model.captionText.set(payment.particulars);
        }
    }

    /**
     * Holds three empty form cell models and a loading flag that starts false, created once per
     * presenter.
     */
    public static class FormModels {
        public final SGCellFormModel payeeModel;
        public final SGCellFormModel amountModel;
        public final SGCellFormModel referenceModel;
        public final ObservableBoolean loading;

        public FormModels() {
            payeeModel = new SGCellFormModel();
            amountModel = new SGCellFormModel();
            referenceModel = new SGCellFormModel();
            loading = new ObservableBoolean(false);
        }
    }
}

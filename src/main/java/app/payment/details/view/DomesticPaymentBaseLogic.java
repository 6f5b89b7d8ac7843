/*
 * Shared date-editing logic, extended by DomesticPaymentPresenter and TaxPaymentPresenter.
 * openDatePicker stores a listener and asks the view for a picker tagged "PaymentDateDomestic".
 * The EventBus handler passes a matching selection to that listener and then reports a
 * PaymentEditedEvent to navigator. Its date handling matches BulkPaymentDetailsPresenter's but
 * uses its own tag, so neither family handles the other's picker events. Nothing in this class
 * assigns payment, so it must be set from outside before a picker can open.
 */
package app.payment.details.view;

import androidx.annotation.NonNull;

import java.util.Date;

import analytics.tracking.LogSink;
import app.payments.events.handler.EventHandler;
import app.proxy.ServiceProxy;
import app.state.AppState;
import app.style.UiUtils;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import ui.bnz.datepicker.DatePickerFragment;

public class DomesticPaymentBaseLogic extends ServiceProxy<DomesticPaymentBaseLogic.DomesticPaymentView> implements EventHandler.Marker {
    public final EventHandler navigator;
    public final LogSink analytics;
    public final AppState dateSource;
    /**
     * Replaced on each openDatePicker call; a selected-date event is dropped while it is null.
     */
    public DomesticDateSelectedListener dateListener;

    /**
     * While null, openDatePicker and a matching date event only log through UiUtils, and cancel
     * events are not logged.
     */
    public BasePayment payment;

    public DomesticPaymentBaseLogic(@NonNull final AppState dateSource,
                                    @NonNull final EventHandler navigator,
                                    @NonNull final LogSink analytics) {
        super(DomesticPaymentView.class);

        this.dateSource = dateSource;
        this.navigator = navigator;
        this.analytics = analytics;
    }

    /**
     * With a session loaded, this only registers with navigator. Refreshing and the retry prompt
     * happen when no session is loaded.
     */
    public void retryPaymentDetails() {
        if (dateSource.isSessionNotLoaded()) {
            dateSource.refresh();
            target.showRetryPrompt();
        } else {
            navigator.addListener(this);
        }
    }

    @SuppressWarnings("unused")
    @org.greenrobot.eventbus.Subscribe
    public void subscribeDateSelectedEvent(@NonNull final DatePickerFragment.DateSelectedEvent event) {
        // Only the "PaymentDateDomestic" tag sent by openDatePicker is handled here, so the bulk
        // presenters' "PaymentDate" events are ignored.
        if ("PaymentDateDomestic".equals(event.tag)) {
            // The null payment check comes before the listener, so the listener only ever runs
            // with a bound payment.
            if (payment == null) {
                UiUtils.logFormattedMessage(analytics, "PaymentDetailsDomesticPaymentBaseViewLogic", "Received a valid date selected event, but the underlying payment is null.");
            } else if (dateListener != null) {
                dateListener.onDateSelected(event.date, payment);

                // An explicit selection logs dateSelectionSaved and sets dateChanged on the event;
                // any other selection sends an unmarked event and logs nothing.
                if (event.explicitSelection) {
                    analytics.logError("PaymentDetails", "dateSelectionSaved", payment.paymentType.code.toString());
                    final PaymentDetailsViewLogic.PaymentEditedEvent editedEvent = new PaymentDetailsViewLogic.PaymentEditedEvent();
                    editedEvent.dateChanged = true;
                    navigator.onEventCompleted(editedEvent);
                } else {
                    navigator.onEventCompleted(new PaymentDetailsViewLogic.PaymentEditedEvent());
                }
            }
        }
    }

    @SuppressWarnings("unused")
    @org.greenrobot.eventbus.Subscribe
    public void subscribeDateSelectionCancelledEvent(@NonNull final DatePickerFragment.CancelEvent event) {
        // Logs only cancels from the dialog, and only when a payment is present.
        if (event.fromDialog && payment != null) {
            analytics.logError("PaymentDetails", "dateSelectionCancelled", payment.paymentType.code.toString());
        }
    }

    /**
     * Declared final, so every subclass and every date click listener goes through this same
     * sequence.
     */
    public final void openDatePicker(@NonNull final DomesticDateSelectedListener listener) {
        // Stored before the null check, so the listener is kept even when no picker is shown.
        this.dateListener = listener;
        target.clearDateSelection();

        if (payment == null) {
            UiUtils.logFormattedMessage(analytics, "PaymentDetailsDomesticPaymentBaseViewLogic", "Attempting to show a date picker, but the underlying payment is null.");
        } else {
            final Date lastUpdated = dateSource.getLastUpdated();
            final Date latestPaymentDate = dateSource.getLatestPaymentDate();
            analytics.logError("PaymentDetails", "updatePaymentDate", payment.paymentType.code.toString());
            // lastUpdated is passed as the earliest allowed date and latestPaymentDate as the latest, in
            // showDatePicker's parameter order.
            target.showDatePicker(payment.paymentDate, lastUpdated, latestPaymentDate, "PaymentDateDomestic");
        }
    }

    /**
     * Receives the picked date together with the current payment. The click listeners in this
     * package use it to write the date onto presenter.payment and into the presenter's date cell.
     */
    public interface DomesticDateSelectedListener {
        void onDateSelected(@NonNull Date date, @NonNull BasePayment unmodifiedPayment);
    }

    public interface DomesticPaymentView {

        void showRetryPrompt();

        void showDatePicker(@NonNull Date selection, @NonNull Date earliestAllowedDate, @NonNull Date latestAllowedDate, @NonNull String tag);

        void clearDateSelection();
    }
}

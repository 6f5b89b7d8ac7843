/*
 * Base for payment detail presenters, with subclasses supplying loading, display, confirmation and
 * messages. It holds the context, session state, analytics sink and event bus handed to the
 * constructor, plus the current paymentId and customerId. View calls go through the inherited
 * target, typed as DetailsView. onEvent, an event bus subscriber, reacts only to the positive
 * button of dialog 1001. It shows a progress message, calls loadPayment, and logs the payment's
 * type, subtype and authorisation counts.
 */
package app.payments.list.ui.details;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;

import java.util.Locale;

import analytics.tracking.LogSink;
import app.account.session.SessionState;
import app.events.api.EventBusApi;
import app.payments.events.handler.EventHandler.Marker;
import app.proxy.ServiceProxy;
import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormViewModel;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetailsModel;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * Displays the details of one payment depending on the kind of payment.
 */
public abstract class PaymentDetailsPresenter extends ServiceProxy<PaymentDetailsPresenter.DetailsView> implements Marker {

    @NonNull
    public final Context context;
    public final SessionState paymentService;
    public final LogSink analytics;
    public final EventBusApi formatter;
    /**
     * Nothing in this class assigns these. paymentId must be set before the Delete button is
     * clicked or dialog 1001 is confirmed, since both read it.
     */
    public String paymentId;
    public String customerId;

    /**
     * Starts false; subclasses decide when the Delete button is shown.
     */
    public final ObservableBoolean isDeleteButtonVisible = new ObservableBoolean(false);

    public PaymentDetailsPresenter(@NonNull final Context context,
                                   @NonNull final SessionState sessionState,
                                   @NonNull final LogSink analytics,
                                   @NonNull final EventBusApi formatter) {
        // Passing DetailsView.class makes target an implementation of that interface for every
        // call below.
        super(DetailsView.class);

        this.context = context;
        this.paymentService = sessionState;
        this.analytics = analytics;
        this.formatter = formatter;
    }

    public final void reportError(final String payment, final String message) {
        // The payment value is appended after the message, so "Payee name unexpectedly null,
        // payment id: " with "Rent" logs "...payment id: Rent".
        UiUtils.logFormattedMessage(analytics, "PaymentDetails", message + payment);
        target.showErrorMessage(context.getString(R.string.general_fatal_error));
    }

    public abstract void showMessage(@NonNull final String message);

    public abstract void loadPayment(@NonNull final String paymentId);

    public abstract void showPaymentDetails(@NonNull final BasePayment payment);

    public abstract void confirmDelete(@NonNull final BasePayment payment, final int dialogId);

    @Subscribe
    public void onEvent(@NonNull final BNZMaterialAlertDialogFragment.AlertDialogEvent event) {
        // Both the dialog id and the positive button must match; other dialogs and other buttons
        // are ignored.
        if (event.dialogId == 1001 && event.action == BNZMaterialAlertDialogFragment.AlertDialogEvent.Action.ButtonPositiveSelected) {
            target.showSuccessMessage(context.getString(R.string.PaymentDetailsDomestic_DeleteProgress));
            loadPayment(paymentId);

            // The payment is looked up after loadPayment is called and used without a null check,
            // so it must exist for paymentId.
            final BasePayment payment = paymentService.getAccountByNumber(paymentId);
            final String type = payment.paymentType.code.name();
            // A subtype of None logs as an empty field; any other subtype logs its code.
            final String subtype = payment.paymentSubType == BasePayment.PaymentSubType.None ? "" : payment.paymentSubTypeCode;
            final int confirmed = payment.statusMapper.authorisedCount;
            final int authorisations = payment.statusMapper.requiredCount;

            // Locale.ENGLISH keeps the digits ASCII. For example, type "A", subtype None, 1 of 2
            // authorisations and customer "c1" log as "A,,1,2,c1".
            analytics.logError("PaymentDetails", "deletePayment",
                    String.format(Locale.ENGLISH, "%s,%s,%d,%d,%s", type, subtype, confirmed, authorisations, customerId));
        }
    }

    public static class PaymentDetailsModels
    {

        public final SGCellFormViewModel headerModel = new SGCellFormViewModel();

        public final SGCellFormViewModel payeeModel = new SGCellFormViewModel();

        public final SGCellFormViewModel amountModel = new SGCellFormViewModel();

        public final StatementDetailsModel statementModel;

        public final SGCellMultiButtonModel buttonModel = new SGCellMultiButtonModel();

        public PaymentDetailsModels(@NonNull final Context context) {
            // The statement cells are built with the context and a null second argument.
            this.statementModel = new StatementDetailsModel(context, null);
        }
    }

    /**
     * Screen-side operations that presenters call through target.
     */
    public interface DetailsView {
        void showErrorMessage(@NonNull final String message);

        void showLoadingMessage(@NonNull final String message);

        void showErrorDialog(@NonNull final String title, @NonNull String message);

        void showWarningMessage(@NonNull final String message);

        void showInfoMessage(@NonNull final String message);

        void showSuccessMessage(@NonNull final String message);

        void hideProgress();

        void hideDialog();

        void setResultAndFinish(final int resultCode, @NonNull final Intent data);

        void showConfirmationDialog(@NonNull final String title,
                                    @NonNull final String message,
                                    @NonNull final String negativeButtonText,
                                    @NonNull final String positiveButtonText,
                                    final int identifier);

        void showDeleteConfirmation();
    }

}

/*
 * Presents an automatic payment's details by filling bindable cell models. These are the shared
 * header, payee, amount, statement and button cells, plus five rows for the next, first, final and
 * last-modified dates and the frequency. The constructor registers paymentListener with
 * paymentApi, and its onSuccess feeds a loaded BasePayment into showPaymentDetails. loadPayment
 * registers deleteListener before calling paymentApi with the id. deleteListener's callbacks hide
 * progress and report the outcome, and onComplete finishes the screen with a success result. All
 * view calls go through the inherited target.
 */
package app.payments.list.ui.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.Date;

import analytics.tracking.LogSink;
import app.account.session.SessionState;
import app.core.DateUtil;
import app.events.api.EventBusApi;
import app.payments.instructions.provider.PaymentInstructionsProvider;
import app.payments.scheduled.view.PaymentListView;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormViewModel;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetailsModel;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

/**
 * Displays the details of the automatic payment.
 */
public class AutoPaymentDetailsPresenter extends PaymentDetailsPresenter
{
    /**
     * The cells the screen binds to; showPaymentDetails rewrites them for every payment it
     * receives.
     */
    public final AutoPaymentDetailsModels models;
    @NonNull
    public final Context presenterContext;

    /**
     * The same object is also used as a PaymentInstructionsProvider in the constructor.
     */
    public final PaymentListView paymentApi;

    /**
     * paymentApi must also be a PaymentInstructionsProvider, or the cast in this constructor throws.
     * paymentListener is already set here because field initialisers run before the rest of the
     * constructor body.
     */
    public AutoPaymentDetailsPresenter(@NonNull final Context context,
                                       @NonNull final SessionState sessionState,
                                       @NonNull final LogSink analytics,
                                       @NonNull final PaymentListView paymentApi,
                                       @NonNull final EventBusApi formatter) {

        super(context, sessionState, analytics, formatter);

        this.models = new AutoPaymentDetailsModels(context);
        this.presenterContext = context;
        this.paymentApi = paymentApi;
        ((PaymentInstructionsProvider) paymentApi).setDetailView(paymentListener);
    }

    @Override
    public void showMessage(@NonNull final String message) {
        paymentApi.showMessage(message);
    }

    @Override
    public void disconnect() {
        // Runs the inherited refresh before the payment API is disconnected.
        super.refresh();
        paymentApi.disconnect();
    }

    @Override
    public void loadPayment(@NonNull final String paymentId) {
        // The listener is set before the call so that any callback the call triggers reaches
        // deleteListener.
        paymentApi.setListener(deleteListener);
        paymentApi.showError(paymentId);
    }

    @Override
    public void showPaymentDetails(@NonNull final BasePayment payment)
    {
        // The local alias is typed as the base models for the shared cells, while the five extra
        // rows further down go through this.models.
        final PaymentDetailsModels paymentDetailsModels = this.models;
        final Account account = paymentService.getAccountById(payment.paymentKey);
        // The checks run in order and the first failure reports and skips all shared cells. A
        // missing account alone passes: account null with reference "0123" continues, and the
        // header subtitle then shows "0123".
        if (account == null && StringUtil.isBlank(payment.reference)) {
            // reportError logs the message with the nickname appended and shows the general error
            // text to the user.
            reportError(payment.nickname, "From account number unexpectedly null, payment id: ");
        } else if (StringUtil.isBlank(payment.getPayeeName())) {
            reportError(payment.nickname, "Payee name unexpectedly null, payment id: ");
        } else if (payment.amount == null) {
            reportError(payment.nickname, "Payment amount unexpectedly null, payment id: ");
        } else {
            paymentDetailsModels.headerModel.title.set(context.getString(R.string.From));

            // A known account fills the subtitle with its product name, the hint with its
            // formatted number and the error text with its available balance.
            if (account != null) {
                paymentDetailsModels.headerModel.subtitle.set(account.productName);
                // The balance shows thousands separators, a negative sign and fractional digits,
                // but no currency code or symbol.
                final String balanceText = account.formatAvailableBalance(
                        Money.CurrencyCodePrefix.Hide,
                        Money.CurrencyPrefix.Hide,
                        Money.CurrencySuffix.Hide,
                        Money.ThousandsSeparator.Show,
                        Money.NegativeAmountSymbol.Show,
                        Money.FractionalDigits.Show);
                paymentDetailsModels.headerModel.hint.set(account.formattedAccountNumber);
                paymentDetailsModels.headerModel.errorText.set(balanceText);
            } else {
                paymentDetailsModels.headerModel.subtitle.set(payment.reference);
            }

            paymentDetailsModels.payeeModel.title.set(context.getString(R.string.To));
            paymentDetailsModels.payeeModel.subtitle.set(payment.getPayeeName());
            paymentDetailsModels.payeeModel.hint.set(payment.particulars);

            paymentDetailsModels.amountModel.title.set(context.getString(R.string.Amount));

            // The amount is not null here because the else-if chain above returned early on a null
            // amount. It is shown with separators but without currency or negative sign.
            paymentDetailsModels.amountModel.subtitle.set(payment.amount.formatWithoutCode(
                    Money.CurrencyPrefix.Hide,
                    Money.CurrencySuffix.Hide,
                    Money.ThousandsSeparator.Show,
                    Money.NegativeAmountSymbol.Hide));

            // Without settlement info all six inputs are set to empty, so values bound for an
            // earlier payment do not stay on screen.
            if (payment.getSettlementInfo() != null) {
                paymentDetailsModels.statementModel.bindStatement(payment.getSettlementInfo());
            } else {
                paymentDetailsModels.statementModel.yourParticularsInput.set("");
                paymentDetailsModels.statementModel.yourCodeInput.set("");
                paymentDetailsModels.statementModel.yourReferenceInput.set("");
                paymentDetailsModels.statementModel.theirParticularsInput.set("");
                paymentDetailsModels.statementModel.theirCodeInput.set("");
                paymentDetailsModels.statementModel.theirReferenceInput.set("");
            }

            // Both sides of the statement block are made read-only for every payment shown.
            paymentDetailsModels.statementModel.disableYourFields();
            paymentDetailsModels.statementModel.disableTheirFields();

            // Visibility is reset to false first, so an earlier expedited payment cannot leave the
            // button showing. Only expedited payments get the Delete button, with the Stop style
            // and DeleteButtonListener as its click handler.
            isDeleteButtonVisible.set(false);
            if (payment.expedited) {
                isDeleteButtonVisible.set(true);
                paymentDetailsModels.buttonModel.primaryStyle.set(SGCellMultiButtonModel.ButtonStyle.Stop);
                paymentDetailsModels.buttonModel.primaryText.set(context.getString(R.string.Delete));
                paymentDetailsModels.buttonModel.clickHandler = new DeleteButtonListener(this);
            }
        }

        // These rows are filled even when a check above failed. They read payment.extraData and
        // the dates directly, so extraData must not be null.
        this.models.nextPayment.title.set(presenterContext.getString(R.string.PaymentDetailsFragment_NextPayment));
        this.models.nextPayment.subtitle.set(DateUtil.formatDate((payment.paymentDate)));

        this.models.frequency.title.set(presenterContext.getString(R.string.Frequency));
        this.models.frequency.subtitle.set(payment.extraData.value);

        this.models.firstPayment.title.set(presenterContext.getString(R.string.PaymentDetailsFragment_FirstPayment));
        this.models.firstPayment.subtitle.set(DateUtil.formatDate((payment.createdDate)));

        this.models.finalPayment.title.set(presenterContext.getString(R.string.PaymentDetailsFragment_FinalPayment));
        // A null modified date means no end date, shown as the "until notice" text instead of a
        // date.
        final Date finalDate = payment.modifiedDate;
        if (finalDate != null) {
            this.models.finalPayment.subtitle.set(DateUtil.formatDate(finalDate));
        } else {
            this.models.finalPayment.subtitle.set(presenterContext.getString(R.string.PaymentDetailsFragment_FinalPayment_UntilNotice));
        }

        this.models.lastModified.title.set(presenterContext.getString(R.string.PaymentDetailsFragment_LastModified));
        this.models.lastModified.subtitle.set(DateUtil.formatDate(payment.approvedDate));
    }

    @Override
    public void confirmDelete(@NonNull final BasePayment payment, final int dialogId) {
        final String payeeName = payment.getPayeeName();
        final String title = presenterContext.getString(R.string.PaymentDetailsAPInstruction_DeleteConfirmation_Title);
        final String message;
        // Any tag selects the message that mentions linked payments; both message strings take the
        // payee name as their format argument.
        if (payment.tags.size() > 0) {
            message = presenterContext.getString(R.string.PaymentDetailsAPInstruction_DeleteConfirmation_APInstructionWithLinkedPaymentsMessage, payeeName);
        } else {
            message = presenterContext.getString(R.string.PaymentDetailsAPInstruction_DeleteConfirmation_APInstructionMessage, payeeName);
        }
        final String positiveButtonText = presenterContext.getString(R.string.Confirm);
        final String negativeButtonText = presenterContext.getString(R.string.Cancel);

        // The negative text goes before the positive text. dialogId comes back in the dialog
        // event, where 1001 is the id that onEvent acts on.
        target.showConfirmationDialog(title, message, negativeButtonText, positiveButtonText, dialogId);
    }

    /**
     * Callbacks for loading one payment. Each of them closes the dialog, and the two error
     * callbacks then show an error or a warning message.
     */
    private final PaymentListView.PaymentItemCallback paymentListener = new PaymentListView.PaymentItemCallback() {
        @Override
        public void onError(final int errorCode, @NonNull final String error) {
            target.hideDialog();
            target.showErrorMessage(error);
        }

        @Override
        public void onServerError(final int serverCode, @NonNull final String serverText) {
            target.hideDialog();
            target.showWarningMessage(serverText);
        }

        @Override
        public void onSuccess(@NonNull final BasePayment arg) {
            // Populate the main screen.
            showPaymentDetails(arg);
            // The dialog is closed only after the models have been filled.
            target.hideDialog();
        }
    };

    /**
     * Callbacks for a delete request; each one hides the progress indicator first.
     */
    private final PaymentListView.ListCallback deleteListener = new PaymentListView.ListCallback() {
        @Override
        public void onError(final int errorCode, @NonNull final String error) {
            target.hideProgress();
            target.showErrorMessage(error);
        }

        @Override
        public void onSuccess(@NonNull final String arg0) {
            target.hideProgress();
            // A successful call's text is shown in a dialog titled with the error dialog title,
            // the same way as a warning.
            target.showErrorDialog(presenterContext.getString(R.string.ErrorDialogTitle), arg0);
        }

        @Override
        public void onWarning(@NonNull final String warningTxt) {
            target.hideProgress();
            target.showErrorDialog(presenterContext.getString(R.string.ErrorDialogTitle), warningTxt);
        }

        @Override
        public void onComplete() {
            target.hideProgress();
            // Payment deleted.
            analytics.logWarning("DeleteInstruction", "Confirmed");

            // Cached session data is reset before the screen closes.
            paymentService.reset();

            // The result carries a bundle under "BundleWrapperBundle" with the deleted message and
            // the SUCCESS status type name, and is returned with RESULT_OK.
            final Intent result = new Intent();
            final Bundle bundle;
            if (result.hasExtra("BundleWrapperBundle")) {
                bundle = result.getBundleExtra("BundleWrapperBundle");
            } else {
                bundle = new Bundle();
                result.putExtra("BundleWrapperBundle", bundle);
            }
            bundle.putString("SMBWMESS", presenterContext.getString(R.string.PaymentDeleted));
            bundle.putString("SMBWSMT", StatusMessageView.StatusType.SUCCESS.name());
            target.setResultAndFinish(Activity.RESULT_OK, result);
        }

        @Override
        public void onCancel() {
            // A cancelled delete also resets the session data, then reports that the payment was
            // not found.
            paymentService.reset();
            target.hideProgress();
            target.showErrorDialog(presenterContext.getString(R.string.ErrorDialogTitle), presenterContext.getString(R.string.PaymentDetailsAPInstruction_DeletePaymentNotFound));
        }
    };

    /**
     * Adds the five schedule rows to the shared cells; all are written by showPaymentDetails.
     */
    public static class AutoPaymentDetailsModels extends PaymentDetailsModels {
        public final SGCellFormViewModel nextPayment = new SGCellFormViewModel();
        public final SGCellFormViewModel frequency = new SGCellFormViewModel();
        public final SGCellFormViewModel firstPayment = new SGCellFormViewModel();
        public final SGCellFormViewModel finalPayment = new SGCellFormViewModel();
        public final SGCellFormViewModel lastModified = new SGCellFormViewModel();

        public AutoPaymentDetailsModels(@NonNull final Context context) {
            super(context);
        }
    }
}

/*
 * Runs the Pay IRD form from construction to a sent tax payment. The constructor makes this
 * presenter the result target of the payment rules, the submitter and the tax type loader.
 * initForm fills the cell models, lists the accounts allowed to pay tax and starts the tax type
 * load. The setters update cells and re-evaluate isComplete, which, together with
 * paymentInProgress, decides whether Pay is enabled. Pay runs confirmPayment; the dialog's answer
 * reaches approvalListener and then submitPayment, and the outcome returns through
 * paymentResultListener, which either resets the form or calls showFailure.
 */
package app.zallenix.taxtype.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import analytics.tracking.LogSink;
import app.account.session.SessionState;
import app.bank.business.mobile.common.features.payments.authorisation.presenter.contract.ApprovalView;
import app.bank.business.mobile.common.features.payments.authorisation.presenter.contract.AuthRequestView;
import app.core.DateUtil;
import app.databinding2.CellListHolder;
import app.payments.model3.PaymentRequest;
import app.payments.model3.TransactionSummary;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.state.AppState;
import app.util.IntentBundleHelper;
import app.zallenix.taxtype.model.TaxTypesProvider;
import nz.co.belretro.droidbanking.styleguide.cellpicker.ui.SGCellPickerWrapperActivity;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.PaymentAuthorisationType;
import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.features.makeapayment.model.AccountPickerModel;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetailsModel;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import nz.co.belretro.droidbusinessbanking.features.zallenix.logic.models.PeriodEndDateViewModel;
import nz.co.belretro.droidbusinessbanking.features.zallenix.logic.models.TaxTypeDTO;
import nz.co.belretro.droidbusinessbanking.features.zallenix.logic.models.TaxTypeViewModel;

/**
 * Presenter for the Pay IRD screen: a tax payment to Inland Revenue from an account that may pay
 * tax. The form cells live in models; the payment is confirmed through the payment rules and sent
 * through the payment presenter as a tax payment.
 */
public class ZalleNixPresenter extends ServiceProxy<ZalleNixPresenter.ZalleNixView> {

    /**
     * The form cells the pay IRD layout binds. enabled shows the period end row, which only a tax
     * type with a period needs.
     */
    public static class ZalleNixModels {
        public final SGCellFormModel irdNumberField = new SGCellFormModel();
        public final SGCellFormModel accountNameField = new SGCellFormModel();
        public final SGCellFormModel taxTypeField = new SGCellFormModel();
        public final SGCellFormModel periodEndField = new SGCellFormModel();
        public final SGCellFormModel amountField = new SGCellFormModel();
        public final SGCellFormModel paymentDateField = new SGCellFormModel();
        public final SGCellMultiButtonModel actionButtons = new SGCellMultiButtonModel();
        /**
         * Set by initForm; submitPayment reads its payer-side inputs when it is present.
         */
        public StatementDetailsModel statementDetails;
        public final ObservableBoolean enabled = new ObservableBoolean(false);
    }

    /**
     * Screen operations the presenter calls through its target: launching pickers, showing the
     * confirmation dialog, and showing an error or a status message.
     */
    public interface ZalleNixView {
        void startActivityForResult(@NonNull Intent intent, int requestCode);

        void showDialog(@NonNull BNZMaterialAlertDialogFragment dialog);

        void showError(@NonNull String message);

        void showStatus(@NonNull String message);
    }

    @NonNull
    public final Context context;
    /**
     * Supplies the allowed accounts, account lookup by number and the payer name, and after a
     * payment takes new balances and a reset.
     */
    public final AppState paymentDataProvider;
    public final SessionState sessionState;
    public final ApprovalView paymentRules;
    public final AuthRequestView paymentSubmitter;
    public final TaxTypesProvider taxTypesLoader;
    public final LogSink analytics;
    public final ZalleNixModels models = new ZalleNixModels();

    /** The choices the tax type picker offers, as the server lists them. */
    public final ArrayList<TaxTypeViewModel> taxTypes = new ArrayList<>();
    /** The accounts allowed to pay tax, as the from-account picker offers them. */
    public final ArrayList<AccountPickerModel> fromAccounts = new ArrayList<>();
    /**
     * Null until an account is picked or initForm finds one, and also null when a picked number is
     * not found.
     */
    public Account fromAccount;
    /**
     * Null until a tax type is picked; submitPayment needs it set.
     */
    public TaxTypeDTO taxType;
    /**
     * Null while no period end is picked, and reset to null each time the tax type changes.
     */
    public Date periodEndDate;
    /**
     * Set when the presenter is made and never reassigned in this class; it is shown in the date
     * cell and sent as the payment date.
     */
    public Date paymentDate = new Date();
    /**
     * True from confirmPayment until the dialog is cancelled, the payment completes or it fails.
     * While it is true, Pay stays disabled and confirmPayment returns at once.
     */
    public boolean paymentInProgress;

    public final ApprovalView.ApprovalListener approvalListener = new ApprovalView.ApprovalListener() {
        @Override
        public void onApprovalResult(boolean authorise, boolean authoriseBoth) {
            // paymentInProgress stays true through submission; paymentResultListener clears it,
            // directly or through showFailure.
            submitPayment(authorise, authoriseBoth);
        }

        @Override
        public void onApprovalCancelled() {
            // Cancelling the dialog releases the lock without touching the form, so Pay is enabled
            // again if the form is still complete.
            paymentInProgress = false;
            updateSubmitEnabled();
        }
    };

    public final TaxTypesProvider.TaxTypesListener taxTypesListener = new TaxTypesProvider.TaxTypesListener() {
        @Override
        public void onTaxTypesLoaded(@NonNull List<TaxTypeDTO> loaded) {
            // Clearing first means a second load replaces the choices instead of adding
            // duplicates.
            taxTypes.clear();
            for (TaxTypeDTO taxType : loaded) {
                taxTypes.add(new TaxTypeViewModel(taxType));
            }
        }

        @Override
        public void onFailure(int code, @NonNull String message) {
            // A load failure leaves the previous choices, or none, in the picker.
            target.showError(message);
        }
    };

    public final AuthRequestView.AuthRequestViewListener paymentResultListener = new AuthRequestView.AuthRequestViewListener() {
        @Override
        public void onAuthRequestError(int errorHeader, @Nullable String message, boolean authorising) {
            // Logs which step failed: authorising or creating.
            analytics.logError("Payment", authorising ? "AuthoriseFailed" : "CreateFailed", "TaxPayment");
            showFailure(message);
        }

        @Override
        public void onAuthRequestCancelled(int errorCode, @Nullable String message) {
            showFailure(message);
        }

        @Override
        public void onAuthRequestResult(@Nullable TransactionSummary summary, @Nullable Integer billId,
                                        boolean authorised, boolean future, boolean retrying) {
            paymentInProgress = false;
            models.actionButtons.isLoading.set(false);
            paymentRules.showApprovalStatus(summary, billId, PaymentAuthorisationType.TaxPayment, authorised, future);
            // Balances are applied only when the summary carries them; the reset that follows runs
            // in every case.
            if (summary != null && summary.balances != null) {
                paymentDataProvider.setPaymentItems(summary.balances);
            }
            paymentDataProvider.reset();
            // The status text comes from paymentRules.formatDate, built from the payment date and
            // the authorised, future and retrying flags.
            target.showStatus(paymentRules.formatDate(paymentDate, authorised, future, retrying));
            // Emptying the amount makes isComplete false, so Pay stays disabled until a new amount
            // is typed. The other fields keep their values.
            models.amountField.input.set("");
            updateSubmitEnabled();
        }
    };

    public ZalleNixPresenter(@NonNull Context context, @NonNull AppState paymentDataProvider, @NonNull SessionState sessionState,
                             @NonNull ApprovalView paymentRules, @NonNull AuthRequestView paymentSubmitter,
                             @NonNull TaxTypesProvider taxTypesLoader, @NonNull LogSink analytics) {
        super(ZalleNixView.class);
        this.context = context;
        this.paymentDataProvider = paymentDataProvider;
        this.sessionState = sessionState;
        this.paymentRules = paymentRules;
        this.paymentSubmitter = paymentSubmitter;
        this.taxTypesLoader = taxTypesLoader;
        this.analytics = analytics;
        // the collaborators answer this presenter, as the make-a-payment presenter wires its own
        ServiceProxy approvals = (ServiceProxy) paymentRules;
        // Replaces any target the rules held, so their answers come only to approvalListener.
        // paymentRules must be a ServiceProxy, or the cast above fails.
        approvals.target = WeakProxies.create(approvalListener, approvals.targetClass);
        ServiceProxy submitter = (ServiceProxy) paymentSubmitter;
        // The submitter is handled the same way: its results go to paymentResultListener.
        submitter.target = WeakProxies.create(paymentResultListener, submitter.targetClass);
        // Tax type results go to taxTypesListener.
        taxTypesLoader.setListener(taxTypesListener);
    }

    /**
     * Fills the form: the first account allowed to pay tax, today's date, the tax cells empty; the
     * tax types are requested for the picker.
     */
    public void initForm(@NonNull StatementDetailsModel statementDetails) {
        models.statementDetails = statementDetails;
        // Only the payer's side of the statement details is shown, and submitPayment sends only
        // those particulars, code and reference.
        statementDetails.theirSectionVisible.set(false);
        models.irdNumberField.hint.set(context.getString(R.string.ZalleNix_IrdNumber));
        models.irdNumberField.inputType.set(2);
        // a typed field updates Pay as a picked one does
        Observable.OnPropertyChangedCallback typed = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                updateSubmitEnabled();
            }
        };
        // The two typed fields re-run updateSubmitEnabled on every edit.
        models.irdNumberField.input.addOnPropertyChangedCallback(typed);
        models.amountField.input.addOnPropertyChangedCallback(typed);
        models.accountNameField.hint.set(context.getString(R.string.From));
        models.accountNameField.editable.set(false);
        models.taxTypeField.hint.set(context.getString(R.string.PaymentDetailsTaxPayment_TaxType));
        models.taxTypeField.editable.set(false);
        // Each picker has its own request code (125 for the account, 126 for the tax type, 127 for
        // the period end), so its result can be told apart.
        models.taxTypeField.clickListener.set(v -> openPicker(taxTypes, R.string.PaymentDetailsTaxPayment_TaxType, 126));
        models.periodEndField.hint.set(context.getString(R.string.PaymentDetailsTaxPayment_PeriodEndDate));
        models.periodEndField.editable.set(false);
        // periodEndDates() runs on each tap, so the list follows the tax type chosen at that
        // moment.
        models.periodEndField.clickListener.set(v -> openPicker(periodEndDates(), R.string.PaymentDetailsTaxPayment_PeriodEndDate, 127));
        models.amountField.hint.set(context.getString(R.string.Amount));
        models.amountField.inputType.set(8194);
        models.paymentDateField.hint.set(context.getString(R.string.Date));
        models.paymentDateField.editable.set(false);
        models.paymentDateField.input.set(DateUtil.formatDate(paymentDate));
        models.actionButtons.primaryText.set(context.getString(R.string.Pay));
        models.actionButtons.isSecondaryVisible.set(false);
        // Pay always goes through confirmPayment, which checks the form again.
        models.actionButtons.clickHandler = new SGCellMultiButtonModel.ButtonActions() {
            @Override
            public void onClick() {
                confirmPayment();
            }
        };
        models.accountNameField.clickListener.set(v -> openPicker(fromAccounts, R.string.From, 125));
        // Only accounts with the tax-payments-from permission are offered.
        for (Account account : paymentDataProvider.getResourceAuthorisation(Resource.AccountPermission.ACCOUNT_PERMISSION_TAX_PAYMENTS_FROM)) {
            AccountPickerModel picker = new AccountPickerModel();
            // The account number is kept in subtitle so setFromAccount can look the account up
            // again. A null product name shows as empty.
            picker.subtitle = account.accountNumber;
            picker.titleText.set(account.displayName);
            picker.subtitleText.set(account.productName != null ? account.productName : "");
            fromAccounts.add(picker);
        }
        // With no allowed account, fromAccount stays null and Pay stays disabled.
        if (!fromAccounts.isEmpty()) {
            setFromAccount(fromAccounts.get(0));
        }
        updateSubmitEnabled();
        // The load answers later through taxTypesListener; until then, the tax type picker opens
        // on an empty list.
        taxTypesLoader.loadTaxTypes();
    }

    public void setFromAccount(@NonNull AccountPickerModel picked) {
        // The account is looked up by the number kept in subtitle. An unknown number leaves the
        // cell empty and fromAccount null, which disables Pay.
        fromAccount = paymentDataProvider.getAccountById(picked.subtitle);
        models.accountNameField.input.set(fromAccount == null ? "" : fromAccount.displayName);
        updateSubmitEnabled();
    }

    public void setTaxType(@NonNull TaxTypeDTO taxType) {
        this.taxType = taxType;
        models.taxTypeField.input.set(taxType.taxTypeDescription);
        // only a tax type with a period asks for the period end
        models.enabled.set(!StringUtil.isBlank(taxType.taxTypePeriod));
        // Clears any period end picked for the previous tax type; setPeriodEndDate also refreshes
        // Pay.
        setPeriodEndDate(null);
    }

    public void setPeriodEndDate(@Nullable Date periodEndDate) {
        this.periodEndDate = periodEndDate;
        // Null clears the cell.
        models.periodEndField.input.set(periodEndDate == null ? "" : DateUtil.formatDate(periodEndDate));
        updateSubmitEnabled();
    }

    /**
     * The period end dates the session holds for the chosen tax type's period.
     */
    @NonNull
    public final ArrayList<PeriodEndDateViewModel> periodEndDates() {
        ArrayList<PeriodEndDateViewModel> dates = new ArrayList<>();
        // Empty when no tax type is chosen or the session has no list for its period; otherwise
        // there is one entry per stored date, in stored order.
        List<Date> known = taxType == null ? null : sessionState.getTransactionDates(taxType.taxTypePeriod);
        if (known != null) {
            for (Date date : known) {
                dates.add(new PeriodEndDateViewModel(date));
            }
        }
        return dates;
    }

    /**
     * Example: the account, IRD number, amount and a tax type with a period are set, but no period
     * end is. enabled is then true and periodEndDate null, so the result is false. For a tax type
     * without a period, the last test passes whatever the date.
     */
    public final boolean isComplete() {
        return fromAccount != null && taxType != null
                && !StringUtil.isBlank(models.irdNumberField.input.get())
                && !StringUtil.isBlank(models.amountField.input.get())
                && (!models.enabled.get() || periodEndDate != null);
    }

    public final void updateSubmitEnabled() {
        // Pay is enabled only when no payment is running and the form is complete.
        models.actionButtons.isPrimaryEnabled.set(!paymentInProgress && isComplete());
    }

    /**
     * Asks the payment rules for the confirmation dialog; its answer comes to approvalListener.
     */
    public final void confirmPayment() {
        // Guards against double taps and against calls on an incomplete form.
        if (paymentInProgress || !isComplete()) {
            return;
        }
        // Locks before the dialog appears, so Pay is disabled while it is open.
        paymentInProgress = true;
        updateSubmitEnabled();
        // The message is filled with the amount as typed, the account's display name and the
        // default payee text.
        String message = context.getString(R.string.MakeAPayment_ConfirmBPMessage, models.amountField.input.get(),
                fromAccount.displayName, context.getString(R.string.ZalleNix_DefaultPayeeText));
        target.showDialog(paymentRules.createAuthDialog(null, message, true, PaymentAuthorisationType.TaxPayment));
    }

    public final void submitPayment(boolean authorise, boolean authoriseBoth) {
        // Precondition: taxType and fromAccount are set, as confirmPayment's isComplete check
        // ensures; neither is null-checked here.
        PaymentRequest request = new PaymentRequest();
        request.amount = models.amountField.input.get();
        request.date = DateUtil.formatIsoDate(paymentDate);
        StatementDetailsModel details = models.statementDetails;
        if (details != null) {
            // Blank inputs are sent as empty strings.
            request.fromStatementDetails.particulars = StringUtil.isBlank(details.yourParticularsInput.get()) ? "" : details.yourParticularsInput.get();
            request.fromStatementDetails.code = StringUtil.isBlank(details.yourCodeInput.get()) ? "" : details.yourCodeInput.get();
            request.fromStatementDetails.reference = StringUtil.isBlank(details.yourReferenceInput.get()) ? "" : details.yourReferenceInput.get();
        }
        // TaxPaymentDetails is an inner class, so it is created on request.toPayee.
        PaymentRequest.PaymentDestination.TaxPaymentDetails tax = request.toPayee.new TaxPaymentDetails();
        tax.ird = models.irdNumberField.input.get();
        tax.taxType.taxTypeCode = taxType.taxTypeCode;
        tax.taxType.taxTypeDescription = taxType.taxTypeDescription;
        tax.taxType.taxTypePeriod = taxType.taxTypePeriod;
        // A missing account name is sent as an empty string.
        tax.payerName = paymentDataProvider.getAccountName() == null ? "" : paymentDataProvider.getAccountName();
        // With no period end picked, the field is sent as null.
        tax.endPeriodDate = periodEndDate == null ? null : DateUtil.formatIsoDate(periodEndDate);
        request.toPayee.taxPayment = tax;
        // Loading shows before the request starts; paymentResultListener or showFailure turns it
        // off.
        models.actionButtons.isLoading.set(true);
        paymentSubmitter.showAuthRequest(fromAccount.accountNumber, request, authorise, authoriseBoth, false);
        // Logs which action was attempted, Authorise or Create.
        analytics.logError("Payment", authorise ? "Authorise" : "Create", "TaxPayment");
    }

    public final void showFailure(@Nullable String message) {
        paymentInProgress = false;
        models.actionButtons.isLoading.set(false);
        // The data provider is reset, just as it is after a success.
        paymentDataProvider.reset();
        // A blank message falls back to general_fatal_error.
        target.showError(StringUtil.isBlank(message) ? context.getString(R.string.general_fatal_error) : message);
        // Unlike a success, a failure keeps the amount, so Pay comes back enabled if the form is
        // still complete and the payment can be tried again.
        updateSubmitEnabled();
    }

    /**
     * Opens the cell picker on the given choices, as the make-a-payment pickers do.
     */
    public final void openPicker(@NonNull ArrayList<? extends SGCellModel> items, int titleId, int requestCode) {
        Intent launchIntent = new Intent(context, SGCellPickerWrapperActivity.class);
        // The options go into a Bundle stored under BundleWrapperBundle rather than as separate
        // extras.
        Bundle b = IntentBundleHelper.getOrCreateBundle(launchIntent, "BundleWrapperBundle");
        b.putBoolean("SGCPBWPDLE", true);
        b.putString("SGCPBWPT", context.getString(titleId));
        // The items do not go into the intent; they are handed over through the shared static
        // CellListHolder, which is created on first use.
        CellListHolder holder = CellListHolder.instance;
        if (holder == null) {
            holder = new CellListHolder();
            CellListHolder.instance = holder;
        }
        // Each openPicker replaces the held list, so only the items of the most recently opened
        // picker are held.
        holder.items = items;
        b.putBoolean("SGCPBWPUSIL", true);
        // The request code goes with the launch, so the caller can tell which field the result
        // belongs to.
        target.startActivityForResult(launchIntent, requestCode);
    }
}

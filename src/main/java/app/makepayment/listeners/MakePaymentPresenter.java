/*
 * Runs a make-payment form. It holds the chosen from account and payee, the form cell models and
 * observable view state, and turns them into a PaymentRequest. The constructor makes this
 * presenter the listener of its collaborators, and their callbacks move control along: pickers are
 * filled, a confirmation dialog leads to approval, approval either saves a one-off payee first or
 * submits directly, and the result is shown before the form resets. Status fields are shared
 * across callbacks so payment and payee-save outcomes can be shown together, then cleared. The
 * form cell models are public fields this class never assigns, so they must hold models before any
 * method reads them.
 */
package app.makepayment.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.zallenix.taxtype.selection.TaxTypeSelectionView;
import analytics.tracking.LogSink;
import app.config.AnalyticsConfig;
import app.payments.events.handler.EventHandler;
import app.payments.events.CloseEvent;
import app.payments.events.EventUtils;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.scheduler.api.DelayedCallback;
import app.scheduler.api.DelayedScheduler;
import app.session.callback.SessionListener;
import app.state.AppState;
import app.payment.picker.contract.AccountPickerContract;
import app.payment.picker.model.AccountPickerState;
import app.bank.business.mobile.common.features.payments.authorisation.presenter.AuthRequestBasePresenter;
import app.bank.business.mobile.common.features.payments.authorisation.presenter.AuthRequestPresenterBase;
import app.bank.business.mobile.common.features.payments.authorisation.presenter.contract.ApprovalView;
import app.bank.business.mobile.common.features.payments.authorisation.presenter.contract.AuthRequestView;
import app.dalnoto.BillPayeesRequestProvider;
import app.dalnoto.DalnoToCreator;
import app.dalnoto.editor.DalnoToEditor;
import app.dalnoto.model.DalnoTo;
import app.payments.model2.BillPaymentResource;
import app.payments.ui.contract.PaymentListView;
import app.payments.model3.KeyValuePair;
import app.payments.model3.PaymentRequest;
import app.payments.model3.TransactionSummary;
import accounts.model.store.AccountNumber;
import app.payments.currency.CurrencyException;
import app.core.DateUtil;
import app.ui.ImageProvider;
import app.ui.account.AccountFieldView;
import app.ui.account.contract.AccountFieldContract;
import app.ui.picker.AccountRecord;
import org.greenrobot.eventbus.Subscribe;
import app.databinding2.CellListHolder;
import app.style.UiUtils;
import app.util.IntentBundleHelper;
import ui.bnz.datepicker.DatePickerFragment;

import nz.co.belretro.droidbanking.styleguide.cellpicker.ui.SGCellPickerWrapperActivity;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGBaseCellFormModel;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggleModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextType;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.PaymentAuthorisationType;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.features.itempicker.logic.providers.AbstractPickerItemListProvider;
import nz.co.belretro.droidbusinessbanking.common.features.makeapayment.model.AccountPickerModel;
import nz.co.belretro.droidbusinessbanking.common.features.makeapayment.model.PayeePickerModel;
import nz.co.belretro.droidbusinessbanking.common.features.makeapayment.model.PaymentFrequencyPickerModel;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZImageView;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetailsModel;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

public class MakePaymentPresenter extends ServiceProxy<MakePaymentPresenter.MakePaymentView> implements EventHandler.Marker {

    public final Context context;
    public final AppState paymentDataProvider;
    public final LogSink analytics;
    /**
     * Also cast to AuthRequestPresenterBase in the constructor. It answers most rule questions
     * here: dismissibility, approval, response validity, supported auth types and their labels. It
     * also builds the confirmation dialog.
     */
    public final ApprovalView paymentRules;
    public final EventHandler loadingHelper;
    /**
     * Passed on to ViewState, which hands it to the StatementDetailsModel it builds.
     */
    public final DelayedScheduler unusedModule;
    public final AnalyticsConfig featureFlags;
    /**
     * Observable values for data binding; every visibility, enablement and progress change made by
     * this presenter goes through it.
     */
    public final ViewState formState;
    public final DalnoToEditor payeeCreator;
    public final SessionListener paymentPresenterHelper;

    public boolean statementInitialised = false;
    /**
     * markModified sets these four flags when a statement field edit differs from the stored
     * value. submitPayment reads them only to choose an analytics label, and resetForm clears
     * them; setPayee also clears theirsModifiedBill when a bill payee is chosen. The OneOff pair
     * records which side changed (theirs or yours). The Bill pair records the payee kind being
     * edited: yoursModifiedBill for a one-off payee, theirsModifiedBill for a bill payee.
     */
    public boolean yoursModifiedOneOff = false;
    public boolean theirsModifiedOneOff = false;
    public boolean yoursModifiedBill = false;
    public boolean theirsModifiedBill = false;
    /**
     * Chooses a status dialog (true) or a notice (false) when a result is shown, both in the
     * payee-save error path and through showStatusDialog in onAuthRequestResult.
     */
    public boolean recurring;
    /**
     * Cleared by resetForm and otherwise changed only by referenceListener.setAccountValid. While
     * it is false, updateSubmitEnabled hides the submit buttons for a one-off payee.
     */
    public boolean hasReference;

    /**
     * Passed to showAuthRequest and, only when paymentRules.isEnabled() is true, copied into the
     * request's dragAndDrop field.
     */
    public boolean sendReceipt;

    /**
     * Its text is returned by getDescription. That text becomes the one-off payee name in the
     * request and the payerName of a saved payee.
     */
    public SGCellFormModel descriptionModel;
    /**
     * For a one-off payment, AccountNumber parses this text into bank, branch, account and suffix
     * parts. It also becomes the identifier of a saved payee. A null input makes both
     * canSaveToPayee and canAuthorise false.
     */
    public SGCellFormModel referenceModel;
    /**
     * Amount text. formatAmount rewrites it in plain numeric form, and updateSubmitEnabled
     * requires it to be a positive money amount.
     */
    public SGCellFormModel amountModel;
    /**
     * Shows the payment date as formatted by setPaymentDate; the value itself is kept in
     * paymentDate.
     */
    public SGCellFormModel dateModel;
    /**
     * Shows the label of the default frequency chosen in setFromAccount, while recurrenceFrequency
     * keeps that frequency's key.
     */
    public SGCellFormModel frequencyModel;
    /**
     * Becomes the one-off request's reference and a saved payee's name. When
     * paymentRules.isResponseValid() is true, resetForm prefills it with the provider's account
     * name and submission requires it to be non-blank.
     */
    public SGCellFormModel codeModel;

    /**
     * Built by loadAccounts and handed to the from-account picker through CellListHolder.
     */
    public ArrayList<AccountPickerModel> fromAccounts;
    /**
     * loadPayees rebuilds this list from scratch on every call, and the payee picker receives it
     * the same way. Each bill payee's reference is its permissionLevel as text.
     */
    public ArrayList<PayeePickerModel> payeeModels;
    /**
     * Passed into accountSelector.buildState. While it is null and more than one account exists,
     * the selector's own picker model becomes the default.
     */
    public String fromAccountId;
    /**
     * Frequency key; blank means a single payment. It selects the payment type label, decides
     * whether the request gets a recurrence block, and picks both the status message and the
     * confirmation footnotes.
     */
    public String recurrenceFrequency;
    /**
     * Changed only by setPaymentDate and resetForm. setPaymentDate keeps the old value when the
     * new day fails validation; resetForm sets it to a copy of the provider's last update time.
     */
    public Date paymentDate;
    /**
     * selectedFromAccount is the default restored after each payment. currentFromAccount is the
     * account the form shows now, and the one every check reads.
     */
    public AccountPickerModel selectedFromAccount;
    public AccountPickerModel currentFromAccount;
    /**
     * loadPayees chooses or builds defaultPayee, which is restored after each payment.
     * selectedPayee is the model isOneOffPayee and isDalnoTo inspect.
     */
    public PayeePickerModel defaultPayee;
    public PayeePickerModel selectedPayee;
    /**
     * Compared with each picker model's reference in loadPayees. When it is set, only a matching
     * payee can become the default, and the select-a-payee placeholder is not built.
     */
    public String preselectedPayeeId;
    /** Set by the screen from its arguments: a payee to pay was handed in, and a from account or payee was. */
    public boolean payeePreselected;
    public boolean hasPreselection;
    /**
     * Statement details, one record per payee kind. As the statement listener and submitPayment
     * use them, name is their code, code their particulars, number their reference, branch your
     * code, type your particulars and suffix your reference. resetForm replaces both records, and
     * setPayee replaces dalnoToDetails again for each bill payee.
     */
    public AccountRecord oneOffDetails;
    public AccountRecord dalnoToDetails;
    public final TaxTypeSelectionView payeeLoader;
    public final PaymentListView dalnoToProvider;
    public final AuthRequestView paymentSubmitter;
    public final AccountPickerContract accountSelector;
    public final AccountFieldContract accountInfoLoader;
    /**
     * The constructor binds this as the payee editor's target, so results of addDalnoTo arrive
     * here.
     */
    public final DalnoToEditor.DalnoToEditCallback payeeSaveResultListener = new DalnoToEditor.DalnoToEditCallback() {
        @Override
        public void onFailure(int errorHeader, @NonNull String errorMessage) {
            // Hides loading, shows the error and recomputes the submit buttons that
            // onApprovalResult hid.
            hideLoading();
            MakePaymentPresenter.this.target.showErrorMessage(errorHeader, errorMessage);
            updateSubmitEnabled();
        }

        @Override
        public void onAdded(@NonNull BillPaymentResource dalnoTo) {
            // Stages the payee's own status. payeeStatusMessage is shown later by onEvent when the
            // matching dialog closes, unless the code below clears it first.
            payeeStatusType = StatusMessageView.StatusType.SUCCESS;
            payeeSaveMessage = context.getString(R.string.MakeAPayment_PayeeSaved);
            payeeStatusMessage = context.getString(R.string.MakeAPayment_PayeeSavedFull);
            // Evaluated before loadPayees, because loadPayees may call setPayee. For a default
            // that is not one-off, setPayee switches the recurring toggle off and so would change
            // the answer. The decision must reflect the form as it was approved.
            final boolean canSaveToPayee = canSaveToPayee(MakePaymentPresenter.this);
            loadPayees();
            analytics.logWarning("Payment", "SaveToPayee_Success");
            if (canSaveToPayee) {
                // Finds the new payee in the rebuilt list by comparing its permissionLevel with
                // each model's reference, which loadPayees builds the same way. With no match,
                // selectedPayee keeps whatever loadPayees left.
                for (PayeePickerModel payee : payeeModels) {
                    if (String.valueOf(dalnoTo.permissionLevel).equals(payee.reference)) {
                        selectedPayee = payee;
                        break;
                    }
                }
                setPayee(selectedPayee);
                // now submit the payment
                submitPayment(MakePaymentPresenter.this);
                return;
            }
            // Save-after-payment path: the payment result already stored in statusType and
            // statusMessage is shown now. When no payment status type is stored, the payee's own
            // status type is used instead.
            hideLoading();
            final StatusMessageView.StatusType statusType = MakePaymentPresenter.this.statusType != null ? MakePaymentPresenter.this.statusType : payeeStatusType;
            // fullyAuthorised was set by onAuthRequestResult before the payee was saved. Through
            // buildStatusMessage it decides whether the payee message is appended.
            final String statusMessage = buildStatusMessage(MakePaymentPresenter.this, fullyAuthorised, MakePaymentPresenter.this.statusMessage, payeeSaveMessage);
            // showStatusDialog was chosen from recurring in onAuthRequestResult.
            if (showStatusDialog) {
                MakePaymentPresenter.this.target.showStatusDialog(statusType, statusMessage);
            } else {
                MakePaymentPresenter.this.target.showNotice(statusType, statusMessage);
            }
            // clear state
            MakePaymentPresenter.this.statusMessage = "";
            // Cleared so that a later result cannot show this status again.
            MakePaymentPresenter.this.statusType = null;
            payeeSaveMessage = "";
            payeeStatusMessage = "";
            payeeStatusType = null;
        }

        @Override
        public void onError(@NonNull String errorMessage) {
            hideLoading();
            // A blank message is replaced by the generic payee-not-saved text, so the toast is
            // never empty.
            if (StringUtil.isBlank(errorMessage)) {
                errorMessage = context.getString(R.string.MakeAPayment_PayeeNotSaved);
            }
            analytics.logWarning("Payment", "SaveToPayee_Failed");
            // While canSaveToPayee still holds, the save ran before any payment, so only the error
            // is shown and the buttons are recomputed. Otherwise the payment result stored earlier
            // is shown first, followed by the error toast.
            if (canSaveToPayee(MakePaymentPresenter.this)) {
                MakePaymentPresenter.this.target.showToast(errorMessage);
                updateSubmitEnabled();
            } else {
                if (recurring) {
                    MakePaymentPresenter.this.target.showStatusDialog(statusType, statusMessage);
                } else {
                    MakePaymentPresenter.this.target.showNotice(statusType, statusMessage);
                }
                MakePaymentPresenter.this.target.showToast(errorMessage);
            }
        }
    };
    public final ImageProvider imageProvider;
    @VisibleForTesting
    public StatusMessageView.StatusType payeeStatusType;
    @VisibleForTesting
    public String payeeStatusMessage;
    @VisibleForTesting
    public StatusMessageView.StatusType statusType;
    @VisibleForTesting
    public String statusMessage;
    @VisibleForTesting
    public String payeeSaveMessage = "";
    public boolean paymentInProgress;
    /**
     * authorise and authoriseBoth record the choice from onApprovalResult and go to
     * showAuthRequest. fullyAuthorised is set from finalTwoStep before a payee is saved after a
     * payment, and onAdded reads it back. showStatusDialog is set in onAuthRequestResult and read
     * there and in onAdded.
     */
    public boolean authorise;
    public boolean authoriseBoth;
    public boolean fullyAuthorised;
    public boolean showStatusDialog;
    /**
     * Opens the shared cell picker activity for the from account. Its result comes back to the
     * screen under request code 125.
     */
    public final DelayedCallback fromAccountPickerListener = new DelayedCallback() {
        @Override
        public void execute() {
            final Intent launchIntent = new Intent(context, SGCellPickerWrapperActivity.class);
            final Bundle b;
            // The picker settings go into the bundle kept under the BundleWrapperBundle extra,
            // which is created on the intent when it is absent.
            if (launchIntent.hasExtra("BundleWrapperBundle")) {
                b = launchIntent.getBundleExtra("BundleWrapperBundle");
            } else {
                b = IntentBundleHelper.getOrCreateBundle(launchIntent, "BundleWrapperBundle");
            }
            b.putBoolean("SGCPBWPDLE", true);
            b.putString("SGCPBWPT", context.getString(R.string.From));
            // the picker reads its items from the shared holder
            CellListHolder holder = CellListHolder.instance;
            // A holder is created and installed when none exists. Each picker launch replaces its
            // items, so the holder carries only the most recently launched list.
            if (holder == null) {
                holder = new CellListHolder();
                CellListHolder.instance = holder;
            }
            holder.items = fromAccounts;
            b.putBoolean("SGCPBWPUSIL", true);
            target.startActivityForResult(launchIntent, 125);
        }
    };
    /**
     * Same launch sequence as the from-account picker, but titled with the To string and fed
     * payeeModels. The result returns under request code 126.
     */
    public final DelayedCallback payeePickerListener = new DelayedCallback() {
        @Override
        public void execute() {
            final Intent launchIntent = new Intent(context, SGCellPickerWrapperActivity.class);
            final boolean isReleaseBuild = featureFlags.isReleaseBuild();
            final Bundle b;
            if (launchIntent.hasExtra("BundleWrapperBundle")) {
                b = launchIntent.getBundleExtra("BundleWrapperBundle");
            } else {
                b = IntentBundleHelper.getOrCreateBundle(launchIntent, "BundleWrapperBundle");
            }
            b.putBoolean("SGCPBWPDLE", true);
            b.putString("SGCPBWPT", context.getString(R.string.To));
            CellListHolder holder = CellListHolder.instance;
            if (holder == null) {
                holder = new CellListHolder();
                CellListHolder.instance = holder;
            }
            holder.items = payeeModels;
            b.putBoolean("SGCPBWPUSIL", true);

            // Release builds put SGCPBWPASH and other builds put SGCPBWPSH; exactly one of the two
            // flags is set.
            if (isReleaseBuild) {
                b.putBoolean("SGCPBWPASH", true);
            } else {
                b.putBoolean("SGCPBWPSH", true);
            }
            target.startActivityForResult(launchIntent, 126);
        }
    };
    /**
     * With a one-off payee selected the screen closes; with anything else, including no payee, the
     * no-payee message is shown. The view is refreshed in both cases.
     */
    public final DelayedCallback confirmListener = new DelayedCallback() {
        @Override
        public void execute() {
            if (isOneOffPayee()) {
                target.closeScreen();
            } else {
                target.showNoPayeeMessage();
            }
            target.refreshView();
        }
    };
    /**
     * Adapter for the reference field's checks. It forwards error text and focus handling to
     * referenceModel and feeds the field's validity into the submit rules.
     */
    public final AccountFieldView referenceListener = new AccountFieldView() {
        @Override
        public void showError(@NonNull String errorMessage) {
            SGBaseCellFormModel model = referenceModel;
            // A null message clears the error rather than setting null error text.
            if (errorMessage == null) {
                model.clearError();
            } else {
                model.setErrorText(errorMessage);
            }
        }

        @Override
        public void clearError() {
            referenceModel.clearError();
        }

        @Override
        public void setFocusListener(@NonNull View.OnFocusChangeListener listener) {
            referenceModel.focusListener = listener;
        }

        @Override
        public void setAccountValid(boolean valid) {
            // Apart from resetForm, this is the only place hasReference changes.
            // updateSubmitEnabled runs at once, so the buttons follow every validity change.
            hasReference = valid;
            updateSubmitEnabled();
        }
    };
    /**
     * Bound to the payee loader through setPresenter in the constructor, not through a wrapped
     * target.
     */
    public final TaxTypeSelectionView.TaxTypeSelectionListener payeeLoadListener = new TaxTypeSelectionView.TaxTypeSelectionListener() {
        @Override
        public void onFailure(int errorHeader, @NonNull String errorMessage) {
            resetLoadingState();
            MakePaymentPresenter.this.target.showToast(errorMessage);
        }

        @Override
        public void onTaxTypesLoaded(@NonNull List<BillPaymentResource> billPayees) {
            // The received bill payees replace the provider's categories before the list is
            // rebuilt, because loadPayees reads them from there. Loading is cleared last, so any
            // progress that loadPayees itself turned on is cleared as well.
            paymentDataProvider.setCategories(billPayees);
            loadPayees();
            resetLoadingState();
        }

        @Override
        public void onErrorResponse(int header, @NonNull String message) {
            resetLoadingState();
            MakePaymentPresenter.this.target.showErrorMessage(header, message);
        }
    };
    /**
     * The constructor binds this as the payee list presenter's target. Success and failure both
     * just clear loading and show the message as a toast.
     */
    public final PaymentListView.PaymentListListener dalnoToListener = new PaymentListView.PaymentListListener() {

        @Override
        public void onSuccess(int header, @NonNull String message) {
            resetLoadingState();
            MakePaymentPresenter.this.target.showToast(message);
        }

        @Override
        public void onFailure(int header, @NonNull String message) {
            resetLoadingState();
            MakePaymentPresenter.this.target.showToast(message);
        }

        // onLoading opens the frequency picker and then clears the loading state.
        @Override
        public void onLoading() {
            showFrequencyPicker();
            resetLoadingState();
        }
    };
    /**
     * Receives changes from formState.statementDetails. Each edit handler stores the value in the
     * record for the selected payee kind: the one-off record for a one-off payee, otherwise the
     * bill payee record.
     */
    public final StatementDetailsModel.StatementDetailsListener statementListener = new StatementDetailsModel.StatementDetailsListener() {

        @Override
        public void onBusyChanged(boolean busy) {
            // When busy ends, progress is hidden. When it starts, a PCRViewed event is logged,
            // tagged with the current payment type.
            if (!busy) {
                target.hideProgress();
            } else {
                analytics.logError("Payment", "PCRViewed", getPaymentType());
            }
        }

        @Override
        public void onDescriptionChanged(@NonNull String description) {

        }

        @Override
        public void onAmountChanged(@NonNull String amount) {

        }

        // Their particulars are kept in record.code. markModified compares against the previous
        // value, so it must run before the setter overwrites it.
        @Override
        public void onTheirParticularsChanged(@NonNull String value) {
            if (isOneOffPayee()) {
                markModified(oneOffDetails.code, value, true, true);
                oneOffDetails.setCode(value);
            } else {
                markModified(dalnoToDetails.code, value, true, false);
                dalnoToDetails.setCode(value);
            }
        }

        // Your particulars are kept in record.type, with the same compare-then-store order.
        @Override
        public void onYourParticularsChanged(@NonNull String value) {
            if (isOneOffPayee()) {
                markModified(oneOffDetails.type, value, false, true);
                oneOffDetails.setType(value);
            } else {
                markModified(dalnoToDetails.type, value, false, false);
                dalnoToDetails.setType(value);
            }
        }

        // Their code is kept in record.name.
        @Override
        public void onTheirCodeChanged(@NonNull String value) {
            if (isOneOffPayee()) {
                markModified(oneOffDetails.name, value, true, true);
                oneOffDetails.setName(value);
            } else {
                markModified(dalnoToDetails.name, value, true, false);
                dalnoToDetails.setName(value);
            }
        }

        // Your code is kept in record.branch.
        @Override
        public void onYourCodeChanged(@NonNull String value) {
            if (isOneOffPayee()) {
                markModified(oneOffDetails.branch, value, false, true);
                oneOffDetails.setBranch(value);
            } else {
                markModified(dalnoToDetails.branch, value, false, false);
                dalnoToDetails.setBranch(value);
            }
        }

        // Their reference is kept in record.number.
        @Override
        public void onTheirReferenceChanged(@NonNull String value) {
            if (isOneOffPayee()) {
                markModified(oneOffDetails.number, value, true, true);
                oneOffDetails.setNumber(value);
            } else {
                markModified(dalnoToDetails.number, value, true, false);
                dalnoToDetails.setNumber(value);
            }
        }

        // Your reference is kept in record.suffix.
        @Override
        public void onYourReferenceChanged(@NonNull String value) {
            if (isOneOffPayee()) {
                markModified(oneOffDetails.suffix, value, false, true);
                oneOffDetails.setSuffix(value);
            } else {
                markModified(dalnoToDetails.suffix, value, false, false);
                dalnoToDetails.setSuffix(value);
            }
        }

        // The amount is normalised by formatAmount before the terms dialog opens.
        @Override
        public void onDetailsToggleRequested() {
            formatAmount();
            target.showTermsDialog();
        }

        // Showing or hiding the details changes which input is last, so the keyboard actions are
        // recomputed.
        @Override
        public void onDetailsVisibilityChanged(boolean visible) {
            updateStatementVisibility();
        }

        @Override
        public void onClearRequested() {
            target.clearFormErrors();
        }

        // An unchanged value returns at once, and a null old value always counts as a change.
        // Otherwise two flags are set: a side flag (theirsModifiedOneOff for their fields,
        // yoursModifiedOneOff for yours) and a kind flag (yoursModifiedBill for a one-off payee,
        // theirsModifiedBill for a bill payee). Example: their particulars edited from null to
        // "ABC" with a one-off payee sets theirsModifiedOneOff and yoursModifiedBill.
        public final void markModified(@Nullable String oldValue, @NonNull String newValue, boolean currentBeneficiary, boolean oneOff) {
            if (oldValue != null && oldValue.equals(newValue)) {
                return;
            }
            if (currentBeneficiary) {
                theirsModifiedOneOff = true;
            } else {
                yoursModifiedOneOff = true;
            }
            if (oneOff) {
                yoursModifiedBill = true;
            } else {
                theirsModifiedBill = true;
            }
        }
    };
    /**
     * The constructor binds this as paymentRules' target, so the approval dialog reports its
     * outcome here.
     */
    public final ApprovalView.ApprovalListener paymentCreateListener = new ApprovalView.ApprovalListener() {
        @Override
        public void onApprovalCancelled() {
            // Cancelling logs an analytics event, clears the in-progress flag and recomputes the
            // buttons.
            analytics.logError("Payment", "Cancelled", "Cancel");
            paymentInProgress = false;
            updateSubmitEnabled();
        }

        @Override
        public void onApprovalResult(boolean authorise, boolean authorise2Step) {
            // The two approval choices are stored for showAuthRequest, and any form errors and the
            // dialog are dismissed before sending.
            MakePaymentPresenter.this.authorise = authorise;
            authoriseBoth = authorise2Step;
            target.clearFormErrors();
            target.hideDialog();

            // Both buttons are hidden before anything is sent, so a second submission cannot start
            // while the request is pending. They return through updateSubmitEnabled on failure or
            // through resetForm on success.
            formState.submitButton.isPrimaryVisible.set(false);
            formState.submitButton.isSecondaryVisible.set(false);

            // The progress text comes from paymentRules and depends on the chosen authorise mode.
            showLoading(paymentRules.getAmountText(authorise));

            // Save-first path: createPayee runs, and onAdded submits the payment once the payee
            // exists. Otherwise the payment goes straight to submitPayment.
            if (canSaveToPayee(MakePaymentPresenter.this)) {
                createPayee(MakePaymentPresenter.this);
            } else {
                submitPayment(MakePaymentPresenter.this);
            }
            paymentInProgress = false;
        }
    };
    /**
     * The constructor binds this as the auth submitter's target, so it receives the outcome of
     * showAuthRequest.
     */
    public final AuthRequestView.AuthRequestViewListener paymentResultListener = new AuthRequestView.AuthRequestViewListener() {

        @Override
        public void onAuthRequestCancelled(int errorHeader, @Nullable String errorMessage) {
            // A blank message falls back to the general fatal error text, and the buttons are
            // recomputed so the user can try again.
            hideLoading();
            MakePaymentPresenter.this.target.showErrorMessage(errorHeader, StringUtil.isBlank(errorMessage) ? context.getString(R.string.general_fatal_error) : errorMessage);
            updateSubmitEnabled();
        }

        @Override
        public void onAuthRequestError(int errorHeader, @Nullable String errorMessage, boolean authenticating) {
            // Logs AuthoriseFailed or CreateFailed, depending on authenticating, tagged with the
            // payment type.
            String paymentType = getPaymentType();
            analytics.logError("Payment", authenticating ? "AuthoriseFailed" : "CreateFailed", paymentType);
            hideLoading();

            if (StringUtil.isBlank(errorMessage)) {
                errorMessage = context.getString(R.string.general_fatal_error);
            }

            // When canAuthorise holds, a one-off payee save was still due after this payment, and
            // only a toast is shown. Otherwise a snackbar with duration 1 is used, and any staged
            // payee-saved message is logged as SaveToPayee_FailedPayment and dropped.
            if (canAuthorise(MakePaymentPresenter.this)) {
                MakePaymentPresenter.this.target.showToast(errorMessage);
            } else {
                MakePaymentPresenter.this.target.showSnackbar(errorMessage, 1);
                if (!StringUtil.isBlank(payeeSaveMessage)) {
                    analytics.logWarning("Payment", "SaveToPayee_FailedPayment");
                    payeeSaveMessage = "";
                }
            }
            updateSubmitEnabled();
            // The provider is reset only after the buttons have been recomputed.
            paymentDataProvider.reset();
        }

        @Override
        public void onAuthRequestResult(@Nullable TransactionSummary summary, @Nullable Integer transactionId, boolean authorised, boolean canceled, boolean finalTwoStep) {
            // The approval status is shown first. The summary's balances then go to the provider,
            // which is reset, before the status is worked out.
            PaymentAuthorisationType paymentType = getAuthorisationType();
            paymentRules.showApprovalStatus(summary, transactionId, paymentType, authorised, canceled);

            paymentDataProvider.setPaymentItems(summary.balances);
            paymentDataProvider.reset();

            loadingHelper.onStart();
            // Single payment: paymentRules.formatDate builds the message from the payment date and
            // the outcome flags. Recurring: the message is paymentRules.getAccountName().
            if (StringUtil.isBlank(recurrenceFrequency)) {
                statusMessage = paymentRules.formatDate(paymentDate, authorised, canceled, finalTwoStep);
            } else {
                statusMessage = paymentRules.getAccountName();
            }
            // The status type depends only on finalTwoStep: INFORMATION when it is true, SUCCESS
            // otherwise. recurring decides only showStatusDialog.
            if (recurring) {
                if (finalTwoStep) {
                    statusType = StatusMessageView.StatusType.INFORMATION;
                } else {
                    statusType = StatusMessageView.StatusType.SUCCESS;
                }
                showStatusDialog = true;
            } else {
                if (finalTwoStep) {
                    statusType = StatusMessageView.StatusType.INFORMATION;
                } else {
                    statusType = StatusMessageView.StatusType.SUCCESS;
                }
                showStatusDialog = false;
            }

            // When canAuthorise holds, the one-off payee is saved now, after the payment, and
            // onAdded later shows the stored status merged with the payee message. canSaveToPayee
            // needs isDismissible true and canAuthorise needs it false, so for an unchanged answer
            // onAdded shows the status instead of submitting again.
            if (canAuthorise(MakePaymentPresenter.this)) {
                fullyAuthorised = finalTwoStep;
                createPayee(MakePaymentPresenter.this);
            } else {
                final String message = buildStatusMessage(MakePaymentPresenter.this, finalTwoStep, MakePaymentPresenter.this.statusMessage, payeeSaveMessage);
                // SUCCESS results use the view's dedicated success screens. Other types show the
                // built message in a status dialog or a notice, and only the notice branch hides
                // loading here.
                if (showStatusDialog) {
                    if (statusType == StatusMessageView.StatusType.SUCCESS) {
                        target.showSuccess();
                    } else {
                        target.showStatusDialog(statusType, message);
                    }
                } else {
                    if (statusType == StatusMessageView.StatusType.SUCCESS) {
                        target.showPaymentSaved();
                    } else {
                        hideLoading();
                        MakePaymentPresenter.this.target.showNotice(statusType, message);
                    }
                }
                // clear state
                statusMessage = "";
                // Cleared so that the next result starts from empty status fields.
                statusType = null;
                payeeSaveMessage = "";
                payeeStatusMessage = "";
                payeeStatusType = null;
            }
            // clear form
            currentFromAccount = null;
            // The current selections are cleared first, so setFromAccount and setPayee apply the
            // defaults as fresh choices. resetForm then empties the inputs.
            selectedPayee = null;
            setFromAccount(selectedFromAccount);
            setPayee(defaultPayee);
            resetForm();
        }
    };

    /**
     * Appends payeeMessage through IntentBundleHelper.concat when success is false or
     * paymentRules.isLoading() is true; otherwise it returns statusMessage alone. Example: success
     * true and not loading, statusMessage "Paid" and payeeMessage "Payee saved" gives "Paid".
     */
    public static String buildStatusMessage(MakePaymentPresenter presenter, boolean success, String statusMessage, String payeeMessage) {
        return !success || presenter.paymentRules.isLoading() ? IntentBundleHelper.concat(statusMessage, payeeMessage) : statusMessage;
    }

    /**
     * True only when paymentRules.isDismissible() is true, the recurring toggle is on, a one-off
     * payee is selected and the reference input is non-null. canAuthorise has the same conditions
     * with isDismissible negated. So, for an unchanged isDismissible answer, at most one of them
     * is true, and together they decide whether the payee is saved before or after the payment.
     */
    public static boolean canSaveToPayee(MakePaymentPresenter presenter) {
        presenter.paymentRules.isDismissible();
        presenter.formState.recurringToggle.toggleOn.get();
        presenter.isOneOffPayee();
        presenter.referenceModel.input.get();
        return presenter.paymentRules.isDismissible() && presenter.formState.recurringToggle.toggleOn.get() && presenter.isOneOffPayee() && presenter.referenceModel.input.get() != null;
    }

    /**
     * Save-after-payment check; see canSaveToPayee for the shared conditions.
     */
    public static boolean canAuthorise(MakePaymentPresenter presenter) {
        return !presenter.paymentRules.isDismissible() && presenter.formState.recurringToggle.toggleOn.get() && presenter.isOneOffPayee() && presenter.referenceModel.input.get() != null;
    }

    /**
     * Each collaborator is cast to a concrete presenter type so its target can be set; any other
     * implementation fails with ClassCastException. The anonymous listener fields are initialised
     * before this body runs, so they already exist when wrapped by WeakProxies.create against each
     * collaborator's targetClass.
     */
    public MakePaymentPresenter(@NonNull Context context, @NonNull LogSink analytics,
                                @NonNull AppState paymentDataProvider, @NonNull ApprovalView paymentRules, @NonNull TaxTypeSelectionView payeeLoader,
                                @NonNull AuthRequestView paymentSubmitter, @NonNull EventHandler loadingHelper, @NonNull AnalyticsConfig featureFlags,
                                @NonNull PaymentListView dalnoToProvider, @NonNull AccountPickerContract accountSelector, @NonNull AccountFieldContract accountInfoLoader,
                                @NonNull DelayedScheduler unusedModule, @NonNull SessionListener paymentPresenterHelper, @NonNull DalnoToEditor payeeCreator, @NonNull ImageProvider imageProvider) {
        super(MakePaymentView.class);
        this.formState = new ViewState(context, unusedModule);
        this.context = context;
        this.paymentDataProvider = paymentDataProvider;
        this.payeeLoader = payeeLoader;
        ((BillPayeesRequestProvider) payeeLoader).setPresenter(payeeLoadListener);
        this.analytics = analytics;
        this.paymentRules = paymentRules;
        ServiceProxy approvalPresenter = (AuthRequestPresenterBase) paymentRules;
        approvalPresenter.target = WeakProxies.create(paymentCreateListener, approvalPresenter.targetClass);
        this.paymentSubmitter = paymentSubmitter;
        ServiceProxy authRequestPresenter = (AuthRequestBasePresenter) paymentSubmitter;
        authRequestPresenter.target = WeakProxies.create(paymentResultListener, authRequestPresenter.targetClass);
        this.loadingHelper = loadingHelper;
        this.featureFlags = featureFlags;
        this.dalnoToProvider = dalnoToProvider;
        ServiceProxy paymentListPresenter = (ServiceProxy) dalnoToProvider;
        paymentListPresenter.target = WeakProxies.create(dalnoToListener, paymentListPresenter.targetClass);
        this.accountSelector = accountSelector;
        this.accountInfoLoader = accountInfoLoader;
        this.unusedModule = unusedModule;
        this.paymentPresenterHelper = paymentPresenterHelper;
        this.payeeCreator = payeeCreator;
        ServiceProxy payeeEditPresenter = (DalnoToCreator) payeeCreator;
        payeeEditPresenter.target = WeakProxies.create(payeeSaveResultListener, payeeEditPresenter.targetClass);
        this.imageProvider = imageProvider;
    }

    /**
     * Stops if getFromAccount fails, which shows its own fatal error, or shows a fatal error if
     * the payment date formats blank. Otherwise it builds the request for the selected payee kind
     * and hands it to showAuthRequest with the authorise flags and receipt choice. It then logs an
     * analytics event. The result arrives in paymentResultListener.
     */
    public static void submitPayment(MakePaymentPresenter presenter) {
        final Account account = presenter.getFromAccount();
        if (account != null) {
            final String date = DateUtil.formatIsoDate(presenter.paymentDate);
            if (StringUtil.isBlank(date)) {
                UiUtils.logFormattedMessage(presenter.analytics, "MakeAPaymentViewLogic", "Payment Date is null!");
                presenter.target.showFatalError(presenter.context.getString(R.string.general_fatal_error));
                return;
            }
            PaymentRequest request;
            // One-off: statement fields come from oneOffDetails. The destination is a
            // OneOffPayment with the parsed account number, the description as payee name and
            // codeModel's text as reference.
            if (presenter.isOneOffPayee()) {
                String amount = presenter.amountModel.input.get();
                String rec = presenter.recurrenceFrequency;
                AccountRecord d = presenter.oneOffDetails;
                String toCode = d.name;
                String toParticulars = d.code;
                String toReference = d.number;
                String fromCode = d.branch;
                String fromParticulars = d.type;
                String fromReference = d.suffix;

                // AccountNumber splits the reference text. Its parts fill the destination's bank,
                // branch, account and suffix codes.
                AccountNumber ten = new AccountNumber(presenter.referenceModel.input.get(), false);

                String name = presenter.getDescription();
                String reference = presenter.codeModel.input.get();
                request = presenter.buildPaymentRequest(amount, date, rec, toCode, toParticulars, toReference, fromCode, fromParticulars, fromReference);
                // Inner-class instances are created through their outer object, so the destination
                // must exist before its OneOffPayment.
                request.toPayee = request.new PaymentDestination();
                request.toPayee.oneOff = request.toPayee.new OneOffPayment();
                request.toPayee.oneOff.account.accountNumber = ten.accountPart;
                request.toPayee.oneOff.account.bankCode = ten.bankPart;
                request.toPayee.oneOff.account.branchCode = ten.branchPart;
                request.toPayee.oneOff.account.suffix = ten.suffixPart;
                request.toPayee.oneOff.payeeName = name;
                request.toPayee.oneOff.reference = reference;
            } else {
                // Bill payee: its reference is an index into the provider's categories. A null
                // reference or a missing category logs the problem and shows a fatal error without
                // submitting. A non-numeric reference makes Integer.valueOf throw
                // NumberFormatException.
                String payeeId = presenter.selectedPayee.reference;
                final BillPaymentResource dalnoTo = payeeId == null ? null : presenter.paymentDataProvider.getCategoryAt(Integer.valueOf(payeeId));
                if (dalnoTo == null) {
                    UiUtils.logFormattedMessage(presenter.analytics, "MakeAPaymentViewLogic", "bill payee is null! It has to be set for recurring payment.");
                    presenter.target.showFatalError(presenter.context.getString(R.string.general_fatal_error));
                    return;
                }
                String amount = presenter.amountModel.input.get();
                String rec = presenter.recurrenceFrequency;
                AccountRecord d = presenter.dalnoToDetails;
                String toCode = d.name;
                String toParticulars = d.code;
                String toReference = d.number;
                String fromCode = d.branch;
                String fromParticulars = d.type;
                String fromReference = d.suffix;
                int scheduledCount = dalnoTo.scheduledCount;

                request = presenter.buildPaymentRequest(amount, date, rec, toCode, toParticulars, toReference, fromCode, fromParticulars, fromReference);
                request.toPayee = request.new PaymentDestination();
                request.toPayee.billPayment = request.toPayee.new BillPaymentDetails();
                // The bill payee is identified in the request by its scheduledCount, written as
                // text.
                request.toPayee.billPayment.dalnoto = String.valueOf(scheduledCount);
            }
            // now raise the AuthRequest
            presenter.paymentSubmitter.showAuthRequest(account.accountNumber, request, presenter.authorise, presenter.authoriseBoth, presenter.sendReceipt);
            // A modification label is used only when the kind flag for the current payee is set:
            // yoursModifiedBill for one-off, theirsModifiedBill for a bill payee. The side flags
            // then choose Both, Theirs, Yours or NotModified. Example: a single one-off payment
            // whose their particulars were edited, with authorise false, logs Create with
            // "OneOff,PCRModifiedTheirs".
            String yodModifiedType;
            if (presenter.isOneOffPayee() && presenter.yoursModifiedBill) {
                if (presenter.theirsModifiedOneOff && presenter.yoursModifiedOneOff) {
                    yodModifiedType = "PCRModifiedBoth";
                } else if (presenter.theirsModifiedOneOff && !presenter.yoursModifiedOneOff) {
                    yodModifiedType = "PCRModifiedTheirs";
                } else if (!presenter.theirsModifiedOneOff && presenter.yoursModifiedOneOff) {
                    yodModifiedType = "PCRModifiedYours";
                } else {
                    yodModifiedType = "PCRNotModified";
                }

            } else if (presenter.isDalnoTo() && presenter.theirsModifiedBill) {
                if (presenter.yoursModifiedOneOff && !presenter.theirsModifiedOneOff) {
                    yodModifiedType = "PCRModifiedYours";
                } else if (!presenter.yoursModifiedOneOff && presenter.theirsModifiedOneOff) {
                    yodModifiedType = "PCRModifiedTheirs";
                } else if (presenter.theirsModifiedOneOff && presenter.yoursModifiedOneOff) {
                    yodModifiedType = "PCRModifiedBoth";
                } else {
                    yodModifiedType = "PCRNotModified";
                }
            } else {
                yodModifiedType = "PCRNotModified";
            }

            presenter.analytics.logError("Payment", presenter.authorise ? "Authorise" : "Create", String.format(Locale.ENGLISH, "%s,%s", presenter.getPaymentType(), yodModifiedType));
        }
    }

    /**
     * Builds a payee from the form. The identifier comes from referenceModel, payerName from the
     * description, and payeeName from codeModel, or from the provider's account name when
     * paymentRules.isResponseValid() is false. details is the same oneOffDetails object, not a
     * copy. The outcome returns through payeeSaveResultListener.
     */
    public static void createPayee(MakePaymentPresenter presenter) {
        DalnoTo payee = new DalnoTo();
        payee.identifier = presenter.referenceModel.input.get();
        payee.payerName = presenter.descriptionModel.input.get();
        payee.payeeName = presenter.codeModel.input.get();
        if (!presenter.paymentRules.isResponseValid()) {
            payee.payeeName = presenter.paymentDataProvider.getAccountName();
        }
        payee.details = presenter.oneOffDetails;
        payee.companyKey = "MakeAPayment";
        presenter.analytics.logWarning("Payment", "PayeeCreationAttempted");
        // the payment is submitted once the payee has been added
        presenter.payeeCreator.addDalnoTo(payee);
    }

    /**
     * Anything other than a one-off payee, including no selection or a placeholder, counts as
     * BillPayment.
     */
    public final PaymentAuthorisationType getAuthorisationType() {
        PaymentAuthorisationType type = PaymentAuthorisationType.BillPayment;
        if (isOneOffPayee()) {
            type = PaymentAuthorisationType.OneOffPayment;
        }
        return type;
    }

    /**
     * A recurrence is added only for a non-blank frequency, and dragAndDrop is set only when
     * paymentRules.isEnabled() is true. Both statement sides get their three fields as given.
     */
    public final PaymentRequest buildPaymentRequest(@NonNull String amount, @NonNull String date, @NonNull String frequency,
                                                    @NonNull String toCode, @NonNull String toParticulars, @NonNull String toReference,
                                                    @NonNull String fromCode, @NonNull String fromParticulars, @NonNull String fromReference) {
        PaymentRequest request = new PaymentRequest();
        request.amount = amount;
        request.date = date;
        if (paymentRules.isEnabled()) {
            request.dragAndDrop = sendReceipt;
        }
        if (!StringUtil.isBlank(frequency)) {
            request.recurrence = request.new PaymentFrequency();
            request.recurrence.paymentFrequencyCode = frequency;
        }
        request.toStatementDetails.code = toCode;
        request.toStatementDetails.particulars = toParticulars;
        request.toStatementDetails.reference = toReference;
        request.fromStatementDetails.code = fromCode;
        request.fromStatementDetails.particulars = fromParticulars;
        request.fromStatementDetails.reference = fromReference;
        return request;
    }

    /**
     * Every call ends in either openAccountPicker or showAccountError, and setFromAccount,
     * setPayee and resetForm all call it. An account with pickerType 0 passes; otherwise a one-off
     * payee needs the account to be selectable and any other payee needs showBalance. Example:
     * pickerType 1, a bill payee and showBalance false show the permission error.
     */
    public final void checkAccountPermission() {
        boolean hasPermission = true;

        // without a selected from account no error is shown
        if (currentFromAccount != null && currentFromAccount.pickerType != 0) {
            if (isOneOffPayee()) {
                if (!currentFromAccount.selectable) {
                    hasPermission = false;
                }
            } else if (!currentFromAccount.showBalance) {
                hasPermission = false;
            }
        }
        if (hasPermission) {
            target.openAccountPicker();
        } else {
            target.showAccountError(context.getString(R.string.MakeAPayment_InvalidAccountPermissionError));
        }
    }

    /**
     * Re-parses the amount in base currency and writes it back with prefix, suffix, thousands
     * separator and negative symbol hidden. Blank text is left alone; a parse failure is logged
     * and the text is kept.
     */
    public final void formatAmount() {
        try {
            if (!StringUtil.isBlank(amountModel.input.get())) {
                Money m = new Money(amountModel.input.get(), Currency.baseCurrency);
                amountModel.input.set(m.formatWithoutCode(Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Hide, Money.NegativeAmountSymbol.Hide));
            }
        } catch (CurrencyException ex) {
            analytics.logWarning("ApplicationRuntimeExceptions", "MoneyParseException");
        }
    }

    /**
     * Looks up the account by currentFromAccount.subtitle, so currentFromAccount must be non-null.
     * A null id or an unknown account shows a fatal error and returns null, and callers only need
     * to stop.
     */
    @Nullable
    public final Account getFromAccount() {
        final String fromAccountId = currentFromAccount.subtitle;
        if (fromAccountId == null) {
            UiUtils.logFormattedMessage(analytics, "MakeAPaymentViewLogic", "From Account id is null!");
            target.showFatalError(context.getString(R.string.general_fatal_error));
            return null;
        }

        final Account cachedAccount = paymentDataProvider
                .getAccountById(fromAccountId);
        if (cachedAccount == null) {
            UiUtils.logFormattedMessage(analytics, "MakeAPaymentViewLogic", "From Account is null!");
            target.showFatalError(context.getString(R.string.general_fatal_error));
            return null;
        }
        return cachedAccount;
    }

    public final String getDescription() {
        return descriptionModel.input.get();
    }

    /**
     * The label combines payee kind and recurrence. Example: a bill payee with a frequency set
     * gives BillPaymentRecurring. A placeholder of type 0 counts as a bill payee, and no payee
     * gives Unknown.
     */
    public final String getPaymentType() {
        if (isOneOffPayee()) {
            if (StringUtil.isBlank(recurrenceFrequency)) {
                return "OneOff";
            } else {
                return "OneOffRecurring";
            }
        } else if (isDalnoTo()) {
            if (StringUtil.isBlank(recurrenceFrequency)) {
                return "BillPayment";
            } else {
                return "BillPaymentRecurring";
            }
        } else {
            return "Unknown";
        }
    }

    /**
     * Clears only the observable progress state; hideLoading also hides the view's spinner and
     * progress.
     */
    public final void resetLoadingState() {
        formState.progressVisible.set(false);
        formState.progressMessage.set("");
        formState.loading.set(false);
    }

    // payee types: 3 is a bill payee, 0 a placeholder
    public final boolean isDalnoTo() {
        // The placeholder also counts here, so code that needs a real bill payee checks type 3 as
        // well, as updateSubmitEnabled does.
        return selectedPayee != null && (selectedPayee.payeeType == 3 || selectedPayee.payeeType == 0);
    }

    // payee type 2 is a one-off payee
    public final boolean isOneOffPayee() {
        return selectedPayee != null && selectedPayee.payeeType == 2;
    }

    /**
     * Builds one picker model per provider frequency and opens the shared picker under request
     * code 127. Unlike the other two pickers, it sets SGCPBWPDLE to false.
     */
    public final void showFrequencyPicker() {
        ArrayList models = new ArrayList<>();

        List<KeyValuePair> frequencies = paymentDataProvider.getPaymentFrequencies();
        // Without a frequency list the picker is not opened; a toast explains instead.
        if (frequencies == null) {
            UiUtils.logFormattedMessage(analytics, "MakeAPaymentViewLogic", "Payment frequencies unavailable");
            target.showToast(context.getString(R.string.MakeAPayment_PaymentFrequenciesErrorMessage));
            return;
        }
        for (KeyValuePair item : frequencies) {
            // Each entry's key identifies the model, and its value is shown as the title.
            SGCellToggleModel t = new PaymentFrequencyPickerModel(item.key);
            t.title.set(item.value);
            models.add(t);
        }

        final Intent launchIntent = new Intent(context, SGCellPickerWrapperActivity.class);
        final Bundle b;
        if (launchIntent.hasExtra("BundleWrapperBundle")) {
            b = launchIntent.getBundleExtra("BundleWrapperBundle");
        } else {
            b = IntentBundleHelper.getOrCreateBundle(launchIntent, "BundleWrapperBundle");
        }
        CellListHolder holder = CellListHolder.instance;
        if (holder == null) {
            holder = new CellListHolder();
            CellListHolder.instance = holder;
        }
        holder.items = models;
        b.putBoolean("SGCPBWPUSIL", true);
        b.putString("SGCPBWPT", context.getString(R.string.MakeAPayment_FrequencyActionBarTitle));
        b.putBoolean("SGCPBWPDLE", false);

        target.startActivityForResult(launchIntent, 127);
    }

    /**
     * Example: three accounts and no fromAccountId take accountSelector's own picker model. A
     * single account, or a given id, takes state.selectedAccount.
     */
    public final void loadAccounts() {
        AccountPickerState state;
        state = accountSelector.buildState(paymentRules.getResourceActions(), paymentRules.getResourceAction(), fromAccountId, accountSelector.getWarningType());
        fromAccounts = state.accounts;

        if (fromAccounts.size() > 1 && fromAccountId == null) {
            selectedFromAccount = accountSelector.getAccountPickerModel();
        } else {
            selectedFromAccount = state.selectedAccount;
        }
        // setFromAccount then applies the choice, including its frequency and permission effects.
        setFromAccount(selectedFromAccount);
    }

    /**
     * Rebuilds payeeModels in up to two parts, then settles the default. defaultPayee is assigned
     * only while it is null, so an earlier choice survives reloads unless a placeholder case below
     * replaces it.
     */
    public final void loadPayees() {
        payeeModels = new ArrayList<>();

        // When isOffline() is true, a one-off entry with reference "-999" is added. It becomes the
        // default when nothing is preselected or the preselection equals that reference.
        if (paymentDataProvider.isOffline()) {
            PayeePickerModel oneOffModel = new PayeePickerModel();
            oneOffModel.reference = "-999";
            oneOffModel.setPayeeType(AbstractPickerItemListProvider.ItemType.OneOffPayee);
            oneOffModel.primaryText.set(new SpannableString(context.getString(R.string.MakeAPayment_PickerItemOneOffText)));
            oneOffModel.primaryTextType.set(SGTextType.SGTextName);
            oneOffModel.secondaryTextType.set(SGTextType.SGTextAccountNumbers);
            oneOffModel.favourite = false;
            if (featureFlags.isDebugMode()) {
                oneOffModel.imageModel.iconBitmap.set(imageProvider.loadDrawable(R.drawable.oneoffpayment));
            }
            oneOffModel.secondaryText.set(new SpannableString(context.getString(R.string.MakeAPayment_NewPayee)));
            payeeModels.add(oneOffModel);

            if (defaultPayee == null) {
                if (preselectedPayeeId == null || preselectedPayeeId.equals(oneOffModel.reference)) {
                    defaultPayee = oneOffModel;
                }
            }
        }

        // Authenticated and refreshing: one model is built per provider category. Authenticated
        // but not refreshing: loading is shown and the loader's errors are cleared instead;
        // payeeLoadListener rebuilds the list when payees arrive.
        if (paymentDataProvider.isAuthenticated()) {
            if (paymentDataProvider.isRefreshing()) {
                for (final BillPaymentResource lhs : paymentDataProvider.getCategories()) {
                    final PayeePickerModel model = new PayeePickerModel();
                    model.primaryTextType.set(SGTextType.SGTextName);
                    model.secondaryTextType.set(SGTextType.SGTextAccountNumbers);
                    model.tertiaryTextType.set(SGTextType.SGTextDetails);
                    // The same text form that onAdded matches against and submitPayment and
                    // setPayee parse as a category index.
                    model.reference = Integer.toString(lhs.permissionLevel);
                    model.setPayeeType(AbstractPickerItemListProvider.ItemType.DalnoTo);

                    String accountNumber = lhs.accountNumber != null ? lhs.accountNumber : "";
                    // A success icon is added only when pendingCount is not -1 and the account
                    // number is non-empty. Both branches show the account number as primary text.
                    if (lhs.pendingCount != -1 && !accountNumber.isEmpty()) {
                        model.primaryText.set(new SpannableString(accountNumber));
                        model.imageModel.imageResource.set(R.drawable.ic_status_success);
                    } else {
                        model.primaryText.set(new SpannableString(lhs.accountNumber != null ? lhs.accountNumber : ""));
                    }
                    // favourite is true when the payee has no pending payments; setPayee turns it
                    // into the image type.
                    model.favourite = !lhs.hasPendingPayments();
                    model.tertiaryText.set(new SpannableString(!StringUtil.isBlank(lhs.accountName) ? lhs.accountName : ""));
                    model.secondaryText.set(new SpannableString(lhs.reference != null ? lhs.reference : ""));
                    if (featureFlags.isDebugMode()) {
                        model.imageModel.iconBitmap.set(imageProvider.loadBitmapFromPath(lhs.permissionLevel + "," + lhs.pendingCount));
                    }
                    payeeModels.add(model);

                    // Without a preselection, the first bill payee becomes the default; with one,
                    // only a matching reference does.
                    if (defaultPayee == null) {
                        if (preselectedPayeeId != null) {
                            if (UiUtils.equalsNullSafe(preselectedPayeeId, model.reference)) {
                                defaultPayee = model;
                            }
                        } else {
                            defaultPayee = model;
                        }
                    }
                }
            } else {
                showLoading(context.getString(R.string.MakeAPayment_LoadingPayees));
                payeeLoader.clearErrors();
            }
        }

        // Refreshing with nothing added: a no-payees placeholder replaces the default.
        if (paymentDataProvider.isRefreshing() && payeeModels.size() == 0) {
            defaultPayee = new PayeePickerModel();
            defaultPayee.primaryText.set(new SpannableString(context.getString(R.string.MakeAPayment_NoPayees)));
            defaultPayee.primaryTextType.set(SGTextType.SGTextName);
            defaultPayee.secondaryTextType.set(SGTextType.SGTextAccountNumbers);
            defaultPayee.setPayeeType(AbstractPickerItemListProvider.ItemType.Placeholder);
        } else if (!paymentDataProvider.isOffline() && payeeModels.size() > 1 && preselectedPayeeId == null) {
            // When isOffline() is false, with more than one entry and no preselection, a
            // select-a-payee placeholder replaces any default chosen above, so the user must pick.
            defaultPayee = new PayeePickerModel();
            defaultPayee.primaryTextType.set(SGTextType.SGTextName);
            defaultPayee.secondaryTextType.set(SGTextType.SGTextAccountNumbers);
            defaultPayee.primaryText.set(new SpannableString(context.getString(R.string.ObjectPicker_SelectPayee)));
            defaultPayee.setPayeeType(AbstractPickerItemListProvider.ItemType.Placeholder);
        }
        // The default is applied, and the buttons recomputed, only when one exists.
        if (defaultPayee != null) {
            setPayee(defaultPayee);
            updateSubmitEnabled();
        }
    }

    /**
     * Empties every input and the statement details, restores the dates and flags, and rechecks
     * the buttons and the account permission.
     */
    public final void resetForm() {
        // A copy of the last update time is stored first, so paymentDate is never null if
        // setPaymentDate rejects the day and keeps the old value. Copying keeps later changes to
        // this Date from reaching the provider's object.
        paymentDate = new Date(paymentDataProvider.getLastUpdated().getTime());
        hasReference = false;

        descriptionModel.input.set("");
        referenceModel.input.set("");
        amountModel.input.set("");
        setPaymentDate(paymentDataProvider.getLastUpdated());
        frequencyModel.input.set("");
        codeModel.input.set("");
        // The code field is shown only for a one-off payee while paymentRules.isResponseValid() is
        // true.
        formState.dalnoToVisible.set(isOneOffPayee() && paymentRules.isResponseValid());
        if (paymentRules.isResponseValid()) {
            codeModel.input.set(paymentDataProvider.getAccountName());
        }

        formState.statementDetails.detailsVisible.set(false);
        dalnoToDetails = new AccountRecord();
        oneOffDetails = new AccountRecord();
        StatementDetailsModel statementDetails = formState.statementDetails;
        statementDetails.theirParticularsInput.set("");
        statementDetails.theirCodeInput.set("");
        statementDetails.theirReferenceInput.set("");
        statementDetails.yourCodeInput.set("");
        statementDetails.yourParticularsInput.set("");
        statementDetails.yourReferenceInput.set("");
        // Keyboard actions are recomputed after the details section has been collapsed.
        updateStatementVisibility();
        oneOffDetails = new AccountRecord();
        yoursModifiedBill = false;
        dalnoToDetails = new AccountRecord();
        theirsModifiedBill = false;
        // The buttons and the account permission are checked against the emptied form; the
        // recurring toggle is turned off last.
        updateSubmitEnabled();
        checkAccountPermission();
        yoursModifiedOneOff = false;
        theirsModifiedOneOff = false;
        formState.recurringToggle.toggleOn.set(false);
    }

    /**
     * Clears the observable progress and also hides the view's spinner and progress indicator.
     */
    public void hideLoading() {
        resetLoadingState();
        target.hideSpinner();
        target.hideProgress();
    }

    /**
     * Only the their-side statement fields and section follow editable; the your-side fields are
     * left as they are.
     */
    public final void setStatementFlags(boolean editable) {
        formState.statementDetails.theirParticularsEnabled.set(editable);
        formState.statementDetails.theirCodeEnabled.set(editable);
        formState.statementDetails.theirReferenceEnabled.set(editable);
        formState.statementDetails.theirSectionEnabled.set(editable);
    }

    /**
     * Builds the main confirmation text (zeroym) and a footnote (oneym), then asks paymentRules
     * for the approval dialog. It returns early when getFromAccount fails. It logs and throws
     * NullPointerException when no payee kind is selected or either text ends up blank, including
     * after an amount that Money cannot parse.
     */
    public final void showConfirmDialog(boolean canSaveToPayee) {
        String oneym = "";
        Account account = getFromAccount();
        if (account == null) {
            return;
        }
        String zeroym;

        try {
            // The amount is parsed in base currency and shown with thousands separators.
            Money y = new Money(amountModel.input.get(), Currency.baseCurrency);
            StringBuilder b = new StringBuilder();
            if (isOneOffPayee()) {
                b.append(context.getString(R.string.MakeAPayment_ConfirmOOPMessage,
                        y.formatWithoutCode(Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Hide),
                        account.productName, getDescription(), referenceModel.input.get()));
                // An "on <date>" suffix is added when the payment is not on the same day as the
                // provider's last update.
                if (!DateUtil.isSameDay(this.paymentDate, paymentDataProvider.getLastUpdated())) {
                    b.append(" ");
                    IntentBundleHelper.appendResourceString(context, R.string.MakeAPayment_FootnoteOn, b, " ");
                    b.append(DateUtil.formatDate(this.paymentDate));
                }
            } else if (isDalnoTo()) {
                // The selected reference indexes the provider's categories, as in submitPayment; a
                // missing category logs and throws.
                BillPaymentResource dalnoTo = selectedPayee.reference == null ? null : paymentDataProvider.getCategoryAt(Integer.valueOf(selectedPayee.reference));
                if (dalnoTo == null) {
                    UiUtils.logFormattedMessage(analytics, "MakeAPaymentViewLogic", String.format(Locale.ENGLISH, "DalnoTo is null for index %s", selectedPayee.reference));
                    throw new NullPointerException();
                } else {
                    String payeeName = dalnoTo.accountNumber;
                    if (!StringUtil.isBlank(dalnoTo.accountName)) {
                        // Example: accountNumber "Rent" and accountName "Flat 2" give "Rent — Flat
                        // 2".
                        payeeName = dalnoTo.accountNumber + " \u2014 " + dalnoTo.accountName;
                    }

                    b.append(context.getString(R.string.MakeAPayment_ConfirmBPMessage,
                            y.formatWithoutCode(Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Hide),
                            account.productName, payeeName));
                }
                if (!DateUtil.isSameDay(this.paymentDate, paymentDataProvider.getLastUpdated())) {
                    b.append(" ");
                    IntentBundleHelper.appendResourceString(context, R.string.MakeAPayment_FootnoteOn, b, " ");
                    b.append(DateUtil.formatDate(this.paymentDate));
                }
            } else {
                UiUtils.logFormattedMessage(analytics, "MakeAPaymentViewLogic", String.format(Locale.ENGLISH, "Unknown dialog identifier type of %d", Integer.valueOf(selectedPayee.payeeType)));
                throw new NullPointerException();
            }

            zeroym = b.toString();
        } catch (CurrencyException ex) {
            analytics.logWarning("ApplicationRuntimeExceptions", "MoneyParseException");
            zeroym = "";
        }

        // Footnote choice for a one-off payee. Single same-day payment: Footnote9 for a credit
        // card, else Footnote12. Single later payment: Footnote11_oop for a credit card, else
        // Footnote10. Recurring: Footnote16 on the same day, else Footnote10.
        if (isOneOffPayee()) {
            final boolean notRecurring = StringUtil.isBlank(recurrenceFrequency);
            StringBuilder str = new StringBuilder();
            if (notRecurring) {
                if (DateUtil.isSameDay(this.paymentDate, paymentDataProvider.getLastUpdated())) {
                    if (account.isCreditCard()) {
                        str.append(context.getString(R.string.Payments_Footnote9));
                    } else {
                        str.append(context.getString(R.string.Payments_Footnote12));
                    }
                } else {
                    if (account.isCreditCard()) {
                        str.append(context.getString(R.string.Payments_Footnote11_oop));
                    } else {
                        str.append(context.getString(R.string.Payments_Footnote10));
                    }
                }
            } else {
                if (DateUtil.isSameDay(this.paymentDate, paymentDataProvider.getLastUpdated())) {
                    str.append(context.getString(R.string.Payments_Footnote16));
                } else {
                    str.append(context.getString(R.string.Payments_Footnote10));
                }
            }
            // Example: a footnote "Paid today" on an account where isHipAccount() is true becomes
            // "Paid today. " followed by Footnote14 and a final "." added below. When the footnote
            // already ends with ".", only a space is inserted.
            boolean needsFullStop = false;
            if (account.isHipAccount()) {
                if (str.length() > 0) {
                    if (str.charAt(str.length() - 1) != '.') {
                        str.append(". ");
                    } else {
                        str.append(" ");
                    }
                    needsFullStop = true;
                }
                str.append(context.getString(R.string.Payments_Footnote14));
            }
            // When DateUtil reports another time zone, the timezone note is appended. In this
            // branch ". " separates it from any earlier text whatever the last character is.
            if (!DateUtil.isNzTimeZone()) {
                if (str.length() > 0) {
                    str.append(". ");
                    needsFullStop = true;
                }
                str.append(context.getString(R.string.Payments_Timezone));
            }
            if (needsFullStop) {
                str.append(".");
            }
            oneym = str.toString();
        } else if (isDalnoTo()) {
            // Same layout as the one-off branch, but credit cards use Footnote13 for a same-day
            // single payment and Footnote11_bp for a later one.
            boolean notRecurring = StringUtil.isBlank(recurrenceFrequency);
            StringBuilder str = new StringBuilder();
            if (notRecurring) {
                if (DateUtil.isSameDay(this.paymentDate, paymentDataProvider.getLastUpdated())) {
                    if (account.isCreditCard()) {
                        str.append(context.getString(R.string.Payments_Footnote13));
                    } else {
                        str.append(context.getString(R.string.Payments_Footnote12));
                    }
                } else {
                    if (account.isCreditCard()) {
                        str.append(context.getString(R.string.Payments_Footnote11_bp));
                    } else {
                        str.append(context.getString(R.string.Payments_Footnote10));
                    }
                }
            } else {
                if (DateUtil.isSameDay(this.paymentDate, paymentDataProvider.getLastUpdated())) {
                    str.append(context.getString(R.string.Payments_Footnote16));
                } else {
                    str.append(context.getString(R.string.Payments_Footnote10));
                }
            }
            boolean needsFullStop = false;
            if (account.isHipAccount()) {
                if (str.length() > 0) {
                    if (str.charAt(str.length() - 1) != '.') {
                        str.append(". ");
                    } else {
                        str.append(" ");
                    }
                    needsFullStop = true;
                }
                str.append(context.getString(R.string.Payments_Footnote14));
            }
            if (!DateUtil.isNzTimeZone()) {
                // Here the separator depends on the last character, as for the isHipAccount note.
                if (str.length() > 0) {
                    if (str.charAt(str.length() - 1) != '.') {
                        str.append(". ");
                    } else {
                        str.append(" ");
                    }
                    needsFullStop = true;
                }
                str.append(context.getString(R.string.Payments_Timezone));
            }
            if (needsFullStop) {
                str.append(".");
            }
            oneym = str.toString();
        }

        // Both texts must be non-blank for the dialog. canSaveToPayee and the authorisation type
        // go to createAuthDialog, and the user's choice returns through paymentCreateListener.
        if (!StringUtil.isBlank(oneym) && !StringUtil.isBlank(zeroym)) {
            PaymentAuthorisationType type = getAuthorisationType();
            final BNZMaterialAlertDialogFragment confirmDialog = paymentRules.createAuthDialog(zeroym, oneym, canSaveToPayee, type);
            target.showDialog(confirmDialog);
        } else {
            UiUtils.logFormattedMessage(analytics, "MakeAPaymentViewLogic", String.format(Locale.ENGLISH, "Unknown dialog identifier type of %d", Integer.valueOf(selectedPayee.payeeType)));
            throw new NullPointerException();
        }
    }

    /**
     * Sets all three progress fields together; resetLoadingState undoes exactly these.
     */
    public final void showLoading(String message) {
        formState.progressVisible.set(true);
        formState.progressMessage.set(message);
        formState.loading.set(true);
    }

    /**
     * A day before the provider's last update is rejected as past. A compareDays result of exactly
     * 1 against the latest payment date is rejected as too far ahead. A rejected date shows a
     * toast and leaves paymentDate unchanged.
     */
    public void setPaymentDate(Date date) {
        String message;
        if (DateUtil.compareDays(date, paymentDataProvider.getLastUpdated()) < 0) {
            message = context.getString(R.string.MakeAPayment_DateIsPastErrorMessage);
        } else if (DateUtil.compareDays(date, paymentDataProvider.getLatestPaymentDate()) == 1) {
            message = context.getString(R.string.MakeAPayment_InvalidFutureDateErrorMessage);
        } else {
            message = "";
        }
        if (StringUtil.isBlank(message)) {
            this.paymentDate = date;
        } else {
            target.showToast(message);
        }
        // The date cell is refreshed from paymentDate even after a rejection, so it shows the date
        // still in force.
        dateModel.input.set(DateUtil.formatRelativeDate(context, this.paymentDate, paymentDataProvider.getLastUpdated()));
    }

    /**
     * A null model still updates the date rule and the permission check but leaves the view's
     * account details untouched. With an icon, the account subtitle is passed as the image key.
     */
    public final void setFromAccount(AccountPickerModel model) {
        currentFromAccount = model;
        if (model != null) {
            if (model.hasIcon.get()) {
                target.setFromAccountDetails(BNZImageView.ImageType.Account, model.subtitle, model.subtitleText.get(), model.linkText.get());
            } else {
                target.setFromAccountDetails(null, null, model.subtitleText.get(), model.linkText.get());
            }
        }
        boolean recurrenceAllowed;
        // Date and frequency are enabled only when paymentRules.isApprovalRequired() is true and
        // the account is absent, of pickerType 0, or hidden.
        if (paymentRules.isApprovalRequired()) {
            AccountPickerModel account = currentFromAccount;
            recurrenceAllowed = account == null || account.pickerType == 0 || account.hidden;
        } else {
            recurrenceAllowed = false;
        }
        formState.dateEnabled.set(recurrenceAllowed);
        if (recurrenceAllowed) {
            // The provider's selected item becomes the default frequency. A null item is logged
            // and shown as a toast, leaving recurrenceFrequency as it was.
            final KeyValuePair defaultItem = paymentDataProvider.getSelectedItem();
            if (defaultItem == null) {
                UiUtils.logFormattedMessage(analytics, "MakeAPaymentViewLogic", context.getString(R.string.DEFAULT_FREQUENCY_ERROR));
                target.showToast(context.getString(R.string.MakeAPayment_PaymentFrequenciesErrorMessage));
            } else {
                recurrenceFrequency = defaultItem.key;
                frequencyModel.input.set(defaultItem.value);
                formState.dateEnabled.set(true);
            }
        }
        checkAccountPermission();
    }

    /**
     * Gives the last visible input the Done keyboard action and the earlier ones Next. Details
     * shown: amount, and code if visible, get Next. Details hidden: with code visible, amount gets
     * Next and code gets Done; without it, amount gets Done.
     */
    public final void updateStatementVisibility() {
        if (formState.statementDetails.detailsVisible.get()) {
            amountModel.imeAction.set(EditorInfo.IME_ACTION_NEXT);
            if (formState.dalnoToVisible.get()) {
                codeModel.imeAction.set(EditorInfo.IME_ACTION_NEXT);
            }
        } else {
            if (formState.dalnoToVisible.get()) {
                amountModel.imeAction.set(EditorInfo.IME_ACTION_NEXT);
                codeModel.imeAction.set(EditorInfo.IME_ACTION_DONE);
            } else {
                amountModel.imeAction.set(EditorInfo.IME_ACTION_DONE);
            }
        }
    }

    public final void updateSubmitEnabled() {
        PaymentAuthorisationType type = getAuthorisationType();
        // Primary enablement depends only on whether paymentRules supports the current
        // authorisation type; visibility follows the form checks below.
        formState.submitButton.isPrimaryEnabled.set(paymentRules.isAuthTypeSupported(type));
        boolean enabled = false;
        final boolean hasAccounts = currentFromAccount != null && selectedPayee != null;
        if (hasAccounts) {
            // selected starts from pickerType and is cleared by each failing rule. Example: a
            // one-off payee with amount and description filled but hasReference false keeps the
            // buttons hidden.
            boolean selected = currentFromAccount.pickerType != 0;
            final boolean dalnoToSelected = isDalnoTo() && selectedPayee.payeeType == 3;
            final boolean oneOffSelected = isOneOffPayee();
            // A placeholder of type 0 passes isDalnoTo but fails the type-3 check, so it never
            // makes the buttons visible.
            if (!dalnoToSelected && !oneOffSelected) {
                selected = false;
            }
            if (StringUtil.isBlank(amountModel.input.get()) || !UiUtils.isPositiveMoneyAmount(amountModel.input.get())) {
                selected = false;
            }

            // A one-off payee also needs a description, a valid non-blank reference, a code when
            // paymentRules.isResponseValid() is true, and a selectable account. A bill payee needs
            // showBalance instead.
            if (oneOffSelected) {
                if (StringUtil.isBlank(getDescription())) {
                    selected = false;
                }
                if (!hasReference || StringUtil.isBlank(referenceModel.input.get())) {
                    selected = false;
                }
                if (paymentRules.isResponseValid() && StringUtil.isBlank(codeModel.input.get())) {
                    selected = false;
                }
                if (currentFromAccount.selectable) {
                    enabled = selected;
                }
            } else if (currentFromAccount.showBalance) {
                enabled = selected;
            }
            // Both buttons always share one visibility.
            formState.submitButton.isPrimaryVisible.set(enabled);
            formState.submitButton.isSecondaryVisible.set(enabled);
            return;
        }
        formState.submitButton.isPrimaryVisible.set(false);
        formState.submitButton.isSecondaryVisible.set(false);
    }

    /**
     * Applies a payee choice. It sets amount and code field state, offers the recurring toggle,
     * labels the submit button, fills and binds the statement record for the payee kind, then
     * recomputes the keyboard actions, the buttons and the account permission.
     */
    public final void setPayee(PayeePickerModel model) {
        selectedPayee = model;

        // Only a one-off payee enables the amount field and can show the code field.
        final boolean payeeSelected = isOneOffPayee();
        formState.amountEnabled.set(payeeSelected);
        formState.dalnoToVisible.set(payeeSelected && paymentRules.isResponseValid());

        PaymentAuthorisationType type = PaymentAuthorisationType.BillPayment;
        if (payeeSelected) {
            type = PaymentAuthorisationType.OneOffPayment;
            // The recurring toggle is offered only for a one-off payee while the provider is
            // ready. Otherwise it is hidden and switched off, which also makes canSaveToPayee and
            // canAuthorise false.
            if (paymentDataProvider.isReady()) {
                formState.recurringVisible.set(true);
            } else {
                formState.recurringVisible.set(false);
                formState.recurringToggle.toggleOn.set(false);
            }
        } else {
            formState.recurringVisible.set(false);
            formState.recurringToggle.toggleOn.set(false);
        }

        // The button label comes from paymentRules for BillPayment or OneOffPayment.
        formState.submitButton.primaryText.set(paymentRules.getAuthTypeLabel(type));
        final boolean dalnoToSelected = isDalnoTo();
        BillPaymentResource dalnoTo = null;
        if (dalnoToSelected) {
            String id;
            BNZImageView.ImageType type1;
            // An image is passed only when the model has an icon bitmap. Then favourite selects
            // UnregisteredPayee and otherwise RegisteredPayee, with the reference as key.
            if (model.imageModel.iconBitmap.get() != null) {
                id = model.reference;
                type1 = model.favourite ? BNZImageView.ImageType.UnregisteredPayee : BNZImageView.ImageType.RegisteredPayee;
            } else {
                id = null;
                type1 = null;
            }
            ObservableField tertiaryText = model.tertiaryText;
            tertiaryText.set(tertiaryText.get());
            // A fresh record and a cleared flag stop edits made for an earlier bill payee from
            // carrying over.
            dalnoToDetails = new AccountRecord();
            theirsModifiedBill = false;
            String ref = model.reference;
            if (ref != null) {
                dalnoTo = paymentDataProvider.getCategoryAt(Integer.valueOf(ref));
            }
            // The payee's stored fields prefill the record before it is bound.
            if (dalnoTo != null) {
                dalnoToDetails.setType(dalnoTo.availableBalance);
                dalnoToDetails.setBranch(dalnoTo.currency);
                dalnoToDetails.setSuffix(dalnoTo.status);
                dalnoToDetails.setCode(dalnoTo.productCode);
                dalnoToDetails.setName(dalnoTo.productName);
                dalnoToDetails.setNumber(dalnoTo.balance);
                // The their side is editable only when the payee's frequency is "T", ignoring
                // case.
                setStatementFlags("T".equalsIgnoreCase(dalnoTo.frequency));
            }
            MakePaymentView view = this.target;
            String payeeName = String.valueOf(model.primaryText.get());
            // drop trailing whitespace
            int length = payeeName.length();
            // Example: "Rent  " becomes "Rent", and an empty name stays empty.
            if (length != 0) {
                while (length != 0 && Character.isWhitespace(payeeName.charAt(length - 1))) {
                    length--;
                }
                payeeName = payeeName.substring(0, length);
            }
            view.setPayeeDetails(type1, id, payeeName, String.valueOf(model.tertiaryText.get()));
            // The statement section now edits dalnoToDetails, so later edits go to this record.
            formState.statementDetails.bindStatement(dalnoToDetails);
        } else if (payeeSelected) {
            // One-off: both text lines come from the model, the one-off record is bound, the their
            // side is editable and the section can collapse.
            this.target.setPayeeDetails(null, null, String.valueOf(model.primaryText.get()), String.valueOf(model.secondaryText.get()));
            formState.statementDetails.bindStatement(oneOffDetails);
            setStatementFlags(true);
            formState.statementDetails.collapsible.set(true);
        } else {
            // Neither kind, such as a placeholder: the section is collapsed and cannot be
            // expanded.
            formState.statementDetails.collapsible.set(false);
            formState.statementDetails.detailsVisible.set(false);
        }
        updateStatementVisibility();
        // While paymentRules is awaiting a response, a bill payee shows a busy note in the
        // your-particulars value; in every other case busy is cleared.
        if (paymentRules.isAwaitingResponse()) {
            if (isDalnoTo()) {
                formState.statementDetails.yourParticularsValue.set(context.getString(R.string.MakeAPayment_StatementDetailsDalnoToSelectedMessage));
                formState.statementDetails.busy.set(true);
            } else {
                formState.statementDetails.busy.set(false);
            }
        } else {
            formState.statementDetails.busy.set(false);
        }

        // Runs after every selection change, so the buttons and the account check always reflect
        // the new payee.
        updateSubmitEnabled();
        checkAccountPermission();
    }

    /**
     * Releases this presenter's view first, then disconnects paymentRules, payeeLoader,
     * paymentSubmitter, dalnoToProvider and accountInfoLoader.
     */
    @Override
    public void disconnect() {
        super.disconnect();
        paymentRules.disconnect();
        payeeLoader.disconnect();
        paymentSubmitter.disconnect();
        dalnoToProvider.disconnect();
        accountInfoLoader.disconnect();
    }

    /**
     * Shows the staged payee notice at most once. It needs dialog id 1, an action ordinal of 0 or
     * 3 and a non-blank message; afterwards the message and type are nulled.
     */
    @Subscribe
    public void onEvent(@NonNull BNZMaterialAlertDialogFragment.AlertDialogEvent event) {
        if (event.dialogId == 1) {
            int ordinal = event.action.ordinal();
            if ((ordinal == 0 || ordinal == 3) && !StringUtil.isBlank(payeeStatusMessage)) {
                target.showNotice(payeeStatusType, payeeStatusMessage);
                payeeStatusMessage = null;
                payeeStatusType = null;
            }
        }
    }

    /**
     * Both account events reload the from accounts, which also reapplies the selection through
     * setFromAccount.
     */
    @Subscribe
    public void subscribeCustomerAccountInfoUpdatedEvent(@NonNull CloseEvent ignored) {
        loadAccounts();
    }

    @Subscribe
    public void subscribeCustomerAccountListUpdatedEvent(@NonNull EventUtils ignored) {
        loadAccounts();
    }

    /**
     * The selected date is logged, then validated and shown by setPaymentDate.
     */
    @Subscribe
    public void subscribeDateSelectedEvent(@NonNull DatePickerFragment.DateSelectedEvent event) {
        analytics.logWarning("Payment", "PaymentDate");
        setPaymentDate(event.date);
    }

    /**
     * Reached only through the inherited target field; every screen update the presenter makes
     * goes through these methods.
     */
    public interface MakePaymentView {

        void showAccountError(@NonNull String message);

        void showStatusDialog(@NonNull StatusMessageView.StatusType type, @NonNull String message);

        void showDatePicker();

        void hideDialog();

        void closeScreen();

        void hideSpinner();

        void resetView();

        void showPayeeName(@NonNull String text);

        void refreshView();

        void clearFormErrors();

        void showNotice(@NonNull StatusMessageView.StatusType type, @NonNull String message);

        void showPayeePicker();

        void showErrorMessage(int title, @NonNull String errorMessage);

        void showTermsDialog();

        void showSuccess();

        void showDalnoToConfirm();

        void showToast(@NonNull String message);

        void showDialog(@NonNull BNZMaterialAlertDialogFragment dialog);

        void setPayeeDetails(@Nullable BNZImageView.ImageType payeeType, @Nullable String keyId, @Nullable String payeeName, @Nullable String payeeBalance);

        void showPaymentSaved();

        /**
         * The presenter's pickers use request codes 125 (from account), 126 (payee) and 127
         * (frequency).
         */
        void startActivityForResult(@NonNull Intent intent, int requestCode);

        void hideProgress();

        void setFromAccountDetails(@Nullable BNZImageView.ImageType imageType, @Nullable String keyId, @Nullable String accountName, @Nullable String accountBalance);

        void disableSubmit();

        /**
         * The presenter passes a duration of 1.
         */
        void showSnackbar(@NonNull String message, int duration);

        void openAccountPicker();

        void showNoPayeeMessage();

        void clearPayeeSelection();

        void setDateRange(@NonNull Date fromDate, @NonNull Date toDate, @NonNull Date currentDate);

        void showFatalError(@NonNull String message);

        // the screen's own calls through this view
        void setTitle(@NonNull String title);

        void lockNavigation();

        void unlockNavigation();

        void showReadOnlyState();

        void showEditableState();
    }

    /**
     * Starts with amount and date enabled, the payee-dependent parts hidden and no progress. Every
     * field is final, so bindings can keep the same observables for the presenter's lifetime.
     */
    public static final class ViewState {
        public final ObservableBoolean amountEnabled = new ObservableBoolean(true);
        public final ObservableBoolean dateEnabled = new ObservableBoolean(true);
        public final ObservableBoolean dalnoToVisible = new ObservableBoolean(false);
        public final ObservableBoolean recurringVisible = new ObservableBoolean(false);
        /**
         * Read by canSaveToPayee and canAuthorise, and switched off by setPayee and resetForm.
         */
        public final SGCellToggleModel recurringToggle = new SGCellToggleModel(SGCellToggleModel.ToggleIcon.CheckboxRight);
        /**
         * Holds primary enablement, label and both buttons' visibility, all set by this presenter.
         */
        public final SGCellMultiButtonModel submitButton = new SGCellMultiButtonModel();
        /**
         * loading, progressVisible and progressMessage are set together by showLoading and cleared
         * together by resetLoadingState.
         */
        public final ObservableBoolean loading = new ObservableBoolean(false);
        public final ObservableBoolean progressVisible = new ObservableBoolean(false);
        public final ObservableField<String> progressMessage = new ObservableField<>("");
        public final StatementDetailsModel statementDetails;

        public ViewState(@NonNull Context context, @NonNull DelayedScheduler scheduler) {
            // The statement model needs the context and the scheduler, so it is the only field
            // built in the constructor.
            statementDetails = new StatementDetailsModel(context, scheduler);
        }
    }
}

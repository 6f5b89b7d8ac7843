/*
 * Runs a payment details screen. It holds the payment being shown plus a baseline copy, fills the
 * observable PaymentDetailsViewModel, and sends every UI call to a PaymentDetailsView target. The
 * constructor installs listener objects as the targets of the injected presenters, so load, edit,
 * save, delete, authorise and retry results all come back through those listeners and end in
 * showPayment, populateView, an alert or a result intent. Buttons are chosen in
 * updateStatusMessage and bindButtons. A click goes through runPaymentAction to a confirm dialog,
 * and the matching AlertDialogEvent, keyed by dialog id, starts the real request. payment must be
 * set, normally by loadPayment, before populateView, updateStatusMessage or savePayment run,
 * because they read it directly.
 */
package app.payment.details.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import java.math.BigDecimal;
import java.util.List;

import app.config.AnalyticsConfig;
import app.data.ListenableSource;
import app.data.StreamSource;
import app.payment.authorisation.api.AuthorisationDetailsView;
import app.payment.authorisation.api.PaymentAuthorisationView;
import app.payment.authorisation.api.PaymentLinkView;
import app.payment.authorisation.api.PaymentTextProvider;
import app.payment.authorisation.impl.PaymentCellsPresenter;
import app.payment.authorisation.impl.PaymentDetailsPresenter;
import app.payment.authorisation.impl.PaymentDetailsUpdatePresenter;
import app.payment.authorisation.impl.PaymentLinkPresenter;
import app.payment.authorisation.impl.PaymentRetryPresenter;
import app.payments.authorisation.presenter.AuthorisePaymentPresenter;
import app.payments.events.Event;
import app.payments.events.LabelledEvent;
import app.payments.events.PaymentEvent;
import app.payments.events.PaymentSubmittedEvent;
import app.payments.events.PaymentUpdatedEvent;
import app.payments.events.TaggedEvent;
import app.payments.events.handler.EventHandler;
import app.payments.model.AuthorisationStatus;
import app.payments.model2.BillPaymentResource;
import app.payments.instructions.provider.PaymentInstructionsProvider;
import app.payments.instructions.provider.UpdatePaymentInstructionProvider;
import app.payments.scheduled.view.PaymentDetailView;
import app.payments.scheduled.view.PaymentListView;
import app.payments.provider.PaymentDetailsDeleter;
import app.payments.ui.contract.BillPaymentView;
import app.payments.ui.contract.RecurringPaymentView;
import app.payments.ui.contract.StatementView;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.scheduler.api.DelayedScheduler;
import app.state.AppState;
import app.style.UiUtils;
import app.ui.ImageProvider;
import app.ui.picker.AccountRecord;
import analytics.tracking.LogSink;
import org.greenrobot.eventbus.Subscribe;

import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentType;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetailsModel;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

import org.joda.time.LocalDate;

/**
 * target, inherited from ServiceProxy and typed by the PaymentDetailsView class passed to super,
 * receives every view call in this class; nothing in this class assigns it.
 */
public class PaymentDetailsViewLogic extends ServiceProxy<PaymentDetailsViewLogic.PaymentDetailsView> implements EventHandler.Marker {

    public final AppState paymentRepository;
    public final LogSink analytics;
    public final Context context;
    public final EventHandler eventBus;
    public final AuthorisationDetailsView viewFactory;
    public final PaymentLinkView urlLauncher;
    public final PaymentDetailView scheduledPaymentEditor;
    public final PaymentAuthorisationView paymentUpdater;
    public final AnalyticsConfig accountFeatures;
    public final ImageProvider iconResolver;
    /**
     * Created in the constructor. Its observable fields are written by populateView,
     * updateStatusMessage, showLoading and showContent.
     */
    public final PaymentDetailsViewModel viewModel;
    public final PaymentListView paymentEditor;
    public final PaymentTextProvider paymentFormatter;
    public final StatementView paymentDeletionRepository;
    public final RecurringPaymentView authorisationService;
    public final BillPaymentView retryPaymentService;

    /**
     * Passed to paymentFormatter.getAnalyticsKey by getAnalyticsData. Nothing in this class
     * assigns it, so it stays null unless set from outside.
     */
    public String analyticsContext;

    /**
     * The payment on screen. It is replaced by showPayment, loadPayment, the edit listener and the
     * load-success event. statementDetailsListener edits it in place, which is how user changes
     * reach savePayment.
     */
    public BasePayment payment;

    /**
     * When null, populateView binds the from-account cell itself. Otherwise the value is cast to
     * BulkPaymentFromPresenter, and that presenter's own account source and context are used.
     */
    public PaymentDetailsHelper fromAccountBinder;
    /**
     * When non-null, bindPayee replaces the whole default payee cell binding in populateView.
     */
    public PaymentCellBinder payeeBinder;
    /**
     * The baseline that payment is compared with through equals, to work out hasEdits and the save
     * button state. loadPayment sets it to a serialized clone; showPayment and the success paths
     * reload it from paymentRepository.
     */
    public BasePayment originalPayment;

    /**
     * Set when an edit event reports a date change. Confirming authorisation then logs an extra
     * authorisePaymentAfterDateEdit entry. Nothing here resets it.
     */
    public boolean dateEdited = false;
    /**
     * Stops runPaymentAction from opening a second delete or authorise confirm dialog while one is
     * up. Any AlertDialogEvent clears it. The retry path does not check it.
     */
    public boolean confirmDialogShowing;
    /**
     * When null, confirmed authorisation goes through authorisationService. Otherwise this
     * authoriser gets a fresh copy of the payment read from paymentRepository.
     */
    public PaymentAuthoriser authoriser;

    /**
     * When non-null, loadPayment casts it to PaymentCellsPresenter and loads through that
     * presenter instead of viewFactory.
     */
    public PaymentNavigator paymentNavigator;

    /**
     * True when updateStatusMessage shows the status action cell with its own buttons. In that
     * case the main button row is not rebound on that pass.
     */
    public boolean actionsVisible;
    /**
     * Receives edits from the statement details inputs, attached in populateView. Each text
     * callback writes one settlement info field on payment and then calls updateSaveButton, so the
     * save state follows the current diff against originalPayment.
     */
    public final StatementDetailsModel.StatementDetailsListener statementDetailsListener = new StatementDetailsModel.StatementDetailsListener() {
        @Override
        public void onAmountChanged(@NonNull String amount) {

        }

        @Override
        public void onYourParticularsChanged(@NonNull String particulars) {
            // settlementInfo can be null for a payment with no statement details. A blank
            // AccountRecord is created before the first field is written, so the setter call below
            // cannot dereference null.
            if (payment.getSettlementInfo() == null) {
                payment.settlementInfo = new AccountRecord();
            }
            payment.getSettlementInfo().setType(particulars);

            // updateSaveButton compares against originalPayment, so typing a value back to its
            // original content returns the save state to reset.
            updateSaveButton();
        }

        @Override
        public void onYourCodeChanged(@NonNull String code) {
            if (payment.getSettlementInfo() == null) {
                payment.settlementInfo = new AccountRecord();
            }
            // Your code is stored with setBranch and your reference with setSuffix; the their-side
            // values go to setCode, setName and setNumber below.
            payment.getSettlementInfo().setBranch(code);

            updateSaveButton();
        }

        @Override
        public void onYourReferenceChanged(@NonNull String reference) {
            if (payment.getSettlementInfo() == null) {
                payment.settlementInfo = new AccountRecord();
            }
            payment.getSettlementInfo().setSuffix(reference);

            updateSaveButton();
        }

        @Override
        public void onTheirParticularsChanged(@NonNull String particulars) {
            if (payment.getSettlementInfo() == null) {
                payment.settlementInfo = new AccountRecord();
            }
            // Their particulars are stored with setCode on the same record that holds the
            // your-side values.
            payment.getSettlementInfo().setCode(particulars);

            updateSaveButton();
        }

        @Override
        public void onTheirCodeChanged(@NonNull String code) {
            if (payment.getSettlementInfo() == null) {
                payment.settlementInfo = new AccountRecord();
            }
            payment.getSettlementInfo().setName(code);

            updateSaveButton();
        }

        @Override
        public void onTheirReferenceChanged(@NonNull String reference) {
            if (payment.getSettlementInfo() == null) {
                payment.settlementInfo = new AccountRecord();
            }
            payment.getSettlementInfo().setNumber(reference);

            updateSaveButton();
        }

        @Override
        public void onDetailsToggleRequested() {
            // Answers a details toggle request by asking the view to show its network error state.
            // No visibility flag is changed here.
            target.showNetworkError();
        }

        @Override
        public void onDetailsVisibilityChanged(boolean visibility) {

        }

        @Override
        public void onBusyChanged(boolean busy) {

        }

        @Override
        public void onDescriptionChanged(@NonNull String description) {

        }

        @Override
        public void onClearRequested() {

        }
    };

    /**
     * Installed on viewFactory, cast to PaymentDetailsPresenter, in the constructor. It receives
     * the result of viewFactory.requestPaymentDetails started from loadPayment.
     */
    public final AuthorisationDetailsView.AuthorisationDetailsCallbacks editListener = new AuthorisationDetailsView.AuthorisationDetailsCallbacks() {
        @Override
        public void onPaymentLoaded(@NonNull BasePayment payment) {
            // showPayment stores the payment, reloads the baseline from the repository, populates
            // the view and hides the loading state.
            showPayment(PaymentDetailsViewLogic.this, payment);
        }

        @Override
        public void onRequestFailed(int cto, @NonNull String message) {
            // showContent clears the loading flags set by showLoading, so the error appears over
            // the content and not over a spinner.
            showContent();
            target.showError(message);
        }

        @Override
        public void onRequestWarning(int cto, @NonNull String message) {
            // Shown as an alert with dialog id 1009. When that dialog reports any action,
            // onEvent(AlertDialogEvent) calls clearAlert.
            showError(PaymentDetailsViewLogic.this, message);
        }
    };

    /**
     * Installed on urlLauncher, cast to PaymentLinkPresenter. It receives the outcome of the
     * loadPaymentByLink call that loadPayment makes for editable payments.
     */
    public final ListenableSource.Callback<BasePayment> authoriseListener = new ListenableSource.Callback<BasePayment>() {
        @Override
        public void onFailure(int cto, String message) {
            showError(PaymentDetailsViewLogic.this, message);
        }

        @Override
        public void onResult(BasePayment result) {
            showPayment(PaymentDetailsViewLogic.this, result);
        }
    };

    /**
     * Installed on scheduledPaymentEditor. It receives the save result for automatic payments,
     * which savePayment sends there as a serialized clone.
     */
    public final PaymentDetailView.PaymentActionCallback editPaymentListener = new PaymentDetailView.PaymentActionCallback() {
        @Override
        public void onSuccess(@NonNull BasePayment payment) {
            // Computed before payment is replaced, so the analytics compare the edited payment
            // with the old baseline.
            String analyticsData = getUpdatedAnalyticsData();
            analytics.logError("PaymentDetails", "AutomaticPayment_editSuccess", analyticsData);

            // The returned payment is stored and checked against the old baseline first;
            // loadPayment then replaces both fields from the repository.
            PaymentDetailsViewLogic.this.payment = payment;
            updateSaveButton();

            // loadPayment reads the repository's copy, clones it into originalPayment and runs the
            // full load branch again, for example populateView when the payment is scheduled.
            loadPayment(payment.nickname);
            target.hideDialog();
            target.hideProgress();
            target.showMessage(context.getString(R.string.PaymentDetailsAPInstruction_UpdateSuccess));

            // Overwrites the clone set by loadPayment with the repository's object for the same
            // id.
            originalPayment = paymentRepository.findPayment(PaymentDetailsViewLogic.this.payment.nickname);
        }

        @Override
        public void onError(@NonNull final String message) {
            target.hideProgress();
            target.hideDialog();
            target.showError(message);
        }

        @Override
        public void onServerError(final int cto, @NonNull final String message) {
            String analyticsData = getUpdatedAnalyticsData();
            analytics.logError("PaymentDetails", "AutomaticPayment_editError", analyticsData);
            target.hideProgress();
            target.hideDialog();
            // Dialog id 1005 has no case in onEvent(AlertDialogEvent), so dismissing this alert
            // does nothing beyond clearing confirmDialogShowing.
            target.showAlert("", message, 1005);
        }
    };

    /**
     * Registered on paymentEditor, cast to PaymentInstructionsProvider, through setListener. It
     * receives delete results for payments whose selected flag is set, started from the 1001
     * dialog handler.
     */
    public final PaymentListView.ListCallback deleteListener = new PaymentListView.ListCallback() {
        @Override
        public void onSuccess(@NonNull String message) {
            target.hideProgress();
            // Success and warning messages both go to showErrorDialog, a confirm dialog with only
            // an OK button and id 1005.
            showErrorDialog(message);
        }

        @Override
        public void onWarning(@NonNull String message) {
            target.hideProgress();
            showErrorDialog(message);
        }

        @Override
        public void onError(int cto, @NonNull String message) {
            target.hideProgress();
            target.showError(message);
        }

        @Override
        public void onComplete() {
            target.hideProgress();

            // Clears the repository state after the delete, before building the result that closes
            // the flow.
            paymentRepository.reset();
            analytics.logError("PaymentDetails", "deletePayment_success", getAnalyticsData(payment));

            Intent returnIntent = new Intent();
            Bundle bundle;
            // A freshly built Intent has no extras, so the else branch runs here and attaches a
            // new wrapper bundle.
            if (returnIntent.hasExtra("BundleWrapperBundle")) {
                bundle = returnIntent.getBundleExtra("BundleWrapperBundle");
            } else {
                bundle = new Bundle();
                returnIntent.putExtra("BundleWrapperBundle", bundle);
            }

            // The message and the status type name are stored in the wrapper bundle under SMBWMESS
            // and SMBWSMT. onAuthoriseSuccess and the retry listener use the same keys.
            bundle.putString("SMBWMESS", context.getString(R.string.PaymentDeleted));
            bundle.putString("SMBWSMT", StatusMessageView.StatusType.SUCCESS.name());

            target.setResult(Activity.RESULT_OK, returnIntent);
        }

        @Override
        public void onCancel() {
            target.hideProgress();

            paymentRepository.reset();
            // Dialog id 1006 makes onEvent(AlertDialogEvent) call clearAlert whatever button is
            // pressed.
            target.showAlert(null, context.getString(R.string.PaymentDetails_DeletePaymentNotFound), 1006);
        }
    };

    /**
     * Installed on paymentDeletionRepository, cast to PaymentDetailsDeleter. It receives delete
     * results for payments whose selected flag is false. Here onLoading carries the success work
     * and onComplete shows the not-found alert.
     */
    public final StatementView.StatementListener deletePaymentListener = new StatementView.StatementListener() {
        @Override
        public void onFailure(int cto, @NonNull String message) {
            target.hideProgress();
            target.showError(message);
        }

        @Override
        public void onLoading() {
            target.hideProgress();

            paymentRepository.reset();
            analytics.logError("PaymentDetails", "deletePayment_success", getAnalyticsData(payment));

            Intent returnIntent = new Intent();
            Bundle bundle;
            if (returnIntent.hasExtra("BundleWrapperBundle")) {
                bundle = returnIntent.getBundleExtra("BundleWrapperBundle");
            } else {
                bundle = new Bundle();
                returnIntent.putExtra("BundleWrapperBundle", bundle);
            }

            bundle.putString("SMBWMESS", context.getString(R.string.PaymentDeleted));
            bundle.putString("SMBWSMT", StatusMessageView.StatusType.SUCCESS.name());

            target.setResult(Activity.RESULT_OK, returnIntent);
        }

        @Override
        public void onNameLoaded(@NonNull String name) {
            target.hideProgress();
            showErrorDialog(name);
        }

        @Override
        public void onParticularsLoaded(@NonNull String particulars) {
            target.hideProgress();
            showErrorDialog(particulars);
        }

        @Override
        public void onComplete() {
            target.hideProgress();

            paymentRepository.reset();
            target.showAlert(null, context.getString(R.string.PaymentDetails_DeletePaymentNotFound), 1006);
        }
    };

    /**
     * Registered on paymentEditor through setDetailView. It receives the result of
     * paymentEditor.showMessage, which loadPayment calls for selected payments.
     */
    public final PaymentListView.PaymentItemCallback updateListener = new PaymentListView.PaymentItemCallback() {
        @Override
        public void onSuccess(@NonNull BasePayment payment) {
            showPayment(PaymentDetailsViewLogic.this, payment);
        }

        @Override
        public void onServerError(int cto, @NonNull String message) {
            showError(PaymentDetailsViewLogic.this, message);
        }

        @Override
        public void onError(int ctc, @NonNull String message) {
            // showContent clears the loading state set by loadPayment before the inline error is
            // shown.
            showContent();
            target.showError(message);
        }
    };

    /**
     * Installed on retryPaymentService, cast to PaymentRetryPresenter. It receives the result of
     * the cancelPayment call made when the 1003 retry dialog is confirmed.
     */
    public final BillPaymentView.BillPaymentListener retryPaymentListener = new BillPaymentView.BillPaymentListener() {
        @Override
        public void onPaymentLoaded(@NonNull BasePayment payment) {
            target.hideProgress();

            analytics.logError("PaymentDetails", "retryPayment_success", getAnalyticsData(payment));
            // The status text is taken from the returned payment after the repository reset, and
            // it becomes the success message in the result intent.
            paymentRepository.reset();

            String text = paymentFormatter.getStatusText(payment);

            Intent returnIntent = new Intent();
            Bundle bundle;
            if (returnIntent.hasExtra("BundleWrapperBundle")) {
                bundle = returnIntent.getBundleExtra("BundleWrapperBundle");
            } else {
                bundle = new Bundle();
                returnIntent.putExtra("BundleWrapperBundle", bundle);
            }

            bundle.putString("SMBWMESS", text);
            bundle.putString("SMBWSMT", StatusMessageView.StatusType.SUCCESS.name());

            target.setResult(Activity.RESULT_OK, returnIntent);
        }

        @Override
        public void onFailure(int cto, @NonNull String message) {
            target.hideProgress();

            // Code 1000002 closes the screen after the alert, 1000001 gets the insufficient funds title
            String title = null;
            // Worked cases: code 1000002 uses dialog 1006, which onEvent clears; code 1000001
            // keeps id 1007 and adds the insufficient funds title; any other code, for example
            // 500, shows the message under id 1007 with no title. No case in the dialog handler
            // matches 1007.
            int dialogId = 1007;
            if (cto == 1000002) {
                dialogId = 1006;
            } else if (cto == 1000001) {
                title = context.getString(R.string.PaymentDetails_RetryInsufficientFundsTitle);
            }
            target.showAlert(title, message, dialogId);
        }

        @Override
        public void onSuccess(int ctc, @NonNull String message) {
            target.hideProgress();
            target.showError(message);
        }
    };

    /**
     * Installed on authorisationService, cast to AuthorisePaymentPresenter. It receives the result
     * of showRecurringPayment, called when the 1002 dialog is confirmed and no authoriser is set.
     */
    public final RecurringPaymentView.RecurringPaymentListener authoriseResultListener = new RecurringPaymentView.RecurringPaymentListener() {
        @Override
        public void onPaymentLoaded(@NonNull BasePayment payment) {
            onAuthoriseSuccess(payment);
        }

        @Override
        public void onFailure(int cto, @NonNull String message) {
            target.hideProgress();
            showErrorDialog(message);
        }

        @Override
        public void onSuccess(int cto, @NonNull String message) {
            target.hideProgress();
            target.showError(message);
        }
    };

    /**
     * Installed on paymentUpdater, cast to PaymentDetailsUpdatePresenter. It receives the save
     * result for non-automatic payments that savePayment sends there.
     */
    public final StreamSource.StreamListener<PaymentDetailsPlaceholder> saveResultListener = new StreamSource.StreamListener<PaymentDetailsPlaceholder>() {
        @Override
        public void onItem(@NonNull PaymentDetailsPlaceholder result) {
            Bundle payload = result.bundle;
            // The saved payment comes back in the placeholder's bundle under PDUBW_PK. A null
            // value is treated as a failure even though it arrived on the success path.
            BasePayment savePayment = (BasePayment) payload.getSerializable("PDUBW_PK");

            if (savePayment == null) {
                analytics.logError("PaymentDetails", "saveError", "NullPaymentReturnedOnSuccess");

                target.hideProgress();
                target.showError(context.getString(R.string.general_fatal_error));
            } else {
                // When the formatter reports isVisible for the saved payment, scheduled is cleared
                // before it is stored. This changes which branch loadPayment takes next.
                if (paymentFormatter.isVisible(savePayment)) {
                    savePayment.scheduled = false;
                }

                // The saved payment is stored first, so the loadPayment call below finds it by id.
                paymentRepository.addPayment(savePayment);
                updateSaveButton();
                // Reloads by the nickname of the current payment field, not savePayment.nickname.
                // This resets the baseline clone and rebuilds the screen.
                loadPayment(payment.nickname);
                target.hideDialog();
                target.hideProgress();

                // Posts a PaymentUpdatedEvent with the saved payment's nickname through
                // eventBus.onEventCompleted before the success message is shown.
                eventBus.onEventCompleted(new PaymentUpdatedEvent(savePayment.nickname));
                target.showMessage(paymentFormatter.getDateUpdateMessage(savePayment));
            }
        }

        @Override
        public void onError(int ctc, @NonNull String message) {
            // Logs a warning, then closes both the progress indicator and the dialog before the
            // alert with id 1005 is shown.
            analytics.logWarning("PaymentDetails", "saveError");

            target.hideProgress();
            target.hideDialog();
            target.showAlert("", message, 1005);
        }

        @Override
        public void onWarning(int cto, @NonNull String message) {
            target.hideProgress();
            target.showError(message);
        }
    };

    public PaymentDetailsViewLogic(@NonNull Context context, @NonNull AppState paymentRepository, @NonNull LogSink analytics,
            @NonNull EventHandler eventBus, @NonNull AuthorisationDetailsView viewFactory, @NonNull PaymentLinkView urlLauncher,
            @NonNull PaymentListView paymentEditor, @NonNull AnalyticsConfig accountFeatures, @NonNull PaymentTextProvider paymentFormatter,
            @NonNull DelayedScheduler scheduler, @NonNull StatementView paymentDeletionRepository, @NonNull RecurringPaymentView authorisationService,
            @NonNull BillPaymentView retryPaymentService, @NonNull PaymentDetailView scheduledPaymentEditor, @NonNull PaymentAuthorisationView paymentUpdater,
            @NonNull ImageProvider iconResolver) {
        // Passes the view interface class to ServiceProxy, which types the inherited target field.
        super(PaymentDetailsView.class);

        this.context = context;
        this.paymentRepository = paymentRepository;
        this.analytics = analytics;
        this.eventBus = eventBus;

        this.viewFactory = viewFactory;
        // Each injected view is cast to one concrete presenter class, so passing any other
        // implementation makes the constructor throw ClassCastException.
        ServiceProxy detailsPresenter = (PaymentDetailsPresenter) viewFactory;
        // The presenter's target becomes a proxy from WeakProxies.newProxy that wraps one of this
        // class's listener fields, built for the presenter's own targetClass.
        detailsPresenter.target = WeakProxies.newProxy(editListener, detailsPresenter.targetClass);

        this.urlLauncher = urlLauncher;
        ServiceProxy linkPresenter = (PaymentLinkPresenter) urlLauncher;
        linkPresenter.target = WeakProxies.newProxy(authoriseListener, linkPresenter.targetClass);

        this.scheduledPaymentEditor = scheduledPaymentEditor;
        ServiceProxy instructionProvider = (UpdatePaymentInstructionProvider) scheduledPaymentEditor;
        instructionProvider.target = WeakProxies.newProxy(editPaymentListener, instructionProvider.targetClass);

        this.paymentEditor = paymentEditor;
        // paymentEditor is wired through setters, not the target field: setDetailView takes the
        // load listener and setListener the delete listener.
        PaymentInstructionsProvider instructionsProvider = (PaymentInstructionsProvider) paymentEditor;
        instructionsProvider.setDetailView(updateListener);
        instructionsProvider.setListener(deleteListener);

        this.accountFeatures = accountFeatures;
        this.paymentFormatter = paymentFormatter;
        this.paymentDeletionRepository = paymentDeletionRepository;
        ServiceProxy deleter = (PaymentDetailsDeleter) paymentDeletionRepository;
        deleter.target = WeakProxies.newProxy(deletePaymentListener, deleter.targetClass);
        this.authorisationService = authorisationService;
        ServiceProxy authorisePresenter = (AuthorisePaymentPresenter) authorisationService;
        authorisePresenter.target = WeakProxies.newProxy(authoriseResultListener, authorisePresenter.targetClass);
        this.retryPaymentService = retryPaymentService;
        ServiceProxy retryPresenter = (PaymentRetryPresenter) retryPaymentService;
        retryPresenter.target = WeakProxies.newProxy(retryPaymentListener, retryPresenter.targetClass);
        this.paymentUpdater = paymentUpdater;
        ServiceProxy updatePresenter = (PaymentDetailsUpdatePresenter) paymentUpdater;
        updatePresenter.target = WeakProxies.newProxy(saveResultListener, updatePresenter.targetClass);
        this.iconResolver = iconResolver;
        // The scheduler is used only to build the StatementDetailsModel inside the view model.
        viewModel = new PaymentDetailsViewModel(context, scheduler);
    }

    /**
     * Static, taking the presenter as its first argument. A null action does nothing. Each case
     * only opens a confirm dialog; the request starts when onEvent(AlertDialogEvent) gets the
     * positive button for that dialog id.
     */
    public static void runPaymentAction(PaymentDetailsViewLogic presenter, PaymentAction pa) {
        String title;
        String message;

        if (pa != null) {
            switch (pa) {
                case Delete:
                    // Delete uses dialog 1001, with title and message from the formatter, and logs
                    // a deletePayment entry before showing it.
                    if (!presenter.confirmDialogShowing) {
                        presenter.confirmDialogShowing = true;
                        title = presenter.paymentFormatter.getDeleteConfirmationTitle(presenter.payment);
                        message = presenter.paymentFormatter.getDeleteConfirmationMessage(presenter.payment);

                        presenter.analytics.logError("PaymentDetails", "deletePayment", presenter.getAnalyticsData(presenter.payment));

                        presenter.target.showConfirmDialog(title, message, presenter.context.getString(R.string.Cancel),
                                presenter.context.getString(R.string.Confirm), 1001);
                    }
                    break;
                case FirstAuth:
                case SoleAuth:
                case FinalAuth:
                    // All three authorisation actions share dialog 1002, with a fixed title and an
                    // empty message.
                    if (!presenter.confirmDialogShowing) {
                        presenter.confirmDialogShowing = true;

                        title = presenter.context.getString(R.string.PaymentDetails_ConfirmationDialogTitle);
                        message = "";

                        presenter.target.showConfirmDialog(title, message, presenter.context.getString(R.string.Cancel),
                                presenter.context.getString(R.string.Confirm), 1002);
                    }
                    break;
                case Retry:
                    // Retry uses dialog 1003, with the formatter's note text as the message. It is
                    // not guarded by confirmDialogShowing, so repeated clicks can open it again.
                    title = presenter.paymentFormatter.getRetryDialogTitle();
                    message = presenter.paymentFormatter.getNoteText(presenter.payment);
                    presenter.analytics.logError("PaymentDetails", "retryPayment", presenter.getAnalyticsData(presenter.payment));

                    presenter.target.showConfirmDialog(title, message, presenter.context.getString(R.string.Cancel),
                            presenter.context.getString(R.string.Confirm), 1003);
                    break;
            }
        }
    }

    /**
     * Static helper used by several listeners: it stores the payment, reloads the baseline by
     * nickname, fills the view and then shows content.
     */
    public static void showPayment(PaymentDetailsViewLogic presenter, BasePayment payment) {
        presenter.payment = payment;
        presenter.originalPayment = presenter.paymentRepository.findPayment(payment.nickname);

        presenter.populateView();
        presenter.showContent();
    }

    /**
     * Alert id 1009 is cleared by onEvent(AlertDialogEvent) on any button.
     */
    public static void showError(PaymentDetailsViewLogic presenter, String message) {
        presenter.target.showAlert(null, message, 1009);
    }

    /**
     * Maps up to two actions onto a two-button model. Example: primary Retry, secondary Delete,
     * hasEdits true gives an enabled but hidden Go "Retry" primary, a visible Stop "Delete"
     * secondary, and buttonsShownModel set true. Delete stays visible even when edits are pending,
     * while the authorise and retry buttons hide until the edits are saved or undone.
     */
    public final void bindButtons(final PaymentAction primary, final PaymentAction secondary, boolean hasEdits,
            SGCellMultiButtonModel buttonModel, ObservableBoolean buttonsShownModel) {
        // With no actions at all, the row is hidden and the previous clickHandler is left in
        // place.
        if (primary == null && secondary == null) {
            buttonsShownModel.set(false);
            return;
        }

        if (primary == null) {
            // A null primary only disables the button. Its visibility keeps whatever an earlier
            // binding set.
            buttonModel.isPrimaryEnabled.set(false);
        } else {
            switch (primary) {
                case Delete:
                    setPrimaryButton(buttonModel, SGCellMultiButtonModel.ButtonStyle.Stop, context.getString(R.string.Delete));
                    buttonModel.isPrimaryVisible.set(true);
                    break;
                case FirstAuth:
                    setPrimaryButton(buttonModel, SGCellMultiButtonModel.ButtonStyle.Go,
                            context.getString(R.string.PaymentDetails_ButtonTextFirstAuthorisation));
                    buttonModel.isPrimaryVisible.set(!hasEdits);
                    break;
                case FinalAuth:
                    setPrimaryButton(buttonModel, SGCellMultiButtonModel.ButtonStyle.Go,
                            context.getString(R.string.PaymentDetails_ButtonTextFinalAuthorisation));
                    buttonModel.isPrimaryVisible.set(!hasEdits);
                    break;
                case SoleAuth:
                    setPrimaryButton(buttonModel, SGCellMultiButtonModel.ButtonStyle.Go,
                            context.getString(R.string.PaymentDetails_ButtonTextAuthorise));
                    buttonModel.isPrimaryVisible.set(!hasEdits);
                    break;
                case Retry:
                    setPrimaryButton(buttonModel, SGCellMultiButtonModel.ButtonStyle.Go,
                            context.getString(R.string.PaymentDetails_ButtonTextRetry));
                    buttonModel.isPrimaryVisible.set(!hasEdits);
                    break;
            }
        }

        if (secondary == null) {
            buttonModel.isSecondaryEnabled.set(false);
        } else {
            switch (secondary) {
                case Delete:
                    setSecondaryButton(buttonModel, SGCellMultiButtonModel.ButtonStyle.Stop, context.getString(R.string.Delete));
                    buttonModel.isSecondaryVisible.set(true);
                    break;
                case FirstAuth:
                    setSecondaryButton(buttonModel, SGCellMultiButtonModel.ButtonStyle.Go,
                            context.getString(R.string.PaymentDetails_ButtonTextFirstAuthorisation));
                    buttonModel.isSecondaryVisible.set(!hasEdits);
                    break;
                case FinalAuth:
                    setSecondaryButton(buttonModel, SGCellMultiButtonModel.ButtonStyle.Go,
                            context.getString(R.string.PaymentDetails_ButtonTextFinalAuthorisation));
                    buttonModel.isSecondaryVisible.set(!hasEdits);
                    break;
                case SoleAuth:
                    setSecondaryButton(buttonModel, SGCellMultiButtonModel.ButtonStyle.Go,
                            context.getString(R.string.PaymentDetails_ButtonTextAuthorise));
                    buttonModel.isSecondaryVisible.set(!hasEdits);
                    break;
                case Retry:
                default:
                    // Retry is not offered as a secondary action
                    secondary.name();
                    buttonModel.isSecondaryEnabled.set(false);
            }
        }

        // The handler captures the actions chosen on this call. onClick runs the primary and
        // onReset the secondary; a null secondary is ignored by runPaymentAction.
        buttonModel.clickHandler = new SGCellMultiButtonModel.ButtonActions() {
            @Override
            public void onClick() {
                runPaymentAction(PaymentDetailsViewLogic.this, primary);
            }

            @Override
            public void onReset() {
                runPaymentAction(PaymentDetailsViewLogic.this, secondary);
            }
        };

        buttonsShownModel.set(true);
    }

    /**
     * Rebuilds the whole screen from payment in a fixed order: status title, from-account cell,
     * payee cell, statement details, status and buttons, more info, and finally renderPayment. A
     * failed validation stops it after resetView, leaving the cells unbound and showing the fatal
     * error instead.
     */
    public final void populateView() {
        target.resetView();

        Account fromAccount;
        // A null summary text hides the actions header; otherwise it becomes the status title.
        String startText = paymentFormatter.getAuthorisedSummaryText(payment);
        if (startText == null) {
            viewModel.actionsShown.set(Boolean.FALSE);
        } else {

            viewModel.statusTitle.set(startText);

            viewModel.actionsShown.set(Boolean.TRUE);
        }

        // The account name in paymentKey is used only when the payment is active and the key is
        // not blank. Otherwise the account is looked up from the payment itself.
        if (StringUtil.isBlank(payment.active ? payment.paymentKey : "")) {
            fromAccount = paymentRepository.findAccountByPayment(payment);
        } else {
            fromAccount = paymentRepository.getAccountByName(payment.active ? payment.paymentKey : "");
        }

        // A missing from account is fatal only when reference is also blank. A blank payee name
        // and a null amount are always fatal. Each check logs through showFatalError and returns
        // before any cell is bound.
        if (fromAccount == null && StringUtil.isBlank(payment.reference)) {
            showFatalError(payment.nickname, "From account number unexpectedly null, payment id: ");
            return;
        } else if (StringUtil.isBlank(payment.getPayeeName())) {
            showFatalError(payment.nickname, "Payee name unexpectedly null, payment id: ");
            return;
        } else if (payment.amount == null) {
            showFatalError(payment.nickname, "Payment amount unexpectedly null, payment id: ");
            return;
        }

        String suffix;
        // The default binding uses the payment reference as the cell suffix. The custom binder
        // path uses the binder's own account lookup and context, and retitles the cell to the To
        // string.
        if (fromAccountBinder == null) {
            suffix = payment.reference;

            UiUtils.bindFromAccountCell(context, fromAccount, suffix, viewModel.fromAccountModel, accountFeatures, iconResolver);
        } else {
            BulkPaymentFromPresenter binder = (BulkPaymentFromPresenter) fromAccountBinder;
            Account binderAccount = binder.dateSource2.findAccountByPayment(payment);
            UiUtils.bindFromAccountCell(binder.context5, binderAccount, payment.reference, viewModel.fromAccountModel,
                    binder.payeeRegistry, binder.resourceProvider);
            viewModel.fromAccountModel.titleText.set(binder.context5.getString(R.string.To));
        }

        if (payeeBinder == null) {
            SGCellFlexiModel payeeCell = viewModel.payeeModel;
            payeeCell.titleText.set(context.getString(R.string.To));

            Account toAccount;
            // A sequenceNumber of -1 skips the account lookup. The cell is also bound from payment
            // text when the lookup returns null.
            if (payment.sequenceNumber != -1 && (toAccount = paymentRepository.getAccountForPayment(payment)) != null) {
                UiUtils.bindAccountCell(toAccount, payment.particulars, payeeCell, accountFeatures, iconResolver);
            } else {
                String payeeName = payment.getPayeeName();
                String accountNumber = payment.particulars;
                String description = payment.payeeIdentifier;
                payeeCell.subtitleText.set(payeeName);
                // With empty particulars, payeeIdentifier becomes the caption and the value is
                // hidden. Otherwise particulars is the caption and payeeIdentifier the value, each
                // shown only when not blank.
                if (org.apache.commons.lang3.StringUtils.isEmpty(accountNumber)) {
                    payeeCell.captionText.set(description);
                    payeeCell.hasCaption.set(!StringUtil.isBlank(description));
                    payeeCell.hasValue.set(false);
                } else {
                    payeeCell.captionText.set(accountNumber);
                    payeeCell.valueText.set(description);
                    payeeCell.hasValue.set(!StringUtil.isBlank(description));
                }

                // Payee icons are only resolved when accountFeatures.isDebugMode() returns true.
                if (accountFeatures.isDebugMode()) {
                    Account payeeAccount = paymentRepository.getAccountForPayment(payment);
                    if (payeeAccount != null) {
                        payeeCell.leftDetails.iconBitmap.set(iconResolver.loadImage(payeeAccount.accountNumber));
                    } else if (payeeName != null && accountNumber != null) {
                        List<BillPaymentResource> payees = paymentRepository.getCategories();
                        BillPaymentResource match = null;
                        if (payees != null) {
                            for (BillPaymentResource candidate : payees) {
                                // A category matches when its accountNumber equals the payee name
                                // and its reference equals the particulars. The first match wins,
                                // and its icon key is description, a comma, then frequency.
                                if (payeeName.equals(candidate.accountNumber) && accountNumber.equals(candidate.reference)) {
                                    match = candidate;
                                    break;
                                }
                            }
                        }
                        if (match != null) {
                            payeeCell.leftDetails.iconBitmap.set(iconResolver.loadImage(match.description + "," + match.frequency));
                        } else {
                            payeeCell.leftDetails.imageResource.set(R.drawable.payee);
                        }
                    } else {
                        payeeCell.leftDetails.imageResource.set(R.drawable.payee);
                    }
                }
            }
        } else {
            payeeBinder.bindPayee(payment, viewModel.payeeModel);
        }

        // Details start collapsed. The listener is attached on every populate so that input edits
        // write into the current payment.
        viewModel.statementDetails.detailsVisible.set(false);
        viewModel.statementDetails.listener = statementDetailsListener;
        if (payment.getSettlementInfo() != null) {
            viewModel.statementDetails.bindStatement(payment.getSettlementInfo());

            if (payment.isDirectDebitOrPayroll()) {
                // For direct debit or payroll payments, bulkStatementOption ordinal 0 shows the
                // appear-as-bulk note. Ordinals 1 and 3 show the appear-as-individual note, hide
                // your section and show the footer. Ordinal 2 shows only the individual note. The
                // their section is then hidden for every ordinal.
                switch (payment.displayHelper.bulkStatementOption.ordinal()) {
                    case 0:
                        viewModel.statementDetails.showError(
                                context.getString(R.string.PaymentDetails_BulkPaymentStatementDetailsAppearAsBulk));
                        break;
                    case 1:
                    case 3:
                        viewModel.statementDetails.showError(
                                context.getString(R.string.PaymentDetails_BulkPaymentStatementDetailsAppearAsIndividual));
                        viewModel.statementDetails.yourSectionVisible.set(false);
                        StatementDetailsModel statementDetails = viewModel.statementDetails;
                        String footer = context.getString(R.string.PaymentDetails_BulkPaymentStatementDetailsFooter);
                        statementDetails.footerText.set(footer);
                        statementDetails.footerVisible.set(true);
                        break;
                    case 2:
                        viewModel.statementDetails.showError(
                                context.getString(R.string.PaymentDetails_BulkPaymentStatementDetailsAppearAsIndividual));
                        break;
                    default:
                        break;
                }
                viewModel.statementDetails.theirSectionVisible.set(false);
            }
        } else {
            // With no settlement info, all six inputs are cleared so values from an earlier
            // binding do not remain on screen.
            StatementDetailsModel statementDetails = viewModel.statementDetails;
            statementDetails.yourParticularsInput.set("");
            statementDetails.yourCodeInput.set("");
            statementDetails.yourReferenceInput.set("");
            statementDetails.theirParticularsInput.set("");
            statementDetails.theirCodeInput.set("");
            statementDetails.theirReferenceInput.set("");
        }

        // The your-side fields follow isRetryable and the their-side fields follow isCancelable,
        // both as reported by the formatter.
        if (!paymentFormatter.isRetryable(payment)) {
            viewModel.statementDetails.disableYourFields();
        }

        if (!paymentFormatter.isCancelable(payment)) {
            viewModel.statementDetails.disableTheirFields();
        }

        // Runs after the cells are bound, since it reads payment and originalPayment to pick the
        // status cell and buttons.
        updateStatusMessage();

        String moreInfoText = paymentFormatter.getPaymentLinkText(payment);
        if (StringUtil.isBlank(moreInfoText)) {
            viewModel.moreInfoShown.set(false);
        } else {
            viewModel.moreInfoText.set(moreInfoText);
            viewModel.moreInfoShown.set(true);
        }

        // Called last, after every model field is set.
        target.renderPayment(payment);
    }

    /**
     * Returns the formatter's analytics key for the payment and analyticsContext. For a null
     * payment it logs a message and returns null, which callers pass straight to analytics.
     */
    public final String getAnalyticsData(@Nullable BasePayment payment) {
        String string = null;
        if (payment == null) {
            UiUtils.logFormattedMessage(analytics, "PaymentDetailsBaseViewLogic", "Unable to generate analytics payment data, payment is null");
        } else {
            string = paymentFormatter.getAnalyticsKey(payment, analyticsContext);
        }
        return string;
    }

    /**
     * Needs both the current payment and the baseline. If either is null it logs which one and
     * returns null; otherwise it returns getPaymentTypeName for the pair.
     */
    public final String getUpdatedAnalyticsData() {
        String string = null;
        BasePayment savePayment = payment;
        BasePayment originalPayment = this.originalPayment;
        if (savePayment == null) {
            UiUtils.logFormattedMessage(analytics, "PaymentDetailsBaseViewLogic", "Unable to generate analytics payment data, updated payment is null");
        } else if (originalPayment == null) {
            UiUtils.logFormattedMessage(analytics, "PaymentDetailsBaseViewLogic", "Unable to generate analytics payment data, original payment is null");
        } else {
            string = paymentFormatter.getPaymentTypeName(savePayment, originalPayment);
        }
        return string;
    }

    /**
     * Only a DirectCredit payment with the DirectCreditOneOff subtype gets the fixed direct credit
     * title. Every other payment uses its own describeType text.
     */
    public final String getPaymentTitle(BasePayment payment) {
        if (payment.paymentType.code == PaymentType.PaymentTypeCode.DirectCredit
                && payment.paymentSubType == BasePayment.PaymentSubType.DirectCreditOneOff) {
            return context.getString(R.string.PaymentDetails_screenTitleDirectCredit);
        } else {
            return payment.describeType(context);
        }
    }

    public final String getCurrentAnalyticsData() {
        return getAnalyticsData(payment);
    }

    /**
     * The status is INFORMATION when the authorised payment is Retrying and SUCCESS otherwise. The
     * repository is reset and the result intent carries the formatter's detail text.
     */
    public final void onAuthoriseSuccess(@NonNull BasePayment payment) {
        target.hideProgress();

        analytics.logError("PaymentDetails", "authorisePayment_success", getAnalyticsData(payment));

        String text = paymentFormatter.getPaymentDetailText(payment);
        StatusMessageView.StatusType stype = StatusMessageView.StatusType.SUCCESS;

        if (payment.paymentStatus == BasePayment.PaymentStatus.Retrying) {
            stype = StatusMessageView.StatusType.INFORMATION;
        }

        paymentRepository.reset();

        Intent returnIntent = new Intent();
        Bundle bundle;
        if (returnIntent.hasExtra("BundleWrapperBundle")) {
            bundle = returnIntent.getBundleExtra("BundleWrapperBundle");
        } else {
            bundle = new Bundle();
            returnIntent.putExtra("BundleWrapperBundle", bundle);
        }

        bundle.putString("SMBWMESS", text);
        bundle.putString("SMBWSMT", stype.name());

        target.setResult(Activity.RESULT_OK, returnIntent);
    }

    /**
     * Sets style and text and enables the button. Visibility is left to the caller in bindButtons.
     */
    public final void setSecondaryButton(SGCellMultiButtonModel buttonModel, SGCellMultiButtonModel.ButtonStyle style, String text) {
        buttonModel.secondaryStyle.set(style);
        buttonModel.secondaryText.set(text);
        buttonModel.isSecondaryEnabled.set(true);
    }

    public final void setPrimaryButton(SGCellMultiButtonModel buttonModel, SGCellMultiButtonModel.ButtonStyle style, String text) {
        buttonModel.primaryStyle.set(style);
        buttonModel.primaryText.set(text);
        buttonModel.isPrimaryEnabled.set(true);
    }

    /**
     * The exact inverse of showLoading's three flags, with the progress message left as it was.
     */
    public final void showContent() {
        viewModel.progressShown.set(false);
        viewModel.loading.set(false);
        viewModel.contentShown.set(true);
    }

    /**
     * Reads the payment by id and clones it into originalPayment. The clone matters because
     * payment is then edited in place; if both fields held the same object, equals would report no
     * edits. The path taken afterwards depends on the payment's scheduled, selected and
     * canBeEdited values.
     */
    public final void loadPayment(@NonNull String paymentId) {
        payment = paymentRepository.findPayment(paymentId);
        originalPayment = UiUtils.cloneViaSerialization(payment);

        // A missing payment stops the load with a fatal error before the title or analytics are
        // touched.
        if (payment == null) {
            showFatalError(paymentId, "Payment not found, payment id: ");
            return;
        }

        target.resetSaveState();
        target.setTitle(getPaymentTitle(payment));
        analytics.logError("PaymentDetails", "ViewPaymentDetails", getAnalyticsData(payment));

        // Scheduled payments are shown from local data straight away. Selected ones are fetched
        // through paymentEditor, with the result going to updateListener.
        if (payment.scheduled) {
            showLoading();
            populateView();
            showContent();
        } else if (payment.selected) {
            showLoading();
            paymentEditor.showMessage(paymentId);
        } else {
            // Editable payments are fetched by the link from getSummary through urlLauncher, with
            // the result going to authoriseListener. A blank link is logged as a fatal error.
            if (payment.canBeEdited()) {
                String url = payment.getSummary();
                if (StringUtil.isBlank(url)) {
                    showFatalError(url, "Payment not found, payment url: ");
                } else {
                    showLoading();
                    urlLauncher.loadPaymentByLink(url);
                }
            } else {
                showLoading();
                // Other payments go to viewFactory, with the result going to editListener. When a
                // navigator is set, its paymentId is stored and its paymentService is asked with
                // the same id.
                if (paymentNavigator == null) {
                    viewFactory.requestPaymentDetails(paymentId);
                } else {
                    PaymentCellsPresenter presenter = (PaymentCellsPresenter) paymentNavigator;
                    presenter.paymentId = paymentId;
                    presenter.paymentService.showError(paymentId);
                }
            }
        }
    }

    /**
     * Logs arg followed by the id, with a null id written as nothing, so showFatalError(null,
     * "Payment doesn't exist") logs just that text. The user always sees the general fatal error
     * string.
     */
    public final void showFatalError(String paymentId, String arg) {
        UiUtils.logFormattedMessage(analytics, "PaymentDetails", new StringBuilder().append(arg)
                .append(paymentId != null ? paymentId : "")
                .toString());
        target.showError(context.getString(R.string.general_fatal_error));
    }

    /**
     * Payments whose flagged value is false are refused with alert 1005 and a log of the payment
     * type code.
     */
    public final void savePayment() {
        if (!payment.flagged) {
            analytics.logError("PaymentDetails", "UneditablePaymentType", payment.paymentType.code.toString());
            target.showAlert("", "This payment is not editable, and cannot be saved.", 1005);
            return;
        }

        target.showProgress(context.getString(R.string.PaymentDetails_SaveProgress));

        // Automatic payments go to scheduledPaymentEditor as a serialized clone, with the result
        // reaching editPaymentListener. Others pass the live payment to paymentUpdater, with the
        // result reaching saveResultListener.
        if (payment.isAutomaticPayment()) {
            scheduledPaymentEditor.showPayment(UiUtils.cloneViaSerialization(payment));
        } else {
            paymentUpdater.showPaymentDetails(payment);
        }

        analytics.logError("PaymentDetails", "savePayment", getCurrentAnalyticsData());
    }

    /**
     * A confirm dialog with no cancel text, so only OK is offered. Its id 1005 has no handler
     * case.
     */
    public final void showErrorDialog(@NonNull String message) {
        target.showConfirmDialog(context.getString(R.string.ErrorDialogTitle), message, null, context.getString(R.string.Ok), 1005);
    }

    public final void showLoading() {
        viewModel.contentShown.set(false);
        viewModel.loading.set(true);
        viewModel.progressShown.set(true);
        viewModel.progressMessage.set(context.getString(R.string.LoadingPleaseWait));
    }

    /**
     * Chooses between two button areas. When the status action cell is shown, its own multi-button
     * holds the actions; otherwise the main button row gets authorise and delete actions. hasEdits
     * is false when payment is null or the formatter reports canDelete false.
     */
    public final void updateStatusMessage() {
        boolean showMoreInfo;
        boolean hasEdits;
        PaymentAction primaryAction = null;
        PaymentAction secondaryAction = null;

        if (payment == null) {
            hasEdits = false;
        } else if (!paymentFormatter.canDelete(payment)) {
            hasEdits = false;
        } else {
            hasEdits = !payment.equals(originalPayment);
        }

        // The status cell is shown for these payment statuses, and for ordinal 6 only once the payment date has passed
        if (!payment.selected) {
            int statusOrdinal = payment.paymentStatus.ordinal();
            // Because && binds tighter than ||, the date check applies only to ordinal 6. Ordinal
            // 6 with a payment date before the last update shows the cell, ordinal 6 on the same
            // day does not, and ordinal 4 never does.
            showMoreInfo = statusOrdinal == 1 || statusOrdinal == 2 || statusOrdinal == 3 || statusOrdinal == 5
                    || statusOrdinal == 6
                            && new LocalDate(payment.paymentDate).isBefore(new LocalDate(paymentRepository.getLastUpdated()));
        } else {
            showMoreInfo = false;
        }

        // With the cell hidden, actionsVisible goes false, so the main button row is bound at the
        // end of this method.
        if (!showMoreInfo) {
            actionsVisible = false;
            viewModel.actionCell.loading.set(false);
            viewModel.visibilityFlag.set(View.GONE);
        } else {
            String hint;
            String details;
            boolean hideActions;

            // Ordinal 2 gets orange colouring, the retrying title and the formatter hint; its
            // actions are hidden only for automatic payments that the formatter reports as not
            // editable. Every other shown status gets red, the failed title and the footer, and
            // always hides actions.
            if (payment.paymentStatus.ordinal() == 2) {
                viewModel.actionCell.colorRes.set(R.color.SG_Orange);

                hint = context.getString(R.string.PaymentDetails_MoreInfoRetryingTitle);
                details = paymentFormatter.getHint(payment);
                hideActions = payment.isAutomaticPayment() && !paymentFormatter.isEditable();
            } else {
                viewModel.actionCell.colorRes.set(R.color.SG_Red);

                hint = context.getString(R.string.PaymentDetails_MoreInfoFailedTitle);
                details = paymentFormatter.getFooter();
                hideActions = true;
            }

            // The cell's hint field gets the status text. The local hint string is used only as
            // the title of the retry info action.
            viewModel.actionCell.hint.set(paymentFormatter.getStatusText(payment));
            viewModel.actionCell.title.set(context.getString(R.string.PaymentDetails_Status));
            viewModel.actionCell.subtitle.set(context.getString(R.string.PaymentDetails_MoreInfo));

            if (!StringUtil.isBlank(details)) {
                viewModel.actionCell.errorMessage.set(details);
                viewModel.actionCell.visible.set(true);
            } else {
                viewModel.actionCell.visible.set(false);
            }

            String footer = paymentFormatter.getSubtitle();

            // The info action is attached only when the formatter is read-only and both the footer
            // and title texts are non-blank; otherwise the cell is disabled.
            if (paymentFormatter.isReadOnly() && !StringUtil.isBlank(footer) && !StringUtil.isBlank(hint)) {
                viewModel.actionCell.action = new PaymentRetryInfoAction(this, hint, footer);
                viewModel.actionCell.enabled.set(true);
            } else {
                viewModel.actionCell.enabled.set(false);
            }

            // Actions appear only for expedited payments. hideActions gives Delete alone;
            // otherwise a Retrying payment gets Retry with Delete. Any other case leaves both
            // null, so bindButtons hides the row.
            if (payment.expedited) {
                if (hideActions) {
                    primaryAction = PaymentAction.Delete;
                } else if (payment.paymentStatus == BasePayment.PaymentStatus.Retrying) {
                    primaryAction = PaymentAction.Retry;
                    secondaryAction = PaymentAction.Delete;
                }
            }

            bindButtons(primaryAction, secondaryAction, hasEdits, viewModel.actionCell.multiButton, viewModel.actionCell.expanded);
            actionsVisible = true;

            viewModel.actionCell.loading.set(true);
            viewModel.visibilityFlag.set(View.VISIBLE);
        }

        // Example: a payment that is not retrying, has an urgent statusMapper that is not
        // partially authorised, and has requiredCount 2 gets FirstAuth; with requiredCount 1 it
        // gets SoleAuth.
        if (!actionsVisible) {
            // noinspection ConstantConditions
            if (!payment.isRetrying()) {
                AuthorisationStatus statusMapper = payment.statusMapper;
                if (statusMapper.urgent) {
                    if (statusMapper.isPartiallyAuthorised()) {
                        primaryAction = PaymentAction.FinalAuth;
                    } else if (payment.statusMapper.requiredCount > 1) {
                        primaryAction = PaymentAction.FirstAuth;
                    } else {
                        primaryAction = PaymentAction.SoleAuth;
                    }
                }
            }

            // Expedited payments always get Delete, as the primary when no authorise action was
            // chosen and as the secondary otherwise.
            if (payment.expedited) {
                if (primaryAction == null) {
                    primaryAction = PaymentAction.Delete;
                } else {
                    secondaryAction = PaymentAction.Delete;
                }
            }

            bindButtons(primaryAction, secondaryAction, hasEdits, viewModel.buttonModel, viewModel.buttonsShown);
        }
    }

    /**
     * Shows the save-success state only when the payment differs from the baseline and its amount
     * is non-zero. compareTo ignores scale, so both 0 and 0.00 count as zero and reset the state
     * even when edited. Payments the formatter reports canDelete false are always reset.
     */
    public final void updateSaveButton() {
        if (payment == null) {
            return;
        }

        if (!paymentFormatter.canDelete(payment)) {
            target.resetSaveState();
            return;
        }

        boolean paymentValid = payment.amount.amount.compareTo(BigDecimal.ZERO) != 0;

        if (paymentValid && !payment.equals(originalPayment)) {
            target.showSaveSuccess();
        } else {
            target.resetSaveState();
        }
    }

    /**
     * A date change is saved at once and marks dateEdited. Any other edit only refreshes the save
     * state and the buttons.
     */
    @Subscribe
    public void onEvent(@NonNull PaymentEditedEvent event) {
        if (event.dateChanged) {
            dateEdited = true;
            savePayment();
        } else {
            updateSaveButton();
            updateStatusMessage();
        }
    }

    /**
     * Both branches hide progress. enabled picks an inline error; otherwise the label goes to the
     * OK-only error dialog.
     */
    @Subscribe
    public void subscribeAuthorisePaymentFailedEvent(@NonNull LabelledEvent event) {
        if (event.enabled) {
            target.hideProgress();
            target.showError(event.label);
        } else {
            target.hideProgress();
            showErrorDialog(event.label);
        }
    }

    /**
     * Acts only when the event's payment has the current payment's nickname; Objects.equals also
     * matches two null nicknames.
     */
    @Subscribe
    public void subscribeAuthorisePaymentSuccessfulEvent(@NonNull PaymentEvent event) {
        // noinspection ConstantConditions
        if (java.util.Objects.equals(payment.nickname, event.payment.nickname)) {
            onAuthoriseSuccess(event.payment);
        }
    }

    @Subscribe
    public void subscribePaymentDetailsLoadFailedEvent(@NonNull TaggedEvent event) {
        // enabled restores content and shows the label inline. Otherwise the label becomes alert
        // 1009.
        if (event.enabled) {
            showContent();
            target.showError(event.label);
        } else {
            target.showAlert(null, event.label, 1009);
        }
    }

    /**
     * For a matching nickname this does what showPayment does: replace the payment, reload the
     * baseline, populate and show content.
     */
    @Subscribe
    public void subscribePaymentDetailsLoadSuccessfulEvent(@NonNull PaymentSubmittedEvent event) {
        // noinspection ConstantConditions
        if (java.util.Objects.equals(payment.nickname, event.payment.nickname)) {
            payment = event.payment;
            originalPayment = paymentRepository.findPayment(payment.nickname);

            populateView();
            showContent();
        }
    }

    @Subscribe
    public void onEvent(@NonNull BNZMaterialAlertDialogFragment.AlertDialogEvent event) {
        // Cleared for any dialog id, so the next delete or authorise click can open a confirm
        // dialog again.
        confirmDialogShowing = false;

        switch (event.dialogId) {
            case 1001:
                if (event.action == BNZMaterialAlertDialogFragment.AlertDialogEvent.Action.ButtonPositiveSelected) {
                    if (payment == null) {
                        showFatalError(null, "Payment doesn't exist");
                    } else {
                        target.showProgress(context.getString(R.string.PaymentDetails_DeleteProgress));

                        // Selected payments are deleted through paymentEditor, with results to
                        // deleteListener; others go through paymentDeletionRepository, with
                        // results to deletePaymentListener.
                        if (payment.selected) {
                            paymentEditor.showError(payment.nickname);
                        } else {
                            paymentDeletionRepository.showStatement(payment.nickname);
                        }

                        analytics.logError("PaymentDetails", "deletePayment", getCurrentAnalyticsData());
                    }
                }
                break;
            case 1002:
                if (event.action == BNZMaterialAlertDialogFragment.AlertDialogEvent.Action.ButtonPositiveSelected) {
                    target.showProgress(context.getString(R.string.PaymentDetails_AuthorisingDialogMessage));

                    analytics.logError("PaymentDetails", "authorisePayment", getCurrentAnalyticsData());

                    if (dateEdited) {
                        analytics.logError("PaymentDetails", "authorisePaymentAfterDateEdit",
                                getCurrentAnalyticsData());
                    }

                    if (authoriser == null) {
                        authorisationService.showRecurringPayment(payment.nickname);
                    } else {
                        // The authoriser receives the repository's stored copy, read by nickname,
                        // not the payment being edited on screen.
                        BasePayment freshPayment = paymentRepository.findPayment(payment.nickname);

                        if (freshPayment == null) {
                            showFatalError(payment.nickname, "Payment not found, payment id: ");
                        } else {
                            authoriser.authorise(freshPayment);
                        }
                    }
                }
                break;
            case 1003:
                if (event.action == BNZMaterialAlertDialogFragment.AlertDialogEvent.Action.ButtonPositiveSelected) {
                    if (payment == null) {
                        showFatalError(null, "Payment doesn't exist");
                    } else {
                        target.showProgress(context.getString(R.string.PaymentDetails_RetryProgress));

                        analytics.logError("PaymentDetails", "retryPayment", getCurrentAnalyticsData());

                        // Retry is started through cancelPayment on retryPaymentService, and its
                        // result arrives at retryPaymentListener.
                        retryPaymentService.cancelPayment(payment.nickname);
                    }
                }
                break;
            case 1004:
                if (event.action == BNZMaterialAlertDialogFragment.AlertDialogEvent.Action.ButtonPositiveSelected) {
                    savePayment();
                }
                break;
            // Alerts 1006 and 1009 are cleared whatever the user pressed.
            case 1006:
            case 1009:
                target.clearAlert();
                break;
            case 1008:
                // Only the positive button logs editCancel, with the updated analytics data, and
                // clears the alert.
                if (event.action == BNZMaterialAlertDialogFragment.AlertDialogEvent.Action.ButtonPositiveSelected) {
                    String type = getUpdatedAnalyticsData();
                    analytics.logError("PaymentDetails", "editCancel", type);

                    target.clearAlert();
                }
                break;
            // Ids with no case here, such as 1005 and 1007, are ignored apart from the flag reset
            // above.
            default:
                break;
        }
    }

    /**
     * Used by name in switch statements, so constant order does not affect behaviour in this
     * class.
     */
    public enum PaymentAction {

        Delete, FirstAuth, FinalAuth, SoleAuth, Retry
    }

    // Set for a custom from-account cell binding, see populateView
    public interface PaymentDetailsHelper {
    }

    /**
     * When set, it fills the payee cell on its own, and the default To title, account lookup and
     * icon logic are skipped.
     */
    public interface PaymentCellBinder {
        void bindPayee(@NonNull BasePayment payment, @NonNull SGCellFlexiModel cell);
    }

    /**
     * When set, it is handed a fresh repository copy of the payment once authorisation is
     * confirmed.
     */
    public interface PaymentAuthoriser {
        void authorise(@NonNull BasePayment payment);
    }

    // Set for a custom payment loader, see loadPayment
    public interface PaymentNavigator {
    }

    /**
     * The screen contract that the inherited target implements. The dialogId values passed to
     * showAlert and showConfirmDialog are the ones onEvent(AlertDialogEvent) switches on.
     */
    public interface PaymentDetailsView {
        void clearAlert();

        void setTitle(@NonNull String title);

        void hideProgress();

        void showProgress(@NonNull String message);

        void showMessage(@NonNull String message);

        void hideDialog();

        void setResult(int resultCode, @NonNull Intent intent);

        void resetView();

        void showError(@NonNull String message);

        void showNetworkError();

        void showAlert(@Nullable String displayHint, @NonNull String message, int dialogId);

        void showConfirmDialog(@NonNull String title, @NonNull String message, @Nullable String cancelText, @NonNull String confirmText,
                int dialogId);

        void resetSaveState();

        void launchIntent(@NonNull Intent intent);

        void renderPayment(@NonNull BasePayment payment);

        void showSaveSuccess();
    }

    /**
     * Holds observable screen state only. It shares its simple name with
     * app.payment.details.view.PaymentDetailsViewModel, so that class is written fully qualified
     * below.
     */
    public static class PaymentDetailsViewModel {
        public final ObservableBoolean actionsShown = new ObservableBoolean(false);
        public final ObservableField<String> statusTitle = new ObservableField<>("");
        public final StatementDetailsModel statementDetails;
        public final ObservableBoolean moreInfoShown = new ObservableBoolean(false);
        public final ObservableField<String> moreInfoText = new ObservableField<>("");

        public final ObservableBoolean loading = new ObservableBoolean(false);
        public final ObservableBoolean contentShown = new ObservableBoolean(false);
        public final ObservableBoolean progressShown = new ObservableBoolean(false);
        public final ObservableField<String> progressMessage = new ObservableField<>("");

        public final SGCellFlexiModel fromAccountModel = new SGCellFlexiModel(null);

        public final SGCellFlexiModel payeeModel = new SGCellFlexiModel(null);

        public final app.payment.details.view.PaymentDetailsViewModel actionCell = new app.payment.details.view.PaymentDetailsViewModel();

        /**
         * Toggled between GONE and VISIBLE by updateStatusMessage, together with the action cell's
         * loading flag.
         */
        public final ObservableInt visibilityFlag = new ObservableInt(View.GONE);

        /**
         * The main button row, bound by updateStatusMessage only when the status action cell is
         * hidden.
         */
        public final SGCellMultiButtonModel buttonModel = new SGCellMultiButtonModel();
        public final ObservableBoolean buttonsShown = new ObservableBoolean(false);

        public PaymentDetailsViewModel(@NonNull Context context, @NonNull DelayedScheduler scheduler) {
            statementDetails = new StatementDetailsModel(context, scheduler);
        }

    }

    /**
     * dateChanged selects between saving immediately and only refreshing the save state and
     * buttons in onEvent.
     */
    public static class PaymentEditedEvent extends Event {

        public boolean dateChanged = false;

    }

}

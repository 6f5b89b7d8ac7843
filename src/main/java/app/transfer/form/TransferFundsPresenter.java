/*
 * Presents and drives a funds transfer form. It keeps the form's inputs in a TransferFormState of
 * observable fields and the chosen accounts, date, frequency and statement details in shared
 * presenter fields. It pushes screen changes through the inherited target view. The constructor
 * hooks this presenter's listener objects into the collaborating presenters, whose replies come
 * back through those listeners. Account lists must be loaded (loadFromAccounts, loadToAccounts)
 * before initializeForm, because it applies the picker models those calls leave. validateTransfer
 * decides whether the confirm buttons show. For a quoted-rate transfer, launchFcaConfirmation
 * stores confirmationAction, which onFCAConfirmationEvent later reads to submit the request.
 */
package app.transfer.form;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import org.greenrobot.eventbus.Subscribe;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.core.DateUtil;
import app.databinding2.CellListHolder;
import app.navigation2.IntentNavigator;
import app.payment.picker.contract.AccountPickerContract;
import app.payment.picker.model.AccountPickerState;
import app.payments.currency.CurrencyException;
import app.payments.events.EventUtils;
import app.payments.events.CloseEvent;
import app.payments.events.handler.EventHandler;
import app.payments.exchangerate.ScaledAmount;
import app.payments.model.CurrencyAmount;
import app.payments.model.Labelled;
import app.payments.model3.KeyValuePair;
import app.payments.model3.PaymentRequest;
import app.payments.model3.TransactionSummary;
import app.payments.provider.PaymentFrequenciesProvider;
import app.payments.ui.contract.PaymentListView;
import app.payments.validation.AmountValidator;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.scheduler.api.DelayedCallback;
import app.scheduler.api.DelayedScheduler;
import app.state.AppState;
import app.style.UiUtils;
import app.ui.contract.ApprovalHandler;
import app.ui.contract.PaymentHandler;
import app.ui.contract.ReceiptView;
import app.ui.contract.ResultHandler;
import app.ui.contract.StatementHandler;
import app.ui.dialog.MaxLengthFilter;
import app.ui.picker.AccountRecord;
import app.util.IntentBundleHelper;
import app.config.AnalyticsConfig;
import analytics.tracking.LogSink;
import fx.transfer.presenter.BaseTransferPresenter;
import fx.transfer.presenter.FcaQuotedRatePresenter;
import fx.transfer.presenter.FcaTransferFundsPresenter;
import fx.transfer.presenter.IndicativeRatePresenter;
import transfer.model.TransactionRequest;
import ui.bnz.datepicker.DatePickerFragment.DateSelectedEvent;

import nz.co.belretro.droidbanking.styleguide.cellpicker.ui.SGCellPickerWrapperActivity;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggleModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.PaymentAuthorisationType;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.validators.AmountValidatorResult;
import nz.co.belretro.droidbusinessbanking.common.features.makeapayment.model.AccountPickerModel;
import nz.co.belretro.droidbusinessbanking.common.features.makeapayment.model.PaymentFrequencyPickerModel;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZImageView;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetailsModel;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import nz.co.belretro.droidbusinessbanking.features.transferfunds.logic.TransferUserConfirmationAction;
import nz.co.belretro.droidbusinessbanking.features.transferfunds.ui.FCAConfirmationDialogFragment;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

/**
 * Logic for the Transfer Funds screen.
 * Drives a TransferFundsView, the View that displays / hides UI elements on the screen.
 */
public class TransferFundsPresenter
	extends ServiceProxy<TransferFundsPresenter.TransferFundsView>
	implements EventHandler.Marker
{

	//------------------------------------------------------------------
	// The View interface that the view is expected to implement.
	//------------------------------------------------------------------
	public interface TransferFundsView
	{
		/**
		 * Called only by statementRequestListener, with the intent that
		 * transferService.getIntent() returns.
		 */
		void openAccountDetails(@NonNull final Intent intent);

		void showLoading();

		void hideLoading();

		void dismissLoading();

		void clearForm();

		/**
		 * Show a generic alert dialog to the user.
		 *
		 * @param title      the title text
		 * @param message    the message text
		 * @param positive   the string to show on the positive button (if displayed)
		 * @param alertType  the id of the dialog type
		 */
		void showAlert(@NonNull String title, @NonNull String message, @NonNull String positive, int alertType);

		void showAmountError(@NonNull String amountError);

		void hideErrorMessage();

		void showCancelled();

		void showNextScreen();

		/**
		 * Receives a request id from the statement callbacks and an HTTP code from the quoted-rate
		 * and approval callbacks, so the first argument's meaning depends on the caller.
		 */
		void showServerError(int requestId, @NonNull String errorMessage);

		void showSuccess();

		void showFatalErrorMessage(@NonNull String message);

		/**
		 * Show a confirmation dialog to the user.
		 *
		 * @param dialog the dialog fragment containing dialog parameters
		 */
		void showDialog(@NonNull BNZMaterialAlertDialogFragment dialog);

		void clearAccountDetails();

		void setFromAccountDetails(@Nullable BNZImageView.ImageType imageType, @Nullable String imageRef, @Nullable String title, @Nullable String subtitle);

		void setToAccountDetails(@Nullable BNZImageView.ImageType imageType, @Nullable String imageRef, @Nullable String title, @Nullable String subtitle);

		void showStatusMessage(@NonNull StatusMessageView.StatusType statusType, @NonNull String message);

		void hideStatementDetails();

		void startActivityForResult(@NonNull final Intent intent, int requestCode);

		void showFailureMessage(@NonNull StatusMessageView.StatusType statusType, @NonNull String message);

		void dismissKeyboard();

		void showInfoMessage(@NonNull String infoMessage);

		void resetView();

		void finish();

		void enableFields();

		void startActivity(@NonNull Intent intent);

		void showDatePickerRange(@NonNull Date minimumDate, @NonNull Date maximumDate, @NonNull Date targetDate);
	}

	//------------------------------------------------------------------
	// Listeners
	//------------------------------------------------------------------
	public final DelayedCallback fromAccountPickerListener = new DelayedCallback()
	{
		@Override
		public void execute()
		{
			// Opens the cell picker for the source account. The cells travel through the
			// CellListHolder singleton rather than the intent, so fromAccounts must already hold
			// the list from loadFromAccounts. The title and flags go into the bundle that
			// IntentBundleHelper returns for the "BundleWrapperBundle" key, and 701 is passed as
			// the request code.
			final Intent intent = new Intent( context, SGCellPickerWrapperActivity.class );
			final Bundle bundle = IntentBundleHelper.getOrCreateBundle( intent, "BundleWrapperBundle" );
			bundle.putBoolean( "SGCPBWPDLE", true );
			bundle.putString( "SGCPBWPT", context.getString( R.string.From ) );
			CellListHolder.getInstance().setCells( fromAccounts );
			bundle.putBoolean( "SGCPBWPUSIL", true );
			target.startActivityForResult( intent, 701 );
		}
	};

	public final DelayedCallback toAccountPickerListener = new DelayedCallback()
	{
		@Override
		public void execute()
		{
			// Mirrors the source picker but shares toAccounts, uses the To title and passes
			// request code 702, so the result handler can tell the two pickers apart by code.
			final Intent intent = new Intent( context, SGCellPickerWrapperActivity.class );
			final Bundle bundle = IntentBundleHelper.getOrCreateBundle( intent, "BundleWrapperBundle" );
			bundle.putBoolean( "SGCPBWPDLE", true );
			bundle.putString( "SGCPBWPT", context.getString( R.string.To ) );
			CellListHolder.getInstance().setCells( toAccounts );
			bundle.putBoolean( "SGCPBWPUSIL", true );
			target.startActivityForResult( intent, 702 );
		}
	};

	public final DelayedCallback pickerDismissListener = new DelayedCallback()
	{
		@Override
		public void execute()
		{
			// Resets the view before dismissing the loading indicator, so the form is restored
			// even if the picker is closed without a choice.
			target.resetView();
			target.dismissLoading();
		}
	};

	public final DelayedCallback statementRequestListener = new DelayedCallback()
	{
		@Override
		public void execute()
		{
			// Asks transferService for the statement intent on each run, rather than caching it,
			// so the intent reflects the service's state at that moment.
			final Intent intent = transferService.getIntent();
			target.openAccountDetails( intent );
		}
	};

	public final ApprovalHandler.ApprovalListener fcaTransferResultListener = new ApprovalHandler.ApprovalListener()
	{
		@Override
		public void onReady( @Nullable final Labelled result, final boolean authorised, final boolean scheduled )
		{
			// Only an authorised result shows the summary, clears both accountStore caches and
			// restarts sessionHandler. An unauthorised one still reaches the screen change below.
			if ( authorised )
			{
				transferService.showSummary( result, authorised, scheduled );

				accountStore.reset();
				accountStore.clearAll();

				sessionHandler.onStart();
			}

			// In standalone mode the screen only reports success. Otherwise it moves on and
			// rebuilds the form, so the same presenter can take the next transfer.
			if (isStandalone)
			{
				target.showSuccess();
			}
			else
			{
				target.showNextScreen();
				initializeForm();
			}
		}

		@Override
		public void onFailure( final int httpCode, @NonNull final String errorMessage )
		{
			// A failure shows the server error keyed by the HTTP code and leaves the buttons as
			// they were.
			analyticsTracker.logError( "FCATransfer", "Failed", errorMessage );
			clearProgressState( TransferFundsPresenter.this );
			target.showServerError( httpCode, errorMessage );
		}

		@Override
		public void onRetry( final int httpCode, @NonNull final String errorMessage )
		{
			// Unlike onFailure, a retry turns the confirm buttons back on and shows a closable
			// dialog, so the user can submit again.
			analyticsTracker.logError( "FCATransfer", "Failed", errorMessage );
			clearProgressState( TransferFundsPresenter.this );
			setButtonsEnabled( true );
			showErrorDialog( errorMessage );
		}
	};

	public final PaymentListView.PaymentListListener transferCallback = new PaymentListView.PaymentListListener()
	{
		@Override
		public void onFailure( final int requestId, @NonNull final String errorMessage )
		{
			// The connectionManager calls this listener, because the constructor sets
			// connectionManager's target to wrap it. Each branch clears the progress and message
			// flags.
			clearProgressState( TransferFundsPresenter.this );
			showErrorDialog( errorMessage );
		}

		@Override
		public void onSuccess( final int requestId, @NonNull final String successMessage )
		{
			clearProgressState( TransferFundsPresenter.this );
			showErrorDialog( successMessage );
		}

		@Override
		public void onLoading()
		{
			// The frequency picker opens first, and the progress flags are cleared after it.
			showPaymentFrequencies();
			clearProgressState( TransferFundsPresenter.this );
		}
	};

	public final StatementHandler.StatementListener transferResultListener = new StatementHandler.StatementListener()
	{
		@Override
		public void onWarning( final int requestId, final String errorMessage )
		{
			// transferTypeName looks the to-account up, so if that account is missing a generic
			// fatal message is shown before the server error.
			final String transferTypeName = transferTypeName();
			analyticsTracker.logError( "Transfer", "Failed", transferTypeName );
			clearProgressState( TransferFundsPresenter.this );
			target.showServerError( requestId, errorMessage );
		}

		@Override
		public void onFailure( final int requestId, final String errorMessage )
		{
			final String transferTypeName = transferTypeName();
			analyticsTracker.logError( "Transfer", "Failed", transferTypeName );
			// A failed transfer resets accountStore, shows a dialog and re-enables the buttons, so
			// the same form can be resubmitted.
			accountStore.reset();
			clearProgressState( TransferFundsPresenter.this );
			showErrorDialog( errorMessage );
			setButtonsEnabled( true );
		}

		@Override
		public void onLoaded( final TransactionSummary summary, final boolean authorised, final boolean scheduled,
			final boolean pendingApproval )
		{
			// The reference is stored only while transferService reports itself visible. Both
			// caches are always cleared afterwards.
			transferService.showDetails( summary, scheduled, authorised, pendingApproval );

			if ( transferService.isVisible() )
			{
				accountStore.setLastTransferReference( summary.referenceId );
			}

			accountStore.reset();
			accountStore.clearAll();
			// The reply's balances are already on the session's accounts: the account lists reload.
			sessionHandler.post( new EventUtils() );
			// Restarting sessionHandler comes after the EventUtils post, which
			// onCustomerAccountListUpdatedEvent in this class handles by reloading both account
			// lists.
			sessionHandler.onStart();

			final String message;
			// A blank paymentFrequencyId marks a one-off transfer. Its message depends on the
			// approval flags. A recurring transfer's message is built from the date alone.
			if ( StringUtil.isBlank( paymentFrequencyId ) )
			{
				message = transferService.formatDate( paymentDate, authorised, scheduled, pendingApproval );
			}
			else
			{
				message = transferService.formatTime( paymentDate );
			}

			// The message is built before initializeForm because that call resets paymentDate to
			// accountStore.getLastUpdated(). Built afterwards, it would show the reset date and
			// not the transfer's date.
			initializeForm();

			final StatusMessageView.StatusType statusType;
			// Transfers still waiting for approval are reported as information, and all others as
			// success. That choice drives the branches below.
			if ( pendingApproval )
			{
				statusType = StatusMessageView.StatusType.INFORMATION;
			}
			else
			{
				statusType = StatusMessageView.StatusType.SUCCESS;
			}

			if ( isStandalone )
			{
				// Standalone mode puts both pickers back on the provider's default model. A
				// success then shows the success screen, while a pending approval shows its
				// message on this screen.
				setToAccount( accountListProvider.getAccountPickerModel() );
				setFromAccount( accountListProvider.getAccountPickerModel() );

				if ( statusType == StatusMessageView.StatusType.SUCCESS )
				{
					target.showSuccess();
				}
				else
				{
					target.showStatusMessage( statusType, message );
				}
			}
			else if ( statusType == StatusMessageView.StatusType.SUCCESS )
			{
				target.showNextScreen();
			}
			else
			{
				// The non-standalone pending path stays on the form. It hides loading, shows the
				// message and clears the progress flags.
				finishLoading();
				target.showFailureMessage( statusType, message );
				clearProgressState( TransferFundsPresenter.this );
			}
		}
	};

	public final ReceiptView.ReceiptListener fcaConfirmationListener = new ReceiptView.ReceiptListener()
	{
		@Override
		public void onConfirm()
		{
			// onConfirm clears the pending-quote flag and re-runs validateTransfer, which
			// recomputes the button labels and enablement.
			quoteRequestPending = false;

			validateTransfer();

			analyticsTracker.logWarning( "Transfer", "Cancelled" );
		}

		@Override
		public void onToggle( boolean isCreate )
		{
			// Both account ids are needed to build the request. If one is missing, a generic fatal
			// message is shown and no request is sent.
			if ( fromAccount.subtitle == null )
			{
				showFatalError( "From Account id is null!" );
			}
			else if ( toAccount.subtitle == null )
			{
				showFatalError( "To Account id is null!" );
			}
			else
			{
				setButtonsEnabled( false );

				// Hides the confirm buttons and shows progress titled by transferService for the
				// create or authorise case before building the request.
				showProgress(transferService.getTitle(isCreate));

				final String transferTypeName = transferTypeName();
				// The analytics action is chosen from isCreate, and the transfer type name
				// describes the destination.
				analyticsTracker.logError(
					"Transfer",
					isCreate ? "Authorise" : "Create",
					transferTypeName
				);

				// This path reads only the single amount field, not the split from/to fields used
				// by the quoted-rate flow.
				final String amount = formState.amountField.input.get();
				final String date = DateUtil.formatIsoDate( paymentDate );
				final String frequencyId = paymentFrequencyId;
				// statementDetailsListener stores the "their" code, particulars and reference in
				// name, code and number, and the "your" ones in branch, type and suffix. So the
				// "their" values fill toStatementDetails and the "your" values fill
				// fromStatementDetails.
				final String statementCodeTo = transferDetails.name;
				final String statementParticularsTo = transferDetails.code;
				final String statementReferenceTo = transferDetails.number;
				final String statementCodeFrom = transferDetails.branch;
				final String statementParticularsFrom = transferDetails.type;
				final String statementReferenceFrom = transferDetails.suffix;
				final String toAccountId = toAccount.subtitle;

				PaymentRequest request = new PaymentRequest();
				request.amount = amount;
				request.date = date;

				// The dragAndDrop flag is copied from isScheduled only while transferService
				// reports loading. Otherwise the request keeps its default.
				if (transferService.isLoading())
				{
					request.dragAndDrop = isScheduled;
				}

				// A recurrence is attached only for a non-blank frequency id. For a one-off
				// transfer request.recurrence stays as the request left it.
				if (!StringUtil.isBlank(frequencyId))
				{
					PaymentRequest.PaymentFrequency recurrence = request.new PaymentFrequency();
					request.recurrence = recurrence;
					recurrence.paymentFrequencyCode = frequencyId;
				}

				request.toStatementDetails.code = statementCodeTo;
				request.toStatementDetails.particulars = statementParticularsTo;
				request.toStatementDetails.reference = statementReferenceTo;

				request.fromStatementDetails.code = statementCodeFrom;
				request.fromStatementDetails.particulars = statementParticularsFrom;
				request.fromStatementDetails.reference = statementReferenceFrom;

				// PaymentDestination and FundsTransferDetails are inner classes, so each instance
				// is created through its enclosing object before the to-account id is set.
				PaymentRequest.PaymentDestination paymentDestination = request.new PaymentDestination();
				request.toPayee = paymentDestination;
				paymentDestination.fundsTransfer = paymentDestination.new FundsTransferDetails();
				paymentDestination.fundsTransfer.account = toAccountId;

				// transferService receives the source account id separately from the request,
				// together with the create and schedule flags.
				transferService.bindAccount( fromAccount.subtitle, request, isCreate, isScheduled );
			}

			// The flag is cleared on both branches, including the fatal-error one.
			quoteRequestPending = false;
		}
	};

	public final PaymentHandler.PaymentListener indicativeRateListener = new PaymentHandler.PaymentListener()
	{
		@Override
		public void onComplete( @NonNull final ScaledAmount result )
		{
			// The constructor hands this listener to IndicativeRatePresenter. The rate is stored
			// before formatting, so validateTransfer and inverseIndicativeRate see it even if it
			// is unusable.
			clearProgressState( TransferFundsPresenter.this );

			indicativeRate = result;

			final ObservableField<String> indicativeRateInput = formState.indicativeRateField.input;

			final Context context = TransferFundsPresenter.this.context;
			// A rate that is not positive counts as unavailable. validateTransfer and
			// launchFcaConfirmation apply the same test.
			if ( !result.isPositive() )
			{
				indicativeRateInput.set( context.getString( R.string.TransferFunds_IndicativeRateUnavailable ) );
			}
			else
			{
				// Fixes the shown fraction digits to the result's scale. With scale 2 and amount
				// 1234.5, a default DecimalFormat in an English locale gives "1,234.50", because
				// grouping stays on.
				final DecimalFormat df = new DecimalFormat();
				df.setMinimumFractionDigits( result.scale );
				df.setMaximumFractionDigits( result.scale );
				final String strRate = df.format( result.amount );
				indicativeRateInput.set( strRate );
			}

			analyticsTracker.logWarning( "FCATransfer", "IndicativeRateLoaded" );
		}

		@Override
		public void onCancel( final int requestId, @NonNull final String errorMessage )
		{
			// Clears progress, shows the message in a dialog and replaces the rate field with the
			// unavailable text. indicativeRate keeps whatever value it held.
			clearProgressState( TransferFundsPresenter.this );
			showErrorDialog( errorMessage );

			formState.indicativeRateField.input.set(
				context.getString( R.string.TransferFunds_IndicativeRateUnavailable ) );

			analyticsTracker.logError( "FCATransfer", "IndicativeRateError", errorMessage );
		}

		@Override
		public void onFailure( final int requestId, @NonNull final String errorMessage )
		{
			// Delegates to onCancel with a fixed message, then logs the original error text as
			// well. So one failure produces two error log entries.
			onCancel( requestId, context.getString( R.string.TransferFunds_IndicativeRateNotAvailableErrorMessage ) );
			analyticsTracker.logError( "FCATransfer", "IndicativeRateError",
					errorMessage
			);
		}
	};

	public final ResultHandler.ResultListener quotedRateListener = new ResultHandler.ResultListener()
	{
		@Override
		public void onSuccess( @Nullable final CurrencyAmount quote )
		{
			clearProgressState( TransferFundsPresenter.this );

			// The quote and transferService.isValid(needsQuotedRate()) are passed on. The latter
			// becomes launchFcaConfirmation's isCreate, which picks between saving and
			// authorising.
			launchFcaConfirmation( quote, transferService.isValid( needsQuotedRate() ) );

			analyticsTracker.logWarning( "FCATransfer", "QuotedRateLoaded" );
		}

		@Override
		public void onError( final int requestId, @NonNull final String errorMessage )
		{
			// An error reply clears the pending flag and shows a server error keyed by request id.
			// The buttons stay as they were.
			quoteRequestPending = false;

			analyticsTracker.logError( "FCATransfer", "QuotedRateError", errorMessage );

			clearProgressState( TransferFundsPresenter.this );
			target.showServerError( requestId, errorMessage );
		}

		@Override
		public void onMessage( @NonNull final String errorMessage )
		{
			// A message reply also re-enables the buttons and shows a closable dialog, so the user
			// can request a quote again.
			quoteRequestPending = false;

			analyticsTracker.logError( "FCATransfer", "QuotedRateError", errorMessage );

			clearProgressState( TransferFundsPresenter.this );
			setButtonsEnabled( true );
			showErrorDialog( errorMessage );
		}
	};

	public final StatementDetailsModel.StatementDetailsListener statementDetailsListener = new StatementDetailsModel.StatementDetailsListener()
	{
		@Override
		public void onTheirCodeChanged( @NonNull final String text )
		{
			// Each text callback writes straight into transferDetails, which initializeForm and
			// updateAmountFields replace and rebind, so edits always land on the currently bound
			// record.
			transferDetails.setName( text );
		}

		@Override
		public void onTheirParticularsChanged( @NonNull final String text )
		{
			transferDetails.setCode( text );
		}

		@Override
		public void onTheirReferenceChanged( @NonNull final String text )
		{
			transferDetails.setNumber( text );
		}

		@Override
		public void onDetailsToggleRequested()
		{
			// Formatting runs before the keyboard is dismissed, so the amount shown is normalised
			// when details are toggled.
			formatAmountInput();
			target.dismissKeyboard();
		}

		@Override
		public void onDetailsVisibilityChanged( final boolean visible )
		{
			// Recomputes the keyboard action buttons, because whether details are visible decides
			// if the amount fields end with Next or Done.
			updateInputLimits();
		}

		@Override
		public void onClearRequested()
		{
			target.hideStatementDetails();
		}

		@Override
		public void onBusyChanged( final boolean busy )
		{
			// Only the end of busy work has an effect: it hides the loading indicator, and
			// busy=true is ignored.
			if ( !busy )
			{
				target.hideLoading();
			}
		}

		@Override
		public void onYourCodeChanged( @NonNull final String text )
		{
			// The "your" code, particulars and reference go to branch, type and suffix, which
			// later become the from-side statement details.
			transferDetails.setBranch( text );
		}

		@Override
		public void onYourParticularsChanged( @NonNull final String text )
		{
			transferDetails.setType( text );
		}

		@Override
		public void onYourReferenceChanged( @NonNull final String text )
		{
			transferDetails.setSuffix( text );
		}

		@Override
		public void onAmountChanged( @NonNull final String text )
		{
			//no operation
		}

		@Override
		public void onDescriptionChanged( @NonNull final String text )
		{
			//no operation
		}
	};

	public final Context context;
	public final AppState accountStore;
	public final EventHandler sessionHandler;
	public final LogSink analyticsTracker;
	public final AnalyticsConfig featureFlags;
	public final ReceiptView transferService;
	public final PaymentListView connectionManager;
	public final AccountPickerContract accountListProvider;
	public final DelayedScheduler statementDetailsRepository;
	public final PaymentHandler indicativeRateService;
	public final ResultHandler fcaQuoteService;
	public final ApprovalHandler quotedRateService;
	public final IntentNavigator accountSelectionService;

	/**
	 * Holds all observable state the screen binds to. It is created once in the constructor and
	 * never replaced.
	 */
	public final TransferFormState formState;

	/**
	 * fromAccount and toAccount are the current selections. The *Picker fields hold the default or
	 * filtered selection from the last load, and initializeForm applies them. The *Accounts lists
	 * feed the picker listeners.
	 */
	public AccountPickerModel fromAccount;
	public AccountPickerModel fromAccountPicker;
	public String fromAccountFilter;
	public ArrayList<AccountPickerModel> fromAccounts;
	/**
	 * In the quoted-rate flow, true makes the from-amount field the entered amount and the
	 * to-amount the other one. False does the reverse. resetFields sets it back to false.
	 */
	public boolean reverseDirection;
	public AccountPickerModel toAccount;
	public AccountPickerModel toAccountPicker;
	public String toAccountFilter;
	public ArrayList<AccountPickerModel> toAccounts;
	/**
	 * When true, setToAccount does not dismiss the keyboard as the recurring row appears or
	 * disappears.
	 */
	public boolean isToAccountLocked = false;

	/**
	 * setPaymentDate changes it only when the date passes its range checks. A rejected date leaves
	 * the previous value in place.
	 */
	public Date paymentDate;
	/**
	 * A blank value means a one-off transfer and a non-blank one a recurring transfer, as
	 * transferTypeName, onLoaded and showConfirmation read it. updateFrequencyVisibility copies it
	 * from paymentFrequency.key.
	 */
	public String paymentFrequencyId;
	/**
	 * Must be non-null whenever updateFrequencyVisibility reaches its visible branch, because that
	 * branch reads key and value from it.
	 */
	public KeyValuePair paymentFrequency;

	/**
	 * Holds the statement detail texts. initializeForm and the quoted-rate branch of
	 * updateAmountFields replace it and rebind it to the form.
	 */
	public AccountRecord transferDetails;

	/**
	 * A null or non-positive rate keeps a quoted-rate transfer from validating, and makes
	 * inverseIndicativeRate return 0.
	 */
	public ScaledAmount indicativeRate;
	public AmountValidatorResult amountValidation;
	public boolean quoteRequestPending;
	/**
	 * Set by launchFcaConfirmation and read by onFCAConfirmationEvent to decide whether the
	 * confirmed request is an authorisation.
	 */
	public TransferUserConfirmationAction confirmationAction;

	/**
	 * Chooses the success path: standalone mode shows success in place, otherwise the screen moves
	 * on.
	 */
	public boolean isStandalone;
	public boolean isAccountsLoaded;
	public boolean isStatementLoaded;
	/**
	 * Passed to transferService.bindAccount, and copied to the request's dragAndDrop while
	 * transferService reports loading.
	 */
	public boolean isScheduled;
	public boolean isRateRefreshing = false;


	public TransferFundsPresenter( @NonNull final Context context,
		@NonNull final AppState accountStore,
		@NonNull final EventHandler sessionHandler,
		@NonNull final LogSink analyticsTracker,
		@NonNull final AnalyticsConfig featureFlags,
		@NonNull final ReceiptView transferService,
		@NonNull final PaymentListView connectionManager,
		@NonNull final AccountPickerContract accountListProvider,
		@NonNull final DelayedScheduler statementDetailsRepository,
		@NonNull final PaymentHandler indicativeRateService,
		@NonNull final ApprovalHandler quotedRateService,
		@NonNull final ResultHandler fcaQuoteService,
		@NonNull final IntentNavigator accountSelectionService )
	{
		// The superclass is told the view interface type. target, which every view call here goes
		// through, comes from it.
		super( TransferFundsView.class );

		this.formState = new TransferFormState( context, statementDetailsRepository );
		this.context = context;
		this.accountStore = accountStore;
		this.sessionHandler = sessionHandler;
		this.analyticsTracker = analyticsTracker;
		this.featureFlags = featureFlags;
		this.transferService = transferService;

		// Each collaborator is cast to a concrete presenter so its callbacks can be pointed at
		// this presenter's listeners. Passing any other implementation fails with a
		// ClassCastException while the object is being built.
		final BaseTransferPresenter transferPresenter = (BaseTransferPresenter) transferService;
		transferPresenter.transferPresenter.setListener( transferResultListener );
		transferPresenter.setView( fcaConfirmationListener );

		this.connectionManager = connectionManager;
		final ServiceProxy paymentListPresenter = (PaymentFrequenciesProvider) connectionManager;
		// Replaces the payment-list presenter's target with a proxy around transferCallback, built
		// for that presenter's own targetClass. Its replies therefore reach transferCallback.
		paymentListPresenter.target = WeakProxies.create( transferCallback, paymentListPresenter.targetClass );

		this.accountListProvider = accountListProvider;
		this.statementDetailsRepository = statementDetailsRepository;

		this.indicativeRateService = indicativeRateService;
		((IndicativeRatePresenter) indicativeRateService).setView( indicativeRateListener );

		this.quotedRateService = quotedRateService;
		final ServiceProxy fcaTransferPresenter = (FcaTransferFundsPresenter) quotedRateService;
		// Points the approval collaborator at fcaTransferResultListener and the quote collaborator
		// at quotedRateListener in the same way.
		fcaTransferPresenter.target = WeakProxies.create( fcaTransferResultListener, fcaTransferPresenter.targetClass );

		this.fcaQuoteService = fcaQuoteService;
		final ServiceProxy quotedRatePresenter = (FcaQuotedRatePresenter) fcaQuoteService;
		quotedRatePresenter.target = WeakProxies.create( quotedRateListener, quotedRatePresenter.targetClass );

		this.accountSelectionService = accountSelectionService;
	}


	//------------------------------------------------------------------
	// Access and mutation of data
	//------------------------------------------------------------------
	public static String validateAmount( final TransferFundsPresenter presenter, final String amountStringFrom,
		final String amountStringTo )
	{
		// Two blank amounts count as valid. Otherwise a non-blank from-amount wins and is checked
		// against the from-account currency, with the to-amount checked only when the from-amount
		// is blank. The stored result is then turned into a message, which is null for results
		// validationMessage does not map.
		if ( StringUtil.isBlank( amountStringFrom ) && StringUtil.isBlank( amountStringTo ) )
		{
			presenter.amountValidation = AmountValidatorResult.OK;
		}
		else if ( !StringUtil.isBlank( amountStringFrom ) )
		{
			presenter.amountValidation = AmountValidator.validate( amountStringFrom, presenter.fromAccount.currency,
					false
			);
		}
		else
		{
			presenter.amountValidation = AmountValidator.validate( amountStringTo, presenter.toAccount.currency,
					false
			);
		}

		return presenter.validationMessage( presenter.amountValidation );
	}

	public static void clearProgressState( TransferFundsPresenter presenter )
	{
		// Clears the progress and message flags. finishLoading does the same and also hides the
		// view's loading indicator.
		presenter.formState.isProgressVisible.set( false );
		presenter.formState.isMessageVisible.set( false );
	}

	public final String formatAmount( double amount, @NonNull Currency currency )
	{
		// Builds a plain number string: every currency marker and the thousands separator are
		// hidden, while the minus sign and the fraction digits are shown.
		return new Money( amount, currency ).format( Money.CurrencyCodePrefix.Hide, Money.CurrencyPrefix.Hide,
				Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Hide,
				Money.NegativeAmountSymbol.Show, Money.FractionalDigits.Show
		);
	}

	public final void formatAmountInput()
	{
		// With the single amount field in use, the text is reformatted in the to-account currency.
		// With the split fields, each side is reformatted in its own currency.
		if ( formState.isAmountEnabled.get() )
		{
			final String inputAmount = formState.amountField.input.get();

			try
			{
				if ( !StringUtil.isBlank( inputAmount ) )
				{
					final String strAmount = new Money( inputAmount, toAccount.currency ).formatWithoutCode(
						Money.CurrencyPrefix.Hide,
						Money.CurrencySuffix.Hide,
						Money.ThousandsSeparator.Hide,
						Money.NegativeAmountSymbol.Hide
					);

					// Writes back only when the text changes, so bindings on the field are not
					// notified for an amount that is already formatted.
					if ( !UiUtils.equalsNullSafe( inputAmount, strAmount ) )
					{
						formState.amountField.input.set( strAmount );
					}
				}
			} catch ( final CurrencyException e )
			{
				// Text that cannot be parsed is left as typed, and only a warning is logged.
				analyticsTracker.logWarning( "ApplicationRuntimeExceptions", "MoneyParseException" );
			}
		}
		else
		{
			formatFromAmountInput();
			formatToAmountInput();
		}
	}

	public final void formatFromAmountInput()
	{
		final String fromAmount = formState.fromAmountField.input.get();

		try
		{
			if ( !StringUtil.isBlank( fromAmount ) )
			{
				final String strAmount = new Money( fromAmount, fromAccount.currency ).formatWithoutCode(
					Money.CurrencyPrefix.Hide,
					Money.CurrencySuffix.Hide,
					Money.ThousandsSeparator.Hide,
					Money.NegativeAmountSymbol.Hide
				);
				// Unlike formatAmountInput, this writes the formatted text even when it equals the
				// current input.
				formState.fromAmountField.input.set( strAmount );
			}
		} catch ( final CurrencyException e )
			{
				analyticsTracker.logWarning( "ApplicationRuntimeExceptions", "MoneyParseException" );
			}
	}

	public final void formatToAmountInput()
	{
		final String toAmount = formState.toAmountField.input.get();

		try
		{
			if ( !StringUtil.isBlank( toAmount ) )
			{
				final String strAmount = new Money( toAmount, toAccount.currency ).formatWithoutCode(
					Money.CurrencyPrefix.Hide,
					Money.CurrencySuffix.Hide,
					Money.ThousandsSeparator.Hide,
					Money.NegativeAmountSymbol.Hide
				);
				formState.toAmountField.input.set( strAmount );
			}
		} catch ( final CurrencyException e )
		{
			analyticsTracker.logWarning( "ApplicationRuntimeExceptions", "MoneyParseException" );
		}
	}

	public final String zeroAmountText( Currency currency )
	{
		// Formats zero with thousands separators and fraction digits shown. updateAmountFields
		// uses it as the amount hint in the account's currency.
		final Money zeroAmount = new Money( new BigDecimal( 0 ), currency );
		return zeroAmount.format( Money.CurrencyCodePrefix.Hide,
				Money.CurrencyPrefix.Hide,
				Money.CurrencySuffix.Hide,
				Money.ThousandsSeparator.Show,
				Money.NegativeAmountSymbol.Show,
				Money.FractionalDigits.Show );
	}

	public final String validationMessage( final AmountValidatorResult result )
	{
		// Maps by ordinal: 1 gives the invalid-amount text and 2 the over-maximum text. Any other
		// ordinal returns null, so callers must accept a null message.
		switch ( result.ordinal() )
		{
			case 1:
			{
				return context.getString( R.string.TransferFunds_InvalidAmount );
			}

			case 2:
			{
				return context.getString( R.string.TransferFunds_OverMaxAmount );
			}

			default:
			{
				return null;
			}
		}
	}

	@NonNull
	public final String transferTypeName()
	{
		// For a found account, the four branches cover every combination of credit-card
		// destination and blank or non-blank frequency, so one of them always returns. For
		// example, a credit card with a non-blank frequency gives "TransferRecurringToCreditCard".
		// Only a lookup failure falls through to "TransferUnknown", after findToAccount has
		// already shown a fatal error.
		final Account toAccount = findToAccount();
		if ( toAccount != null )
		{
			if ( toAccount.isCreditCard() && StringUtil.isBlank( paymentFrequencyId ) )
			{
				return "TransferToCreditCard";
			}
			else if ( toAccount.isCreditCard() && !StringUtil.isBlank( paymentFrequencyId ) )
			{
				return "TransferRecurringToCreditCard";
			}
			else if ( !toAccount.isCreditCard() && StringUtil.isBlank( paymentFrequencyId ) )
			{
				return "Transfer";
			}
			else if ( !toAccount.isCreditCard() && !StringUtil.isBlank( paymentFrequencyId ) )
			{
				return "TransferRecurring";
			}
		}

		return "TransferUnknown";
	}

	@Nullable
	public final Account findToAccount()
	{
		// Requires toAccount to be non-null. A missing id or an id unknown to accountStore shows
		// the generic fatal message and yields null.
		final String toAccountId = toAccount.subtitle;
		if ( toAccountId == null )
		{
			showFatalError( "To Account id is null!" );
			return null;
		}

		final Account account = accountStore.getAccountById( toAccountId );
		if ( account == null )
		{
			showFatalError( "To Account is null!" );
			return null;
		}

		return account;
	}

	public final boolean isFcaTransfer()
	{
		// isForeignCurrencyTransfer already requires needsQuotedRate. So this is true only when
		// both accounts have pickerType 1, a quoted rate is needed, and at least one side is in
		// the base currency.
		return isForeignCurrencyTransfer()
			&& (Currency.baseCurrency.equals( fromAccount.currency ) || Currency.baseCurrency.equals( toAccount.currency ));
	}

	public final boolean needsQuotedRate()
	{
		// True only when transferService is enabled and at least one selected account has its
		// hidden flag set.
		return transferService.isEnabled() && ((fromAccount != null && fromAccount.hidden) || (toAccount != null && toAccount.hidden));
	}

	public final boolean isForeignCurrencyTransfer()
	{
		// Both accounts must exist with pickerType 1, and needsQuotedRate must hold as well.
		final boolean isForeignCurrencyAccountFrom = (fromAccount != null && fromAccount.pickerType == 1);
		final boolean isForeignCurrencyAccountTo = (toAccount != null && toAccount.pickerType == 1);
		return (isForeignCurrencyAccountFrom && isForeignCurrencyAccountTo && needsQuotedRate());
	}

	//------------------------------------------------------------------
	// Loading / filtering / presentation the data ready to be shown on the screen
	//------------------------------------------------------------------
	public final void loadFromAccounts()
	{
		// Builds the source list from transferService's options, the from filter and the
		// provider's warning type. Without a filter the picker falls back to the provider's
		// default model; with one it takes the state's selected account.
		final AccountPickerState accountPickerState = accountListProvider.createState(
			transferService.getOptions(), fromAccountFilter, accountListProvider.getWarningType()
		);

		fromAccounts = accountPickerState.accounts;
		if ( fromAccountFilter == null )
		{
			fromAccountPicker = accountListProvider.getAccountPickerModel();
		}
		else
		{
			fromAccountPicker = accountPickerState.selectedAccount;
		}
	}

	public final void loadToAccounts()
	{
		// Works like loadFromAccounts but uses transferService's choices, the to filter and no
		// warning type.
		final AccountPickerState accountPickerState = accountListProvider.createState(
			transferService.getChoices(), toAccountFilter, null
		);

		toAccounts = accountPickerState.accounts;
		if ( toAccountFilter == null )
		{
			toAccountPicker = accountListProvider.getAccountPickerModel();
		}
		else
		{
			toAccountPicker = accountPickerState.selectedAccount;
		}
	}

	public final void showFatalError( String message )
	{
		// The detailed message goes only to the analytics log, and the user always sees the
		// generic fatal error string.
		UiUtils.logFormattedMessage( analyticsTracker, "TransferFundsViewLogic", message );
		target.showFatalErrorMessage( context.getString( R.string.general_fatal_error ) );
	}

	//------------------------------------------------------------------
	// UI interaction events
	//------------------------------------------------------------------
	public final void initializeForm()
	{
		// Order matters. Fields are cleared first, then the date is reset and the frequency row
		// updated, and then the accounts are applied, which recompute the amount fields. A null
		// picker model leaves the current account in place.
		resetFields();
		setPaymentDate( accountStore.getLastUpdated() );
		updateFrequencyVisibility();
		setFromAccount( this.fromAccountPicker );
		setToAccount( this.toAccountPicker );

		// Start with empty statement details
		transferDetails = new AccountRecord();
		// A fresh record detaches the previous transfer's statement texts before the details panel
		// is hidden.
		formState.statementDetails.bindStatement( transferDetails );

		formState.statementDetails.detailsVisible.set( false );

		// Runs after details are hidden, so the amount fields get the Done-ending keyboard
		// actions.
		updateInputLimits();
	}

	public void finishLoading()
	{
		formState.isProgressVisible.set( false );
		formState.isMessageVisible.set( false );
		target.hideLoading();
	}

	public final void resetFields()
	{
		// Clears every amount input and the rate text and returns to the single amount field with
		// the entered-amount direction. Accounts, date and frequency are left alone.
		formState.amountField.input.set( null );
		formState.amountField.startIcon.set( null );

		formState.fromAmountField.input.set( null );
		formState.fromAmountField.clearError();
		formState.fromAmountField.clearDisplayText();

		formState.toAmountField.input.set( null );
		formState.toAmountField.clearError();
		formState.toAmountField.clearDisplayText();

		formState.indicativeRateField.input.set( null );

		formState.isAmountEnabled.set( true );
		reverseDirection = false;

		amountValidation = AmountValidatorResult.OK;
	}

	public final void setButtonsEnabled( boolean enabled )
	{
		// The buttons are shown or hidden, not greyed out, so a disabled state removes both from
		// view.
		formState.confirmButtons.isPrimaryVisible.set( enabled );

		formState.confirmButtons.isSecondaryVisible.set( enabled );
	}

	public final void showConfirmation( final boolean isCreate )
	{
		final Account fromAccount;
		// Both accounts are looked up so that every missing account reports its own fatal message.
		// The dialog is built only when both lookups succeed.
		if ( this.fromAccount.subtitle == null )
		{
			showFatalError( "From Account id is null!" );
			fromAccount = null;
		}
		else
		{
			fromAccount = accountStore.getAccountById( this.fromAccount.subtitle );
			if ( fromAccount == null )
			{
				showFatalError( "From Account is null!" );
			}
		}

		final Account toAccount = findToAccount();

		if ( fromAccount != null && toAccount != null )
		{
			// Display the amount with thousands separators
			String strAmount;
			try
			{
				// The amount is parsed in the base currency whatever the accounts hold. If it
				// cannot be parsed, the summary shows an empty amount rather than stopping.
				strAmount = new Money( formState.amountField.input.get(), Currency.baseCurrency ).formatWithoutCode(
					Money.CurrencyPrefix.Hide,
					Money.CurrencySuffix.Hide,
					Money.ThousandsSeparator.Show,
					Money.NegativeAmountSymbol.Hide
				);
			} catch ( final CurrencyException e )
			{
				analyticsTracker.logWarning( "ApplicationRuntimeExceptions", "MoneyParseException" );
				strAmount = "";
			}

			String summary;
			summary = context.getString( R.string.TransferFunds_ConfirmMessage,
				strAmount,
				fromAccount.productName,
				toAccount.productName
			);

			// Footnotes for a transfer dated today
			int id = 0;
			final StringBuilder sb = new StringBuilder();

			// A transfer dated on accountStore's last-updated day gets at most one footnote,
			// chosen in priority order: credit card to isKiwiSaver, then isKiwiSaver, then a
			// credit card source, a credit card destination, and finally a recurring transfer.
			if ( DateUtil.isSameDay( paymentDate, accountStore.getLastUpdated() ) )
			{
				if ( fromAccount.isCreditCard() && toAccount.isKiwiSaver() )
				{
					id = R.string.KiwiSaver_Footnote2;
				}
				else if ( toAccount.isKiwiSaver() )
				{
					id = R.string.KiwiSaver_Footnote1;
				}
				else if ( fromAccount.isCreditCard() )
				{
					id = R.string.Payments_Footnote5;
				}
				else if ( toAccount.isCreditCard() )
				{
					id = R.string.Payments_Footnote4;
				}
				else if ( !StringUtil.isBlank( paymentFrequencyId ) )
				{
					id = R.string.Payments_Footnote1_apToday;
				}

				// Zero means no rule matched. For example, a one-off transfer today between two
				// ordinary accounts leaves the notes empty.
				if ( id != 0 )
				{
					sb.append( context.getString( id ) );
				}
			}
			// Footnotes for a transfer dated in the future
			else
			{
				// A future-dated transfer adds "on" and the date, with a two-digit day, short
				// month and four-digit year, to the summary, and always gets exactly one footnote.
				summary = summary + context.getString( R.string.Payments_Footnote_Future_On ) + DateUtil.formatWithPattern(
						paymentDate, "dd MMM yyyy"
					);

				sb.setLength( 0 );

				if ( fromAccount.isCreditCard() && toAccount.isKiwiSaver() )
				{
					sb.append( context.getString( R.string.KiwiSaver_Footnote4 ) );
				}
				else if ( toAccount.isKiwiSaver() )
				{
					sb.append( context.getString( R.string.KiwiSaver_Footnote3 ) );
				}
				else if ( fromAccount.isCreditCard() )
				{
					sb.append( context.getString( R.string.Payments_Footnote3 ) );
				}
				else if ( toAccount.isCreditCard() )
				{
					sb.append( context.getString( R.string.Payments_Footnote2 ) );
				}
				else
				{
					sb.append( context.getString( R.string.Payments_Footnote1 ) );
				}
			}

			// A closing full stop is only added once notes were joined to earlier text
			boolean endWithFullStop = false;

			// Joins the note for an isHipAccount source. If earlier notes exist, a separator is
			// added and a final full stop is promised: "Note A" becomes "Note A. " plus the note,
			// then "." at the end. With no earlier notes the note stands alone with no final full
			// stop.
			if ( fromAccount.isHipAccount() )
			{
				if ( sb.length() > 0 )
				{
					if ( sb.charAt( sb.length() - 1 ) != '.' )
					{
						sb.append( ". " );
					}
					else
					{
						sb.append( " " );
					}

					endWithFullStop = true;
				}

				sb.append( context.getString( R.string.Payments_Footnote15 ) );
			}


			// Show the time zone note only outside the NZ time zone, after the footnotes
			if ( !DateUtil.isNzTimeZone() )
			{
				if ( sb.length() > 0 )
				{
					if ( sb.charAt( sb.length() - 1 ) != '.' )
					{
						sb.append( ". " );
					}
					else
					{
						sb.append( " " );
					}

					endWithFullStop = true;
				}

				sb.append( context.getString( R.string.Payments_Timezone ) );
			}

			if ( endWithFullStop )
			{
				sb.append( "." );
			}


			// transferService builds the dialog from the summary, the joined notes and isCreate.
			// The view only displays it.
			final BNZMaterialAlertDialogFragment dialog = transferService.createDialog( summary, sb.toString(), isCreate );
			target.showDialog( dialog );
		}

	}

	public final void showErrorDialog( String message )
	{
		// Every error alert shares the transfer title, a Close button and alert type 1.
		final String title = context.getString( R.string.TransferFunds );
		// Inform the user of the error
		target.showAlert(
			title, message, context.getString( R.string.Close ), 1
		);
	}

	public final void launchFcaConfirmation( @Nullable final CurrencyAmount quote, boolean isCreate )
	{
		// The currency and amount come from the side the user typed into: in the quoted-rate flow,
		// the from side when reverseDirection is set and the to side otherwise; in any other flow,
		// the from currency with the single amount field.
		final TransactionRequest request = new TransactionRequest();
		request.fromAccount = fromAccount.subtitle;
		request.toAccount = toAccount.subtitle;

		if ( isFcaTransfer() )
		{
			if ( reverseDirection )
			{
				request.amountDetails.currency = fromAccount.currency.code;
				request.amountDetails.amount = formState.fromAmountField.input.get();
			}
			else
			{
				request.amountDetails.currency = toAccount.currency.code;
				request.amountDetails.amount = formState.toAmountField.input.get();
			}
		}
		else
		{
			request.amountDetails.currency = fromAccount.currency.code;
			request.amountDetails.amount = formState.amountField.input.get();
		}

		// Only the code and particulars of each side are sent in this request. The references are
		// not copied.
		request.fromStatementDetails.code = transferDetails.branch;
		request.fromStatementDetails.particulars = transferDetails.type;

		request.toStatementDetails.code = transferDetails.name;
		request.toStatementDetails.particulars = transferDetails.code;

		// An applied rate is added only for a positive indicative rate. Its amount is the opposite
		// field from the one chosen above, and a null label becomes "".
		if ( indicativeRate != null && indicativeRate.isPositive() )
		{
			TransactionRequest.AppliedRate appliedRate = request.new AppliedRate();
			final String label = indicativeRate.label;
			appliedRate.reference = label != null ? label : "";

			if ( reverseDirection )
			{
				appliedRate.amount = formState.toAmountField.input.get();
			}
			else
			{
				appliedRate.amount = formState.fromAmountField.input.get();
			}

			request.appliedRates[0] = appliedRate;
		}

		// Final only when creating and accountStore reports exactly one required authorisation of
		// the quoted-rate transfer type.
		final boolean isFinal = isCreate && accountStore.getAuthorisationCount( PaymentAuthorisationType.FundsTransferFCA ) == 1;

		if ( isCreate )
		{
			request.authorisation = request.new TransferAuthorisation();

			// With a quote, its label becomes the authorisation's quote id. On a final
			// authorisation the applied rate's reference becomes the quote label too, and its
			// amount is overwritten with the main amount.
			if ( quote != null )
			{
				String quoteIdentifier = quote.label;
				request.authorisation.quoteId = quoteIdentifier;

				if ( isFinal )
				{
					// put them in the right direction again
					request.appliedRates[0].reference = quoteIdentifier;
					request.appliedRates[0].amount = request.amountDetails.amount;
				}
			}
		}

		final Intent intent = new Intent( context, FCAConfirmationDialogFragment.class );
		final Bundle bundle = IntentBundleHelper.getOrCreateBundle( intent, "BundleWrapperBundle" );

		String actionButtonText;

		// Saving is the default action. Creating switches to the final or first authorisation
		// action, with the matching button text, based on isFinal.
		this.confirmationAction = TransferUserConfirmationAction.SaveConfirmation;
		actionButtonText = context.getString( R.string.Save );

		if ( isCreate )
		{
			if ( isFinal )
			{
				confirmationAction = TransferUserConfirmationAction.FinalAuthConfirmation;
				actionButtonText = context.getString( R.string.TransferFunds_FinalAuthButton );
			}
			else
			{
				confirmationAction = TransferUserConfirmationAction.FirstAuthConfirmation;
				actionButtonText = context.getString( R.string.TransferFunds_FirstAuthButton );
			}

			confirmationAction = isFinal ? TransferUserConfirmationAction.FinalAuthConfirmation
				: TransferUserConfirmationAction.FirstAuthConfirmation;
		}

		// The dialog is told whether the entered amount is the from amount, which mirrors
		// reverseDirection.
		final boolean isAmountFrom = reverseDirection;

		// The request, and the quote when present, travel as serialised bundle entries, along with
		// the direction flag, button text and final flag.
		bundle.putSerializable( "MFTRBWFTD", request );

		if ( quote != null )
		{
			bundle.putSerializable( "MFTRBWFQR", quote );
		}

		bundle.putBoolean( "MFTRBWFAS", isAmountFrom );
		bundle.putString( "MFTRBWPBT", actionButtonText );
		bundle.putBoolean( "MFTRBWFAF", isFinal );

		target.startActivity( intent );
	}

	public final void showPaymentFrequencies()
	{
		List< KeyValuePair > categories = accountStore.getPaymentFrequencies();

		// A null frequency list is logged and shown as an error, and no picker opens. An empty
		// list still opens an empty picker.
		if ( categories == null )
		{
			UiUtils.logFormattedMessage(
				analyticsTracker, "TransferFundsViewLogic", "Payment frequencies unavailable" );
			this.showErrorDialog(
				context.getString( R.string.TransferFunds_PaymentFrequenciesErrorMessage ) );
		}
		else
		{
			final ArrayList< SGCellToggleModel > items = new ArrayList<>();

			for ( KeyValuePair category : categories )
			{
				// Each pair becomes a picker cell whose model is built from the key and whose
				// title is the value.
				final SGCellToggleModel paymentFrequencyModel = new PaymentFrequencyPickerModel( category.key );
				paymentFrequencyModel.title.set( category.value );
				items.add( paymentFrequencyModel );
			}

			final Intent intent = new Intent( context, SGCellPickerWrapperActivity.class );
			final Bundle bundle = IntentBundleHelper.getOrCreateBundle( intent, "BundleWrapperBundle" );
			CellListHolder.getInstance().setCells( items );
			bundle.putBoolean( "SGCPBWPUSIL", true );
			bundle.putString( "SGCPBWPT", context.getString( R.string.TransferFunds_Frequency ) );
			bundle.putBoolean( "SGCPBWPDLE", false );

			// Request code 124 keeps this picker's result apart from the account pickers' 701 and
			// 702.
			target.startActivityForResult( intent, 124 );
		}
	}

	public final void showProgress( @NonNull String message )
	{
		// Sets the text and shows it together with the progress indicator. clearProgressState or
		// finishLoading hides both flags again.
		formState.isProgressVisible.set( true );
		formState.progressMessage.set( message );
		formState.isMessageVisible.set( true );
	}

	public final void updateInputLimits()
	{
		// With details visible, every amount field moves on to the next field. With details
		// hidden, the single and to-amount fields finish input, while the from-amount field still
		// moves on to the to-amount field that follows it.
		if ( formState.statementDetails.detailsVisible.get() )
		{
			formState.amountField.imeAction.set( EditorInfo.IME_ACTION_NEXT );
			formState.fromAmountField.imeAction.set( EditorInfo.IME_ACTION_NEXT );
			formState.toAmountField.imeAction.set( EditorInfo.IME_ACTION_NEXT );
		}
		else
		{
			formState.amountField.imeAction.set( EditorInfo.IME_ACTION_DONE );
			formState.fromAmountField.imeAction.set( EditorInfo.IME_ACTION_NEXT );
			formState.toAmountField.imeAction.set( EditorInfo.IME_ACTION_DONE );
		}
	}

	//------------------------------------------------------------------
	// UI interaction events
	//------------------------------------------------------------------
	public final void setPaymentDate( final Date date )
	{
		// Validate the date and update the UI
		String message = "";
		// Days before accountStore's last-updated day are past. A day for which compareDays
		// against the latest payment date returns 1 is too far ahead. For example, a date one day
		// before the last update shows the past-date error.
		if ( DateUtil.compareDays( date, accountStore.getLastUpdated() ) < 0 )
		{
			message = context.getString( R.string.TransferFunds_DateIsPastErrorMessage );
		}
		else if ( DateUtil.compareDays( date, accountStore.getLatestPaymentDate() ) == 1 )
		{
			message = context.getString( R.string.TransferFunds_InvalidFutureDateErrorMessage );
		}

		// Only a valid date is stored. After an error the field below is refreshed with the
		// previous paymentDate, which can still be null if no date was ever accepted.
		if ( StringUtil.isBlank( message ) )
		{
			paymentDate = date;
		}
		else
		{
			showErrorDialog( message );
		}

		formState.paymentDateField.input.set(
			DateUtil.formatRelativeDate( context, paymentDate, accountStore.getLastUpdated() )
		);
	}

	public final void updateDateForAccounts( @Nullable final AccountPickerModel oldAccount,
		@NonNull final AccountPickerModel newAccount )
	{
		// Resets the date to accountStore's last-updated day only while transferService is
		// enabled, and only for a first selection or a move from a non-hidden to a hidden account.
		if ( transferService.isEnabled() && (oldAccount == null || (!oldAccount.hidden && newAccount.hidden)) )
		{
			setPaymentDate( accountStore.getLastUpdated() );
		}
	}

	public final void updateAmountFields()
	{
		// The usual length limit is 12 characters. It drops to 11 when the source has pickerType 1
		// and a currency without decimal digits.
		int maxAmountLength = 12;
		if ( fromAccount != null
			&& fromAccount.pickerType == 1
			&& fromAccount.currency.decimalDigits == 0 )
		{
			// Currencies without fractional digits get a shorter limit
			maxAmountLength = 11;
		}

		// When a quoted rate is needed, the reference fields are locked and relabelled
		if ( needsQuotedRate() )
		{
			// When a quoted rate is needed, both reference inputs are disabled, emptied and given
			// the reserved label.
			formState.statementDetails.yourReferenceEnabled.set( false );
			formState.statementDetails.yourReferenceInput.set( "" );
			formState.statementDetails.yourReferenceLabel.set( context.getString( R.string.TransferFunds_ReservedForBnz ) );

			formState.statementDetails.theirReferenceEnabled.set( false );
			formState.statementDetails.theirReferenceInput.set( "" );
			formState.statementDetails.theirReferenceLabel.set( context.getString( R.string.TransferFunds_ReservedForBnz ) );
		}
		else if ( !formState.statementDetails.theirReferenceEnabled.get() )
		{
			// 'Your Reference' and 'Their Reference' are editable again with their default labels
			formState.statementDetails.yourReferenceEnabled.set( true );
			formState.statementDetails.yourReferenceLabel.set( null );

			formState.statementDetails.theirReferenceEnabled.set( true );
			formState.statementDetails.theirReferenceLabel.set( null );
		}

		if ( isForeignCurrencyTransfer() )
		{
			// Any change of account in a foreign-currency pairing clears all entered amounts.
			resetFields();

			if ( !UiUtils.equalsNullSafe( fromAccount.currency, toAccount.currency ) )
			{
				// Different currencies switch to the split fields: each is labelled with its
				// currency code and hinted with zero in that currency. The to side's limit depends
				// only on its own decimal digits.
				formState.isAmountEnabled.set( false );

				formState.fromAmountField.text.set( fromAccount.currency.code );
				formState.fromAmountField.hint.set( zeroAmountText( fromAccount.currency ) );
				formState.fromAmountField.inputFilters.set( new InputFilter[] { new MaxLengthFilter( maxAmountLength ) } );

				formState.toAmountField.hint.set( zeroAmountText( (toAccount.currency) ) );
				formState.toAmountField.text.set( toAccount.currency.code );
				int maxToLength = toAccount.currency.decimalDigits != 0 ? 12 : 11;
				formState.toAmountField.inputFilters.set( new InputFilter[] { new MaxLengthFilter( maxToLength ) } );

				// The old rate is dropped before any new request, so validateTransfer cannot pass
				// on a stale rate. Only quoted-rate transfers request a new one, and replace the
				// statement details while doing so.
				indicativeRate = null;
				if ( isFcaTransfer() )
				{
					showProgress( context.getString( R.string.TransferFunds_IndicativeRateLoading ) );

					// clear up old details
					transferDetails = new AccountRecord();
					formState.statementDetails.bindStatement( transferDetails );

					indicativeRateService.showDialog( fromAccount.currency.code, toAccount.currency.code, "transfer" );
				}
				else
				{
					formState.indicativeRateField.input.set(
						context.getString( R.string.TransferFunds_IndicativeRateUnavailable ) );
				}
			}
			else
			{
				// With the same currency on both sides, the single amount field is kept, showing
				// the source currency's icon and a zero hint.
				formState.isAmountEnabled.set( true );

				formState.amountField.text.set( context.getString( R.string.Amount ) );
				formState.amountField.setStartIcon( context, fromAccount.currency.code );
				formState.amountField.hint.set( zeroAmountText( fromAccount.currency ) );
				formState.amountField.inputFilters.set( new InputFilter[] { new MaxLengthFilter( maxAmountLength ) } );
			}
		}
		else
		{
			// Any other pairing gets the plain amount field with no currency icon and the generic
			// hint.
			formState.isAmountEnabled.set( true );

			// reset textview text label of amountField
			formState.amountField.text.set( context.getString( R.string.Amount ) );
			formState.amountField.startIcon.set( null );
			formState.amountField.hint.set( context.getString( R.string.TransferFunds_AmountHint ) );
			formState.amountField.inputFilters.set( new InputFilter[] { new MaxLengthFilter( maxAmountLength ) } );
		}
	}

	public final void updateFrequencyVisibility()
	{
		// The frequency row is hidden whenever transferService is not empty.
		if ( !transferService.isEmpty() )
		{
			formState.isFrequencyVisible.set( false );
		}
		else if ( (fromAccount == null || fromAccount.pickerType == 0) || fromAccount.showAccountNumber )
		{
			paymentFrequencyId = paymentFrequency.key;
			formState.frequencyField.input.set( paymentFrequency.value );
			formState.isFrequencyVisible.set( true );
		}
		else
		{
			formState.isFrequencyVisible.set( false );
		}
	}

	public final void setFromAccount( @Nullable final AccountPickerModel account )
	{
		// The old account is passed to updateDateForAccounts before it is replaced, so the date
		// rule can compare the old and new accounts.
		if ( account != null )
		{
			updateDateForAccounts( fromAccount, account );
			fromAccount = account;

			// The image is shown only when leftDetails is valid. Otherwise only the text lines are
			// shown.
			if ( account.leftDetails.isValid.get() )
			{
				target.setFromAccountDetails(
					BNZImageView.ImageType.Account, fromAccount.subtitle, fromAccount.subtitleText.get(),
					fromAccount.linkText.get()
				);
			}
			else
			{
				target.setFromAccountDetails( null, null, fromAccount.subtitleText.get(), fromAccount.linkText.get() );
			}
		}

		// Runs even for a null account, so the frequency row and amount fields are always brought
		// up to date.
		updateFrequencyVisibility();
		updateAmountFields();
	}

	//------------------------------------------------------------------
	// Validation of state
	//------------------------------------------------------------------
	public final void validateTransfer()
	{
		// The button text and default style are refreshed before any early return, so they track
		// needsQuotedRate even while the form is incomplete.
		formState.confirmButtons.primaryText.set( transferService.getLabel( needsQuotedRate() ) );
		formState.confirmButtons.buttonState.isSecondaryDefault.set( transferService.isValid( needsQuotedRate() ) );

		// Both accounts must exist with pickerType 1 before anything else is checked. Otherwise
		// the buttons are hidden and any error text is cleared.
		boolean isAccountsFormCompleted =
			(fromAccount != null && toAccount != null)
				&& (fromAccount.pickerType == 1 && toAccount.pickerType == 1);

		if ( !isAccountsFormCompleted )
		{
			setButtonsEnabled( false );
			target.hideErrorMessage();
			return;
		}

		String errorMessage = "";

		// to and from cannot be the same account
		if ( fromAccount.subtitle != null && UiUtils.equalsNullSafe( fromAccount.subtitle, toAccount.subtitle ) )
		{
			errorMessage = context.getString( R.string.TransferFunds_TransferBetweenSameAccount );
		}
		else if ( !fromAccount.hidden && !toAccount.hidden )
		{
			if ( !fromAccount.favourite || !toAccount.favourite )
			{
				errorMessage = context.getString( R.string.TransferFunds_NoPermissions );
			}
		}
		else if ( fromAccount.hidden && toAccount.hidden )
		{
			if ( !UiUtils.equalsNullSafe( fromAccount.currency, toAccount.currency ) )
			{
				errorMessage = context.getString( R.string.TransferFunds_FCATransferDifferentCurrenciesNotAllowed );
			}
		}
		else if ( !fromAccount.loading && !toAccount.loading )
		{
			if ( !fromAccount.selected || !toAccount.selected )
			{
				errorMessage = context.getString( R.string.TransferFunds_NoPermissions );
			}
		}
		else
		{
			errorMessage = context.getString( R.string.TransferFunds_FCATransferCreditCardAccountNotAllowed );
		}

		// Bind data to the view
		if ( !StringUtil.isBlank( errorMessage ) )
		{
			// An error shows its message and blocks the buttons, but the amount checks still run.
			// Every later check can only clear the completion flag.
			target.showAmountError( errorMessage );
			isAccountsFormCompleted = false;
		}
		else
		{
			target.hideErrorMessage();
		}

		final boolean isFcaTransfer = isFcaTransfer();
		final String amountString;
		final Currency amountCurrency;

		if ( isFcaTransfer )
		{
			final String otherAmountString;
			final Currency otherCurrency;

			// reverseDirection picks which field is the main amount. The other field must be
			// non-blank and must also parse to a positive value in its own currency.
			if ( reverseDirection )
			{
				amountString = formState.fromAmountField.input.get();
				amountCurrency = this.fromAccount.currency;
				otherAmountString = formState.toAmountField.input.get();
				otherCurrency = this.toAccount.currency;
			}
			else
			{
				amountString = formState.toAmountField.input.get();
				amountCurrency = toAccount.currency;
				otherAmountString = formState.fromAmountField.input.get();
				otherCurrency = fromAccount.currency;
			}

			if ( StringUtil.isBlank( otherAmountString ) )
			{
				isAccountsFormCompleted = false;
			}

			// The other amount must parse to a positive value
			try
			{
				// A missing or empty text becomes "0", which parses but then fails the positive
				// check. A missing currency falls back to Currency.defaultCurrency.
				String text = otherAmountString == null || otherAmountString.length() == 0 ? "0" : otherAmountString;
				final Currency currency = otherCurrency == null ? Currency.defaultCurrency : otherCurrency;

				text = text.trim();
				boolean negative = false;
				if ( text.startsWith( "-" ) )
				{
					text = text.substring( 1 ).trim();
					negative = true;
				}
				if ( text.startsWith( currency.prefix ) )
				{
					text = text.substring( currency.prefix.length() );
				}
				if ( text.endsWith( currency.suffix ) )
				{
					text = text.substring( 0, text.length() - currency.suffix.length() );
				}
				text = text.trim();

				// The text is accepted only if it has digits, at most one decimal separator, no
				// more fraction digits than the currency allows, and grouping characters only
				// before the decimal point. With '.' and ',' separators and 2 digits, "1,234.50"
				// passes, while "1.234" fails because its last digit sits 3 places after the
				// separator.
				boolean hasDigits = false;
				int separatorIndex = -1;
				for ( int index = 0; index < text.length(); index++ )
				{
					final char ch = text.charAt( index );
					if ( ch >= '0' && ch <= '9' )
					{
						if ( separatorIndex != -1 && index - separatorIndex > currency.decimalDigits )
						{
							throw new CurrencyException( "Fractional digit length exceeded" );
						}
						hasDigits = true;
					}
					else if ( ch == currency.decimalSeparator )
					{
						if ( separatorIndex != -1 )
						{
							throw new CurrencyException( "Additional decimal separator character" );
						}
						separatorIndex = index;
					}
					else
					{
						if ( ch != currency.thousandsSeparator )
						{
							throw new CurrencyException( "Invalid character " + ch );
						}
						if ( separatorIndex != -1 )
						{
							throw new CurrencyException( "Grouping character not expected" );
						}
					}
				}

				if ( !hasDigits )
				{
					throw new CurrencyException( "No digits found" );
				}

				// Grouping characters are removed and the decimal separator turned into '.', so
				// "1,234.50" becomes "1234.50" for BigDecimal.
				String digits = text.replace( "" + currency.thousandsSeparator, "" );
				if ( currency.decimalSeparator != '.' )
				{
					digits = digits.replace( "" + currency.decimalSeparator, "." );
				}

				// The fraction length is already checked, so setScale only pads the value. A zero
				// or negative value, such as "-5" or "0.00", marks the form incomplete.
				final BigDecimal value = new BigDecimal( (negative ? "-" : "") + digits )
					.setScale( currency.decimalDigits, BigDecimal.ROUND_HALF_UP );
				if ( value.signum() <= 0 )
				{
					isAccountsFormCompleted = false;
				}
			} catch ( final CurrencyException e )
			{
				isAccountsFormCompleted = false;
			}
		}
		else
		{
			amountString = formState.amountField.input.get();
			amountCurrency = this.fromAccount.currency;
		}

		// The third argument is true except in the quoted-rate flow, where the main amount is
		// checked in its own side's currency.
		final AmountValidatorResult result = AmountValidator.validate( amountString, amountCurrency, !isFcaTransfer );

		// Validate any errors that the amount field has (in case the person did not click out of it first)
		if ( StringUtil.isBlank( amountString ) || result != AmountValidatorResult.OK )
		{
			isAccountsFormCompleted = false;
		}

		if ( isFcaTransfer )
		{
			// A quoted-rate transfer also needs a positive indicative rate.
			if ( indicativeRate == null || !indicativeRate.isPositive() )
			{
				isAccountsFormCompleted = false;
			}
		}

		// The amount must parse to a positive value
		try
		{
			// The main amount goes through the same parse as the other amount above, with the same
			// rules and outcomes.
			String text = amountString == null || amountString.length() == 0 ? "0" : amountString;
			final Currency currency = amountCurrency == null ? Currency.defaultCurrency : amountCurrency;

			text = text.trim();
			boolean negative = false;
			if ( text.startsWith( "-" ) )
			{
				text = text.substring( 1 ).trim();
				negative = true;
			}
			if ( text.startsWith( currency.prefix ) )
			{
				text = text.substring( currency.prefix.length() );
			}
			if ( text.endsWith( currency.suffix ) )
			{
				text = text.substring( 0, text.length() - currency.suffix.length() );
			}
			text = text.trim();

			boolean hasDigits = false;
			int separatorIndex = -1;
			for ( int index = 0; index < text.length(); index++ )
			{
				final char ch = text.charAt( index );
				if ( ch >= '0' && ch <= '9' )
				{
					if ( separatorIndex != -1 && index - separatorIndex > currency.decimalDigits )
					{
						throw new CurrencyException( "Fractional digit length exceeded" );
					}
					hasDigits = true;
				}
				else if ( ch == currency.decimalSeparator )
				{
					if ( separatorIndex != -1 )
					{
						throw new CurrencyException( "Additional decimal separator character" );
					}
					separatorIndex = index;
				}
				else
				{
					if ( ch != currency.thousandsSeparator )
					{
						throw new CurrencyException( "Invalid character " + ch );
					}
					if ( separatorIndex != -1 )
					{
						throw new CurrencyException( "Grouping character not expected" );
					}
				}
			}

			if ( !hasDigits )
			{
				throw new CurrencyException( "No digits found" );
			}

			String digits = text.replace( "" + currency.thousandsSeparator, "" );
			if ( currency.decimalSeparator != '.' )
			{
				digits = digits.replace( "" + currency.decimalSeparator, "." );
			}

			final BigDecimal value = new BigDecimal( (negative ? "-" : "") + digits )
				.setScale( currency.decimalDigits, BigDecimal.ROUND_HALF_UP );
			if ( value.signum() <= 0 )
			{
				isAccountsFormCompleted = false;
			}
		} catch ( final CurrencyException e )
		{
			isAccountsFormCompleted = false;
		}

		// A dimmed to-account needs the recurring toggle turned on.
		if ( toAccount.dimmed && !formState.recurringToggle.toggleOn.get() )
		{
			isAccountsFormCompleted = false;
		}

		//Enable button - if all required fields are completed
		setButtonsEnabled( isAccountsFormCompleted );
	}

	/**
	 * Disconnecting this presenter also disconnects the payment-list collaborator, whose replies
	 * reach transferCallback.
	 */
	@Override
	public void disconnect()
	{
		super.disconnect();
		connectionManager.disconnect();
	}

	public final void setToAccount( @Nullable final AccountPickerModel account )
	{
		if ( account != null )
		{
			// The old account is passed to updateDateForAccounts before it is replaced, as in
			// setFromAccount.
			updateDateForAccounts( toAccount, account );
			toAccount = account;

			if ( account.leftDetails.isValid.get() )
			{
				target.setToAccountDetails(
					BNZImageView.ImageType.Account, toAccount.subtitle, toAccount.subtitleText.get(), toAccount.linkText.get()
				);
			}
			else
			{
				target.setToAccountDetails( null, null, toAccount.subtitleText.get(), toAccount.linkText.get() );
			}

			// A dimmed destination enables the recurring row and turns its toggle off, so
			// validateTransfer blocks until the user turns it on. The keyboard is dismissed only
			// when the row actually appears and the to-account is not locked.
			if ( toAccount.dimmed )
			{
				if ( !formState.isRecurringEnabled.get() )
				{
					if ( !isToAccountLocked )
					{
						target.dismissKeyboard();
					}
				}

				formState.recurringToggle.toggleOn.set( false );
				formState.isRecurringEnabled.set( true );
			}
			else
			{
				// Any other destination hides the recurring row, dismissing the keyboard only when
				// it was shown and the to-account is not locked. Unlike setFromAccount, the
				// frequency row is not recomputed.
				if ( formState.isRecurringEnabled.get() )
				{
					if ( !isToAccountLocked )
					{
						target.dismissKeyboard();
					}
				}

				formState.isRecurringEnabled.set( false );
			}
		}

		updateAmountFields();
	}

	@Subscribe
	public void onCustomerAccountInfoUpdatedEvent( @NonNull final CloseEvent event )
	{
		// Both account events only reload the lists and picker defaults. The current selections
		// stay until something applies the new pickers.
		loadFromAccounts();
		loadToAccounts();
	}

	@Subscribe
	public void onCustomerAccountListUpdatedEvent( @NonNull final EventUtils event )
	{
		loadFromAccounts();
		loadToAccounts();
	}

	@Subscribe
	public void onDateSelectedEvent( @NonNull final DateSelectedEvent event )
	{
		// A picked date goes through setPaymentDate, so out-of-range dates are rejected there with
		// an error dialog.
		analyticsTracker.logWarning( "Transfer", "PaymentDate" );
		setPaymentDate( event.date );
	}

	@Subscribe
	public void onFCAConfirmationEvent( @NonNull final FCAConfirmationDialogFragment.FCAConfirmationDialogEvent event )
	{
		boolean isAuthorisation = false;
		quoteRequestPending = false;

		final TransactionRequest request = event.request;
		final int resultOrdinal = event.action.ordinal();

		// Ordinal 0 proceeds with the request, 1 and 2 only log a cancellation, and any other
		// value does nothing beyond clearing the pending flag.
		if ( resultOrdinal != 0 )
		{
			if ( resultOrdinal == 1 || resultOrdinal == 2 )
			{
				analyticsTracker.logWarning( "FCATransfer", "Cancelled" );
			}
		}
		else
		{
			// The action stored by launchFcaConfirmation, not the event, decides whether this is
			// an authorisation: the first and final authorisation actions are, saving is not.
			final TransferUserConfirmationAction action = confirmationAction;
			if ( action == TransferUserConfirmationAction.FinalAuthConfirmation
				|| action == TransferUserConfirmationAction.FirstAuthConfirmation )
			{
				isAuthorisation = true;
			}

			final String actionName;
			// The analytics name is mapped by ordinal, and an unmapped ordinal gives an empty
			// name.
			switch ( action.ordinal() )
			{
				case 0:
					actionName = "Create";
					break;

				case 1:
					actionName = "FirstAuthConfirmation";
					break;

				case 2:
					actionName = "FinalAuthConfirmation";
					break;

				default:
					actionName = "";
					break;
			}

			final String buttonText = transferService.getTitle( isAuthorisation );
			// Progress is shown before the null check, then the request is passed to the
			// quoted-rate collaborator with the authorisation flag.
			showProgress( buttonText );

			if ( request == null )
			{
				showFatalError( "Final Authorisation with Quoted Rate: transfer data is null" );
			}
			else
			{
				quotedRateService.render( request, isAuthorisation );

				analyticsTracker.logWarning( "FCATransfer", actionName );
			}
		}
	}

	public final double inverseIndicativeRate()
	{
		// Returns 0 when no positive rate exists. Otherwise the stored rate or its reciprocal is
		// returned, depending on direction. For a rate of 0.6 with the base currency as source,
		// the normal direction gives 1/0.6 ≈ 1.6667 and the reversed one gives 0.6; a non-base
		// source swaps these two results.
		if ( indicativeRate == null || !indicativeRate.isPositive() )
		{
			return 0.0;
		}

		if ( Currency.baseCurrency.equals( fromAccount.currency ) )
		{
			if ( reverseDirection )
			{
				return indicativeRate.getAmount().doubleValue();
			}
			else
			{
				return 1.0 / indicativeRate.getAmount().doubleValue();
			}
		}
		else
		{
			if ( !reverseDirection )
			{
				return indicativeRate.getAmount().doubleValue();
			}
			else
			{
				return 1.0 / indicativeRate.getAmount().doubleValue();
			}
		}
	}



	//------------------------------------------------------------------
	// The form state that the screen uses
	//------------------------------------------------------------------
	public static final class TransferFormState
	{
		/**
		 * Observable fields bound by the screen. Initially the single amount field and the
		 * frequency row are enabled, while the recurring row, message and progress start hidden
		 * with an empty progress text.
		 */
		public final SGCellFormModel amountField;
		public final SGCellFormModel fromAmountField;
		public final ObservableBoolean isAmountEnabled;
		public final SGCellFormModel toAmountField;
		public final SGCellFormModel indicativeRateField;
		public final StatementDetailsModel statementDetails;
		public final SGCellFormModel paymentDateField;
		public final SGCellFormModel frequencyField;
		public final ObservableBoolean isFrequencyVisible;
		public final SGCellToggleModel recurringToggle;
		public final ObservableBoolean isRecurringEnabled;
		public final SGCellMultiButtonModel confirmButtons;
		public final ObservableBoolean isMessageVisible;
		public final ObservableBoolean isProgressVisible;
		public final ObservableField< String > progressMessage;

		public TransferFormState( @NonNull final Context context, @NonNull final DelayedScheduler delayedScheduler )
		{
			amountField = new SGCellFormModel();
			isAmountEnabled = new ObservableBoolean( true );

			fromAmountField = new SGCellFormModel();

			toAmountField = new SGCellFormModel();

			indicativeRateField = new SGCellFormModel();

			paymentDateField = new SGCellFormModel();

			frequencyField = new SGCellFormModel();
			isFrequencyVisible = new ObservableBoolean( true );

			recurringToggle = new SGCellToggleModel( SGCellToggleModel.ToggleIcon.CheckboxLeft );
			isRecurringEnabled = new ObservableBoolean( false );

			confirmButtons = new SGCellMultiButtonModel();

			isMessageVisible = new ObservableBoolean( false );

			isProgressVisible = new ObservableBoolean( false );
			progressMessage = new ObservableField<>( "" );

			// The statement details model is built with the same scheduler the presenter keeps as
			// statementDetailsRepository.
			statementDetails = new StatementDetailsModel( context, delayedScheduler );
		}
	}


}

/*
 * Shows one international payment for authorisation and lets the user authorise or cancel it. When
 * the view is created, the fragment binds its views, sets click listeners and typefaces, and
 * builds a presenter from the application component if none exists yet. It then reads the payment
 * id from the arguments, looks up the payment, logs analytics and starts loading a quote. From
 * then on the presenter changes the screen only through PaymentDetailsViewImpl, which writes into
 * the fragment's public view fields and opens dialogs whose buttons call presenter.authorise or
 * presenter.cancelAuthorisation. The presenter is released and nulled in onDestroyView and
 * onDestroy, so a recreated view builds a new one.
 */
package app.payment.international.details;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.FontRes;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import java.util.Locale;
import java.util.Objects;

import app.payment.authorisation.PaymentDetailsInternationalPresenter;
import app.payment.authorisation.transfer.InternationalTransferProvider;
import app.payment.authorisation.transfer.PaymentDetailsProvider;
import app.payments.international.authorisation.contract.PaymentAuthorisationContract;
import app.payments.international.authorisation.contract.TransferDetailsContract;
import app.payments.ui.contract.RecurringPaymentView;
import app.network.api.contract.ApiService;
import app.account.session.SessionState;
import analytics.tracking.LogSink;
import app.events.api.EventBusApi;
import time.clock.api.TimeSource;
import app.di2.AppComponent;
import app.di.factory2.Module;
import app.style.UiUtils;
import app.payments.model4.RatedPayment;
import app.proxy.WeakProxies;
import app.bralania.dialog.BralaNiaDialog;
import app.ui.dialog.VerticalDialog;
import app.ui.dialog.VerticalDialogFragment;
import ui.bnz.fragment.ReportingFragment;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.QueryMessage;

/**
 * The public view fields are filled in onViewCreated and written by PaymentDetailsViewImpl, so
 * they are only valid between onViewCreated and onDestroyView.
 */
public class PaymentDetailsInternationalFragment extends ReportingFragment {

	public static final int DEFAULT_ERROR_CODE = 0;

	public TextView authoriseSummaryText;

	/**
	 * From-account rows: the primary text holds the account number, the secondary text the name
	 * and the tertiary text the balance; the secondary and tertiary rows can be hidden
	 * independently.
	 */
	public TextView fromAccountPrimaryText;
	public TextView fromAccountSecondaryText;
	public TextView fromAccountTertiaryText;

	/**
	 * To-account rows: the primary text holds the name, the secondary text the detail and the
	 * tertiary text the balance; setBeneficiaryColour tints only the secondary row.
	 */
	public TextView toAccountPrimaryText;
	public TextView toAccountSecondaryText;
	public TextView toAccountTertiaryText;
	public ImageView toAccountChevron;

	public TextView amountLabel;
	public TextView amountText;

	public TextView rateText;
	public TextView rateSupplementaryText;

	public TextView dateText;
	public TextView dateSecondaryText;

	public TextView feeText;

	/**
	 * Shown by setAmountText and hidden by hideAmount, so the fee click target disappears along
	 * with the fee text.
	 */
	public RelativeLayout feeContainer;
	public TextView authoriseButton;
	/**
	 * Shown by showRetry while the quote loads and hidden again by finishUpdate.
	 */
	public View progressSpinnerOverlay;

	/**
	 * Receives one TextView per query message from showWarnings.
	 */
	public LinearLayout messageContainer;

	public TextView footNoteText;

	/**
	 * Null until onViewCreated builds it, and set back to null on release, so code that reaches it
	 * after destruction sees null.
	 */
	public PaymentDetailsInternationalPresenter presenter;
	/**
	 * Created once per fragment instance and reused: each new presenter gets it wrapped through
	 * WeakProxies.create.
	 */
	public final PaymentDetailsInternationalPresenter.PaymentDetailsView presenterListener = new PaymentDetailsViewImpl(this);

	/**
	 * Set by setProgressMessage, and dismissed by stopProgress and onDestroyView.
	 */
	public ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.payment_details_international_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Each id must exist in the inflated layout, because the typeface and listener calls below
		// use these fields without null checks.
		authoriseSummaryText = view.findViewById(R.id.PaymentDetailsInternationalFragment_AuthoriseSummaryText);

		fromAccountPrimaryText = view.findViewById(R.id.PaymentDetailsInternationalFragment_FromAccountPrimaryText);
		fromAccountSecondaryText = view.findViewById(R.id.PaymentDetailsInternationalFragment_FromAccountSecondaryText);
		fromAccountTertiaryText = view.findViewById(R.id.PaymentDetailsInternationalFragment_FromAccountTertiaryText);

		toAccountPrimaryText = view.findViewById(R.id.PaymentDetailsInternationalFragment_ToAccountPrimaryText);
		toAccountSecondaryText = view.findViewById(R.id.PaymentDetailsInternationalFragment_ToAccountSecondaryText);
		toAccountTertiaryText = view.findViewById(R.id.PaymentDetailsInternationalFragment_ToAccountTertiaryText);
		toAccountChevron = view.findViewById(R.id.PaymentDetailsInternationalFragment_ToAccountChevron);

		amountLabel = view.findViewById(R.id.PaymentDetailsInternationalFragment_AmountLabel);
		amountText = view.findViewById(R.id.PaymentDetailsInternationalFragment_AmountText);

		rateText = view.findViewById(R.id.PaymentDetailsInternationalFragment_RateText);
		rateSupplementaryText = view.findViewById(R.id.PaymentDetailsInternationalFragment_RateSupplementaryText);

		dateText = view.findViewById(R.id.PaymentDetailsInternationalFragment_DateText);
		dateSecondaryText = view.findViewById(R.id.PaymentDetailsInternationalFragment_DateSecondaryText);

		feeText = view.findViewById(R.id.PaymentDetailsInternationalFragment_FeeText);

		feeContainer = view.findViewById(R.id.PaymentDetailsInternationalFragment_FeeContainer);

		authoriseButton = view.findViewById(R.id.PaymentDetailsInternationalFragment_AuthoriseButton);

		progressSpinnerOverlay = view.findViewById(R.id.PaymentDetailsInternationalFragment_ProgressSpinnerOverlay);

		messageContainer = view.findViewById(R.id.PaymentDetailsInternationalFragment__MessageContainer);

		footNoteText = view.findViewById(R.id.PaymentDetailsInternationalFragment_FootNoteText);

		// Each listener receives the fragment rather than the presenter, so it reaches whatever
		// presenter is current when the click happens.
		feeContainer.setOnClickListener(new OpenFeeActivityClickListener(this));

		authoriseButton.setOnClickListener(new AuthoriseClickListener(this));

		// The to-account and statement containers are only needed for their listeners, so they are
		// kept as locals and not as fields.
		View toAccountContainer = view.findViewById(R.id.PaymentDetailsInternationalFragment_ToAccountContainer);
		toAccountContainer.setOnClickListener(new BeneficiaryDetailsClickListener(this));

		View statementDetailsContainer = view.findViewById(R.id.PaymentDetailsInternationalFragment_StatementDetailsContainer);
		statementDetailsContainer.setOnClickListener(new StatementDetailsClickListener(this));

		// applyFont handles labels that have no field; views stored in fields get their typeface
		// set directly.
		applyFont(view, R.id.PaymentDetailsInternationalFragment_AuthoriseSummaryText, R.font.serranopro_regular);

		applyFont(view, R.id.PaymentDetailsInternationalFragment_FromAccountLabel, R.font.serranopro_bold);
		fromAccountPrimaryText.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.serranopro_regular));
		fromAccountSecondaryText.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.serranopro_regular));
		fromAccountTertiaryText.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.serranopro_regular));

		applyFont(view, R.id.PaymentDetailsInternationalFragment_ToAccountLabel, R.font.serranopro_bold);
		toAccountPrimaryText.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.serranopro_regular));
		toAccountSecondaryText.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.serranopro_regular));
		toAccountTertiaryText.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.serranopro_regular));

		amountLabel.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.serranopro_bold));
		amountText.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.serranopro_regular));

		rateText.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.serranopro_regular));
		rateSupplementaryText.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.serranopro_regular));

		applyFont(view, R.id.PaymentDetailsInternationalFragment_DateLabel, R.font.serranopro_bold);
		dateText.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.serranopro_regular));
		dateSecondaryText.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.serranopro_regular));

		applyFont(view, R.id.PaymentDetailsInternationalFragment_FeeLabel, R.font.serranopro_bold);
		feeText.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.serranopro_regular));

		applyFont(view, R.id.PaymentDetailsInternationalFragment_StatementDetailsLabel, R.font.serranopro_bold);

		authoriseButton.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.serranopro_bold));

		footNoteText.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.serranopro_regular));

		// Builds the presenter only when none exists; because onDestroyView nulls it, each new
		// view builds and loads its own presenter.
		if (presenter == null) {
			// Builds the presenter and its providers from the application component
			AppComponent appComponent = UiUtils.getAppComponent();
			Context context = appComponent.contextProvider.get();
			SessionState sessionState = appComponent.sessionStateProvider.get();
			Module detailsModule = appComponent.appModule;
			Context detailsContext = appComponent.contextProvider.get();
			ApiService detailsApiService = appComponent.apiServiceProvider.get();
			SessionState detailsSessionState = appComponent.sessionStateProvider.get();
			// Fails fast with a NullPointerException if appModule is absent, before the details
			// provider is built.
			Objects.requireNonNull(detailsModule);
			// The details provider gets its own context, API service and session taken from the
			// component providers.
			PaymentDetailsProvider paymentDetailsProvider = new PaymentDetailsProvider(detailsContext, detailsApiService, detailsSessionState);
			PaymentAuthorisationContract paymentAuthorisationContract = appComponent.chatService();
			TransferDetailsContract transferDetailsContract = appComponent.offerService();
			RecurringPaymentView ratedPaymentQueryService = appComponent.ratedPaymentQueryService();
			Module transferModule = appComponent.appModule;
			Context transferContext = appComponent.contextProvider.get();
			ApiService transferApiService = appComponent.apiServiceProvider.get();
			SessionState transferSessionState = appComponent.sessionStateProvider.get();
			LogSink transferLogSink = appComponent.logSinkProvider.get();
			EventBusApi transferEventBus = appComponent.eventBusProvider.get();
			Objects.requireNonNull(transferModule);
			// The transfer provider also receives a log sink and an event bus, in addition to
			// context, API service and session.
			InternationalTransferProvider internationalTransferProvider = new InternationalTransferProvider(transferContext,
					transferApiService, transferSessionState, transferLogSink, transferEventBus);
			LogSink logSink = appComponent.logSinkProvider.get();
			EventBusApi eventBus = appComponent.eventBusProvider.get();
			TimeSource timeSource = appComponent.timeSourceProvider.get();
			// The ten constructor arguments are positional and must keep this order.
			presenter = new PaymentDetailsInternationalPresenter(
					context,
					sessionState,
					paymentDetailsProvider,
					paymentAuthorisationContract,
					transferDetailsContract,
					ratedPaymentQueryService,
					internationalTransferProvider,
					logSink,
					eventBus,
					timeSource
			);
			final Bundle intentBundle = getArguments();
			// Must be assigned before any presenter.view call below, because showError, showNotice
			// and showRetry all go through this field.
			presenter.view = WeakProxies.create(presenterListener, presenter.viewClass);
			// The screen is tracked before the arguments are checked, so it is logged even when
			// the arguments are missing.
			presenter.analytics.trackScreen("AuthorisePaymentDetails");
			// With no arguments, an error code and message are read from resources and shown, and
			// no quote is loaded.
			if (intentBundle == null) {
				presenter.view.showError(presenter.context.getResources()
								.getInteger(R.integer.PaymentDetailsInternational_MalformedIntentErrorCode),
						presenter.context.getResources().getString(R.string.PaymentDetailsInternational_MalformedIntentErrorMessage));
			} else {
				// Unwraps a nested bundle when present: arguments {BundleWrapperBundle:
				// {paymentId: P}} yield the inner bundle, and arguments {paymentId: P} are used as
				// they are; both give paymentId P.
				Bundle paymentBundle = intentBundle.containsKey("BundleWrapperBundle")
						? intentBundle.getBundle("BundleWrapperBundle") : intentBundle;
				presenter.paymentId = paymentBundle.getString("paymentId");
				// The lookup result is cast to RatedPayment, so a stored object of another type
				// throws ClassCastException here.
				RatedPayment payment = (RatedPayment) presenter.paymentStore.getAccountByNumber(presenter.paymentId);
				// When the payment is not found, the presenter handles the error; the spinner is
				// not shown and no quote is requested.
				if (payment == null) {
					presenter.handleError("International payment unexpectedly null");
				} else {
					presenter.view.showNotice(payment.describeType(presenter.context));
					String transferType = payment.paymentSubType.name();
					String authorisationStatus = payment.paymentStatus.name();
					int primaryCount = payment.statusMapper.requiredCount;
					int secondaryCount = payment.statusMapper.authorisedCount;
					String rateRequested = payment.needsRateRefresh(presenter.paymentStore.getLastUpdated())
							? "IndicativeRateRequested" : "";
					// Locale.ENGLISH keeps the digits ASCII whatever the device locale; with
					// subtype A, status B, 2 required, 1 authorised and a refresh needed, the
					// label is "A,B,2,1,IndicativeRateRequested", and without a refresh it is
					// "A,B,2,1," with an empty last field.
					presenter.analyticsLabel = String.format(Locale.ENGLISH, "%s,%s,%d,%d,%s", transferType,
							authorisationStatus, primaryCount, secondaryCount, rateRequested);
					presenter.analytics.trackEvent("Authorise", "ViewPaymentDetails", presenter.analyticsLabel);
					// The overlay is shown before the quote request starts, so it covers the
					// screen until the presenter calls finishUpdate.
					presenter.view.showRetry();
					presenter.paymentDetailsLoader.loadQuote(presenter.paymentId);
				}
			}
		}
	}

	/**
	 * Looks up the TextView by id and applies the font resource; a missing id, or a null Integer
	 * that must be unboxed, throws a NullPointerException.
	 */
	public final void applyFont(View rootView, Integer resourceId, @FontRes Integer fontResId) {
		TextView textView = rootView.findViewById(resourceId);
		Typeface typeface = ResourcesCompat.getFont(rootView.getContext(), fontResId);
		textView.setTypeface(typeface);
	}

	@Override
	public void onDestroy() {
		// Releases the presenter only if onDestroyView has not already done so; the null check
		// stops a second release.
		super.onDestroy();

		if (presenter != null) {
			presenter.release();
			presenter = null;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Dismisses any progress dialog before the view goes, and clears the field so a later
		// stopProgress sees null.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// A recreated view builds its presenter again, so it is filled again.
		if (presenter != null) {
			// Released before being nulled, so the presenter can drop its work while this fragment
			// still holds it.
			presenter.release();
			presenter = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Uses the presenter without a null check, relying on onViewCreated having set it; when
		// the store is checked, the selection is cleared and hideWarnings finishes the activity.
		if (presenter.paymentStore.isChecked()) {
			presenter.paymentStore.clearSelection();
			presenter.view.hideWarnings();
		}
	}

	/**
	 * Turns presenter calls into widget changes on the fragment it holds. Each set method that
	 * writes a hideable row also makes it VISIBLE, and the matching hide method sets it GONE, so a
	 * set after a hide shows the row again.
	 */
	public static class PaymentDetailsViewImpl implements PaymentDetailsInternationalPresenter.PaymentDetailsView {

		public final PaymentDetailsInternationalFragment fragment;

		public PaymentDetailsViewImpl(PaymentDetailsInternationalFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void setToName(@NonNull String toName) {
			fragment.toAccountPrimaryText.setText(toName);
		}

		@Override
		public void setToDetail(@NonNull String toDetail) {
			fragment.toAccountSecondaryText.setText(toDetail);
			fragment.toAccountSecondaryText.setVisibility(View.VISIBLE);
		}

		@Override
		public void setToBalance(@NonNull String toBalance) {
			fragment.toAccountTertiaryText.setText(toBalance);
			fragment.toAccountTertiaryText.setVisibility(View.VISIBLE);
		}

		@Override
		public void hideToAccountNumber() {
			// Hides the same secondary to-account view that setToDetail shows.
			fragment.toAccountSecondaryText.setVisibility(View.GONE);
		}

		@Override
		public void hideToBalance() {
			fragment.toAccountTertiaryText.setVisibility(View.GONE);
		}

		@Override
		public void hideToAccountChevron() {
			fragment.toAccountChevron.setVisibility(View.GONE);
		}

		@Override
		public void setBeneficiaryColour(int colour) {
			fragment.toAccountSecondaryText.setTextColor(colour);
		}

		@Override
		public void setFromAccountNumber(@NonNull String fromAccountNumber) {
			// The account number goes into the primary from-account text and the name into the
			// secondary one.
			fragment.fromAccountPrimaryText.setText(fromAccountNumber);
		}

		@Override
		public void setFromAccountName(@NonNull String fromAccountName) {
			fragment.fromAccountSecondaryText.setText(fromAccountName);
			fragment.fromAccountSecondaryText.setVisibility(View.VISIBLE);
		}

		@Override
		public void hideFromAccountName() {
			fragment.fromAccountSecondaryText.setVisibility(View.GONE);
		}

		@Override
		public void setFromBalance(@NonNull String balanceText) {
			fragment.fromAccountTertiaryText.setText(balanceText);
			fragment.fromAccountTertiaryText.setVisibility(View.VISIBLE);
		}

		@Override
		public void hideFromBalance() {
			fragment.fromAccountTertiaryText.setVisibility(View.GONE);
		}

		@Override
		public void setAmountLabel(@NonNull String amountLabel) {
			fragment.amountLabel.setText(amountLabel);
		}

		@Override
		public void setAmount(@NonNull String amount) {
			fragment.amountText.setText(amount);
		}

		@Override
		public void setExchangeRateText(@NonNull String exchangeRateText) {
			fragment.rateText.setText(exchangeRateText);
			fragment.rateText.setVisibility(View.VISIBLE);
		}

		@Override
		public void setExchangeConversionText(@NonNull String exchangeConversionText) {
			fragment.rateSupplementaryText.setText(exchangeConversionText);
			fragment.rateSupplementaryText.setVisibility(View.VISIBLE);
		}

		@Override
		public void hideDealRate() {
			// Hides the main rate text; the supplementary conversion text is handled separately.
			fragment.rateText.setVisibility(View.GONE);
		}

		@Override
		public void showDealRateSection() {
			// Hides only the supplementary conversion text that setExchangeConversionText shows,
			// leaving the main rate text as it is.
			fragment.rateSupplementaryText.setVisibility(View.GONE);
		}

		@Override
		public void setPaymentDate(@NonNull String paymentDate) {
			fragment.dateText.setText(paymentDate);
		}

		@Override
		public void setOverdueColour(int colour) {
			fragment.dateText.setTextColor(colour);
		}

		@Override
		public void setDateSecondaryText(@NonNull String text) {
			fragment.dateSecondaryText.setText(text);
			fragment.dateSecondaryText.setVisibility(View.VISIBLE);
		}

		@Override
		public void hideDateSecondary() {
			fragment.dateSecondaryText.setVisibility(View.GONE);
		}

		@Override
		public void setAmountText(@NonNull String serviceFeeAmountText) {
			fragment.feeText.setText(serviceFeeAmountText);
			// Shows the whole fee container, including its click target, not just the text.
			fragment.feeContainer.setVisibility(View.VISIBLE);
		}

		@Override
		public void hideAmount() {
			fragment.feeContainer.setVisibility(View.GONE);
		}

		@Override
		public void setAuthoriseButtonText(@NonNull String authoriseButtonText) {
			fragment.authoriseButton.setText(authoriseButtonText);
		}

		@Override
		public void setAuthoriseSummary(@NonNull String authoriseSummary) {
			// The summary is parsed as HTML, so markup in the string becomes styled text instead
			// of literal tags.
			fragment.authoriseSummaryText.setText(Html.fromHtml(authoriseSummary));
			fragment.authoriseSummaryText.setVisibility(View.VISIBLE);
		}

		@Override
		public void hideAuthoriseSummary() {
			fragment.authoriseSummaryText.setVisibility(View.GONE);
		}

		@Override
		public void setAuthoriseNote(@NonNull String authoriseFootnote) {
			fragment.footNoteText.setText(authoriseFootnote);
			fragment.footNoteText.setVisibility(View.VISIBLE);
		}

		@Override
		public void hideFootnote() {
			fragment.footNoteText.setVisibility(View.GONE);
		}

		@Override
		public void stopProgress() {
			// Dismisses without clearing the field, so onDestroyView dismisses the same dialog
			// object again later.
			if (fragment.progressDialog != null) {
				fragment.progressDialog.dismiss();
			}
		}

		@Override
		public void setResultAndFinish(@NonNull Intent result) {
			// Sets RESULT_OK and then finishes the activity through hideWarnings, which calls
			// finish.
			fragment.getActivity().setResult(Activity.RESULT_OK, result);
			hideWarnings();
		}

		@Override
		public void showAlertDialog(@NonNull String title, @NonNull String message, @NonNull String buttonText) {
			// When the fragment is not resumed the alert is dropped, not queued.
			if (fragment.isResumed()) {
				VerticalDialog.VerticalDialogBuilder builder = new VerticalDialog.VerticalDialogBuilder();

				builder.message = message;
				builder.bottomButtonText = buttonText;
				// With no listener, the button triggers no presenter call.
				builder.bottomButtonListener = null;

				builder.title = title;
				builder.showIfActive(fragment.getActivity());
			}
		}

		@Override
		public void showConfirmationDialog(@NonNull String title, @NonNull String message, @NonNull String acceptButtonText, @NonNull String cancelButtonText) {
			// Unlike the error and message dialogs, this one is shown without an isResumed check;
			// the null arguments leave the message-free slots and the middle button empty.
			VerticalDialogFragment dialogFragment = VerticalDialogFragment.newInstance(title,
					message,
					null,
					acceptButtonText,
					null,
					cancelButtonText);

			// Accept calls authorise; the bottom button and cancelling by back or an outside tap
			// both call cancelAuthorisation, so leaving the dialog without accepting cancels the
			// authorisation.
			dialogFragment.actions = new VerticalDialogFragment.DialogActions() {
				@Override
				public void onTopButton() {
					fragment.presenter.authorise();
				}

				@Override
				public void onMiddleButton() {
				}

				@Override
				public void onBottomButton() {
					fragment.presenter.cancelAuthorisation();
				}
			};

			dialogFragment.setCancelable(true);

			dialogFragment.cancelListener = new VerticalDialogFragment.CancelListener() {
				@Override
				public void onCancelled() {
					fragment.presenter.cancelAuthorisation();
				}
			};

			dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "AlertDialog");
		}

		@Override
		public void showErrorDialog(@NonNull String title, @NonNull String message) {
			if (fragment.isResumed()) {
				VerticalDialogFragment dialogFragment = VerticalDialogFragment.newOkInstance(fragment.getContext(), title, message);

				// Not cancelable, so the dialog closes only through its button, whose bottom
				// action clears the selection and finishes the activity.
				dialogFragment.setCancelable(false);

				dialogFragment.actions = new VerticalDialogFragment.DialogActions() {
					@Override
					public void onTopButton() {
					}

					@Override
					public void onMiddleButton() {
					}

					@Override
					public void onBottomButton() {
						fragment.presenter.paymentStore.clearSelection();
						fragment.presenter.view.hideWarnings();
					}
				};

				dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "AlertDialog");
			}
		}

		@Override
		public void showMessageDialog(@NonNull String title, @NonNull String message) {
			if (fragment.isResumed()) {
				VerticalDialogFragment dialogFragment = VerticalDialogFragment.newOkInstance(fragment.getContext(), title, message);

				// The dismiss listener runs however the dialog closes, so any dismissal clears the
				// selection and finishes the activity.
				dialogFragment.dismissListener = new VerticalDialogFragment.DismissListener() {
					@Override
					public void onDismissed() {
						fragment.presenter.paymentStore.clearSelection();
						fragment.presenter.view.hideWarnings();
					}
				};

				dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "AlertDialog");
			}
		}

		@Override
		public void showAuthoriseDialog(@NonNull String title, @NonNull String topButtonText, @NonNull String bottomButtonText) {
			// Same button wiring as showConfirmationDialog but without a message: top authorises,
			// and bottom or cancel cancels the authorisation.
			VerticalDialogFragment dialogFragment = VerticalDialogFragment.newInstance(title,
					null,
					null,
					topButtonText,
					null,
					bottomButtonText);

			dialogFragment.actions = new VerticalDialogFragment.DialogActions() {
				@Override
				public void onTopButton() {
					fragment.presenter.authorise();
				}

				@Override
				public void onMiddleButton() {
				}

				@Override
				public void onBottomButton() {
					fragment.presenter.cancelAuthorisation();
				}
			};

			dialogFragment.setCancelable(true);

			dialogFragment.cancelListener = new VerticalDialogFragment.CancelListener() {
				@Override
				public void onCancelled() {
					fragment.presenter.cancelAuthorisation();
				}
			};

			dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "AlertDialog");
		}

		@Override
		public void setProgressMessage(@NonNull String progressMessage) {
			// Indeterminate and not cancelable by the user; stored in the fragment so stopProgress
			// and onDestroyView can dismiss it.
			fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), null, progressMessage, true, false);
			UiUtils.applyDialogFont(fragment.progressDialog);
		}

		@Override
		public void showWarnings() {
			int padding = fragment.getResources().getDimensionPixelOffset(R.dimen.paddingHalf);

			// Appends one styled TextView per query message; the container is not cleared here, so
			// each call adds another set after any earlier ones.
			for (int i = 0; i < fragment.presenter.queryMessages.size(); i++) {
				TextView messageText = new TextView(fragment.getActivity());
				Typeface messageFont = ResourcesCompat.getFont(fragment.getActivity(), R.font.serranopro_semibold);
				messageText.setTypeface(messageFont);
				messageText.setText(fragment.presenter.queryMessages.get(i).message);
				messageText.setPadding(0, padding, 0, padding);
				messageText.setGravity(Gravity.CENTER_HORIZONTAL);
				// The size is given in pixels from a pixel dimension, so it is not scaled a second
				// time.
				messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.getResources().getDimensionPixelSize(R.dimen.textSizeMessaging));

				// Messages of type warning are orange and all other types grey.
				Integer messageTextColour = (fragment.presenter.queryMessages.get(i).type == QueryMessage.QueryMessageType.warning)
						? fragment.presenter.context.getResources().getColor(R.color.orange)
						: fragment.presenter.context.getResources().getColor(R.color.greyMessage);

				messageText.setTextColor(messageTextColour);
				fragment.messageContainer.addView(messageText);
			}
		}

		@Override
		public void launchActivity(@NonNull Intent intent) {
			fragment.getActivity().startActivity(intent);
		}

		@Override
		public void startProgress() {
			// Disabling the button blocks repeat authorise taps until clearPendingDialogs enables
			// it again.
			fragment.authoriseButton.setEnabled(false);
		}

		@Override
		public void hideWarnings() {
			// Finishes the host activity; setResultAndFinish, the error and message dialogs, and
			// onResume all end the screen through this call.
			fragment.getActivity().finish();
		}

		@Override
		public void clearPendingDialogs() {
			fragment.authoriseButton.setEnabled(true);
		}

		@Override
		public void showRetry() {
			fragment.progressSpinnerOverlay.setVisibility(View.VISIBLE);
		}

		@Override
		public void finishUpdate() {
			fragment.progressSpinnerOverlay.setVisibility(View.GONE);
		}

		@Override
		public void startActivityForResult(@NonNull Intent intent) {
			// Shows a beneficiary-details dialog built from the intent's extras instead of
			// starting an activity, and only while the fragment is resumed.
			if (fragment.isResumed()) {
				Bundle fragmentBundle = intent.getExtras();

				BeneficiaryDetailsPresenterHolder dialogFragment = new BeneficiaryDetailsPresenterHolder();
				dialogFragment.setArguments(fragmentBundle);

				// Confirming calls authorise; cancelling from the dialog or by back or an outside
				// tap calls cancelAuthorisation.
				dialogFragment.confirmListener = new BralaNiaDialog.ConfirmListener() {
					@Override
					public void onConfirmed() {
						fragment.presenter.authorise();
					}

					@Override
					public void onCancelled() {
						fragment.presenter.cancelAuthorisation();
					}
				};

				dialogFragment.setCancelable(true);

				dialogFragment.cancelListener = new BralaNiaDialog.CancelListener() {
					@Override
					public void onCancelled() {
						fragment.presenter.cancelAuthorisation();
					}
				};

				dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "AlertDialog");
			}
		}

		@Override
		public void showError(int errorCode, @NonNull String defaultMessage) {
			// Passes the code and fallback message to the fragment's inherited showMessage.
			fragment.showMessage(errorCode, defaultMessage);
		}

		@Override
		public void showNotice(@NonNull String message) {
			// Passes the notice to the fragment's inherited dispatchMessage.
			fragment.dispatchMessage(message);
		}
	}
}

/*
 * Drives the summary cell of a bulk payment and the screens behind it. bindPaymentCells stores the
 * payment, fills the flexi cell with a title, the payee name, an item-count caption and a footer
 * link, and installs a click handler. For at most 1000 items, that handler shows progress and asks
 * itemRepository to load the items. itemsCallback, registered with itemRepository in the
 * constructor, then hides progress and either opens the intent built by intentFactory or reports
 * the problem. Date editing goes through openDatePicker, which keeps a listener and asks the view
 * for a picker tagged "PaymentDate"; the EventBus handlers send the result to that listener and to
 * navigator.
 */
package app.payment.details.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import analytics.tracking.LogSink;
import app.payment.authorisation.api.PaymentIntentFactory;
import app.payments.events.handler.EventHandler;
import app.payments.model.PaymentDetails;
import app.payments.model3.PaymentItem;
import app.payments.ui.contract.PaymentDetailsView;
import app.proxy.ServiceProxy;
import app.state.AppState;
import app.style.UiUtils;
import app.util.IntentBundleHelper;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import ui.bnz.datepicker.DatePickerFragment;

public class BulkPaymentDetailsPresenter extends ServiceProxy<BulkPaymentDetailsPresenter.BulkPaymentDetailsView> implements EventHandler.Marker {

    /**
     * Assigned only in bindPaymentCells and read by the item callbacks, the click handler and the
     * date handlers. While it is still null, openDatePicker only logs and shows no picker, and the
     * cancel handler logs nothing.
     */
    public BasePayment payment;

    @NonNull
    public final Context context;
    /**
     * Its results come back only through itemsCallback, which the constructor registers as its
     * listener.
     */
    public final PaymentDetailsView itemRepository;
    public final PaymentIntentFactory intentFactory;
    public final LogSink analytics;
    public final AppState dateSource;
    public final EventHandler navigator;
    /**
     * Set by openDatePicker and kept after the picker closes, so a later "PaymentDate" event still
     * uses it; such events are ignored while it is null.
     */
    public DomesticPaymentBaseLogic.DomesticDateSelectedListener dateListener;

    /**
     * Every path hides the progress shown by the cell click before reporting. A failure opens a
     * dialog with request code 2001, while onWarning only shows the message.
     */
    public final PaymentDetailsView.PaymentListener itemsCallback = new PaymentDetailsView.PaymentListener() {

        @Override
        public void onPaymentsLoaded(@NonNull final List<PaymentItem> items) {
            target.hideProgress();
            // Formats with Locale.ENGLISH, so the item count's digits in the logged
            // "code,subtype,count" text do not depend on the device locale.
            analytics.logWarning("ViewPaymentItems", String.format(Locale.ENGLISH, "%s,%s,%d", payment.paymentType.code, payment.paymentSubType, payment.displayHelper.count));
            // Uses the payment stored by the most recent bindPaymentCells together with the loaded
            // items, and hands the result to the view to open.
            final Intent intent = intentFactory.createPaymentIntent(payment, items);
            target.openIntent(intent);
        }

        @Override
        public void onFailure(final int code, @NonNull final String errorMessage) {
            target.hideProgress();
            target.showErrorDialog(context.getString(R.string.ErrorDialogTitle), errorMessage, 2001);
        }

        @Override
        public void onWarning(final int code, @NonNull final String errorMessage) {
            target.hideProgress();
            target.showError(errorMessage);
        }

    };

    public BulkPaymentDetailsPresenter(@NonNull final Context context,
                                       @NonNull final PaymentDetailsView itemRepository,
                                       @NonNull final PaymentIntentFactory intentFactory,
                                       @NonNull final LogSink analytics,
                                       @NonNull final AppState dateSource,
                                       @NonNull final EventHandler navigator) {

        // Passes the view interface type to ServiceProxy; target, which every view call here goes
        // through, is not declared in this class.
        super(BulkPaymentDetailsView.class);
        this.context = context;
        this.itemRepository = itemRepository;
        // itemsCallback is a field initializer, so it already exists when the constructor body
        // runs and can be registered here.
        this.itemRepository.setListener(itemsCallback);
        this.intentFactory = intentFactory;
        this.analytics = analytics;
        this.dateSource = dateSource;
        this.navigator = navigator;
    }

    /**
     * With a session loaded, this presenter only registers itself with navigator. The refresh and
     * the retry prompt happen only when no session is loaded.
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
        // Only the "PaymentDate" tag that openDatePicker sends is handled, so
        // "PaymentDateDomestic" events from DomesticPaymentBaseLogic fall through, and nothing
        // happens until a listener has been stored.
        if ("PaymentDate".equals(event.tag) && dateListener != null) {
            // The listener runs before navigator is told, so whatever it updates is already in
            // place when the edit event goes out.
            dateListener.onDateSelected(event.date, payment);

            // An explicit selection logs dateSelectionSaved and sets dateChanged on the event; any
            // other selection sends a plain PaymentEditedEvent and logs nothing.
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

    @SuppressWarnings("unused")
    @org.greenrobot.eventbus.Subscribe
    public void subscribeDateSelectionCancelledEvent(@NonNull final DatePickerFragment.CancelEvent event) {
        // Only cancels that come from the dialog are logged, and only once a payment has been
        // bound.
        if (event.fromDialog && payment != null) {
            analytics.logError("PaymentDetails", "dateSelectionCancelled", payment.paymentType.code.toString());
        }
    }

    public void openDatePicker(@NonNull final DomesticPaymentBaseLogic.DomesticDateSelectedListener listener) {
        // The listener is stored before the null check, so it is kept even when no picker appears.
        this.dateListener = listener;
        // Clears the view's previous selection before deciding whether to show a new picker.
        target.clearDateSelection();
        if (payment == null) {
            UiUtils.logError("PaymentDetailsBulkPaymentBaseViewLogic", String.format("Attempting to show a date picker, but the underlying payment is null."));
        } else {
            final Date lastUpdated = dateSource.getLastUpdated();
            final Date latestPaymentDate = dateSource.getLatestPaymentDate();
            analytics.logError("PaymentDetails", "updatePaymentDate", payment.paymentType.code.toString());
            // lastUpdated goes in as the earliest allowed date and latestPaymentDate as the latest, in
            // the view's parameter order.
            target.showDatePicker(payment.paymentDate, lastUpdated, latestPaymentDate, "PaymentDate");
        }
    }

    public void bindPaymentCells(@NonNull final BasePayment payment, @NonNull final SGCellFlexiModel flexiDetailsCell, @NonNull final String title) {
        // A later bind replaces this, and the click handler and callbacks then act on the new
        // payment.
        this.payment = payment;
        flexiDetailsCell.titleText.set(title);
        flexiDetailsCell.subtitleText.set(this.payment.getPayeeName());

        final PaymentDetails details = this.payment.displayHelper;
        String caption;
        // Only a count of exactly 1 gets the single-item text. A count of 0 gets the
        // multiple-items text without an indicator. With 5 items and ENTER_AGAINST_EACH_ITEM, the
        // indicator text is appended.
        if (details.count == 1) {
            caption = context.getString(R.string.PaymentDetailsBulkPayment_SingleItem);
        } else {
            caption = context.getString(R.string.PaymentDetailsBulkPayment_MultipleItems, details.count);
            // Counts other than 1 land here; the indicator is only considered above 1, so zero or
            // negative counts keep the plain formatted text.
            if (details.count > 1) {
                // add bulk statement indicator
                boolean hasStatementIndictor = false;
                // Each of the three listed options adds the indicator. Every other option leaves
                // the caption exactly as it was formatted.
                switch (details.bulkStatementOption) {
                    case ENTER_AGAINST_EACH_ITEM:
                    case ENTER_ONCE_FOR_ALL_ITEMS:
                    case COPY_OTHER_PARTY_DETAILS:
                        hasStatementIndictor = true;
                        break;
                    default:
                        // do nothing
                        break;
                }
                if (hasStatementIndictor) {
                    // The indicator string is appended directly after the count text, and this
                    // code puts no separator between them.
                    final StringBuilder sb = IntentBundleHelper.newStringBuilder(caption);
                    sb.append(context.getString(R.string.PaymentDetailsBulkPayment_BulkIndicatorIndividualListing));
                    caption = sb.toString();
                }
            }
        }
        flexiDetailsCell.captionText.set(caption);
        flexiDetailsCell.hasCaption.set(true);
        flexiDetailsCell.footerText.set(context.getString(R.string.PaymentDetailsBulkPayment_ClickLinkText));
        flexiDetailsCell.showFooter.set(true);
        // details is the displayHelper captured at bind time, while the payment passed to the
        // repository is whichever one was bound most recently when the click happens.
        flexiDetailsCell.clickListener.set(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final int itemCount = details.count;
                // The limit is inclusive: 1000 items loads the list, while 1001 logs
                // TooManyPaymentItemsToView and shows the limit dialog with request code 2002,
                // without calling the repository.
                if (itemCount <= 1000) {
                    target.showProgress(context.getString(R.string.LoadingPleaseWait));
                    // The progress shown above stays up until itemsCallback hides it on load,
                    // failure or warning.
                    itemRepository.showPayment(BulkPaymentDetailsPresenter.this.payment);
                } else {
                    analytics.logWarning("TooManyPaymentItemsToView", String.format(Locale.ENGLISH, "%s,%s,%d", BulkPaymentDetailsPresenter.this.payment.paymentType.code, BulkPaymentDetailsPresenter.this.payment.paymentSubType, itemCount));
                    target.showErrorDialog(context.getString(R.string.ErrorDialogTitle), context.getString(R.string.PaymentDetailsBulkPayment_MaximumTransactionItemLimitExceeded), 2002);
                }
            }
        });
    }

    /**
     * View contract this presenter drives through target. codeAsRequest receives 2001 for
     * item-load failures and 2002 for the item limit.
     */
    public interface BulkPaymentDetailsView {

        void showProgress(@NonNull String message);

        void hideProgress();

        void showError(@NonNull String errorMessage);

        void showErrorDialog(@NonNull String title, @NonNull String message, int codeAsRequest);

        void openIntent(@NonNull Intent intent);

        void showRetryPrompt();

        void showDatePicker(@NonNull Date selection, @NonNull Date earliestAllowedDate, @NonNull Date latestAllowedDate, @NonNull String tag);

        void clearDateSelection();
    }
}

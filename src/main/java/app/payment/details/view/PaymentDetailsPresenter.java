/*
 * Drives the automatic-payment details screen: it owns the bindable cells, the working copy of the
 * payment, and the callbacks that the loaders and the authorisation presenter report into. The
 * listeners in this package read and write its public fields directly, set busy before starting a
 * picker, and call back into showFrequencyPicker. Each picker is launched as the shared cell
 * picker activity, with its cells placed in the static cell holder. Pickers are told apart by
 * request code: 8811 for final dates, 9988 for frequencies and 9977 for suspension counts.
 */
package app.payment.details.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import analytics.tracking.LogSink;
import app.databinding2.CellListHolder;
import app.core.BundleWrapper;
import app.core.DateUtil;
import app.data.ListenableSource;
import app.data.StreamSource.StreamListener;
import ui.bnz.datepicker.DatePickerFragment.DateSelectedEvent;
import org.greenrobot.eventbus.Subscribe;
import app.payment.authorisation.impl.AutomaticPaymentAuthorisationPresenter;
import app.payment.authorisation.api.AuthorisationUrlView;
import app.payment.authorisation.api.PaymentTextProvider;
import app.payments.events.PaymentEvent;
import app.payments.events.PaymentUpdatedEvent;
import app.payments.events.handler.EventHandler;
import app.payments.model3.KeyValuePair;
import app.payments.model.KeyValue;
import app.payments.scheduled.view.PaymentDateRangeView;
import app.payments.ui.contract.PaymentListView;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.scheduled.model.ScheduledPaymentsBase;
import app.session.summary.SessionSummary;
import app.state.AppState;
import app.style.UiUtils;
import app.util.IntentBundleHelper;
import nz.co.belretro.droidbanking.styleguide.cellpicker.logic.SGCellPickerModel;
import nz.co.belretro.droidbanking.styleguide.cellpicker.ui.SGCellPickerWrapperActivity;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggleModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentType;
import nz.co.belretro.droidbusinessbanking.common.features.makeapayment.model.PaymentFrequencyPickerModel;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

import org.joda.time.LocalDate;

/**
 * Typed on PaymentDetailsView, so the inherited target is used as that view for every screen call.
 * The class also receives date-selection events through its subscriber method.
 */
public class PaymentDetailsPresenter extends ServiceProxy<PaymentDetailsPresenter.PaymentDetailsView> implements EventHandler.Marker, PaymentDetailsViewLogic.PaymentAuthoriser {
    public final PaymentDetailsCells cells;
    public final Context context;
    /**
     * This is the working copy that edits change. refreshPaymentFields compares it with the
     * repository copy found by its nickname.
     */
    public BasePayment payment;
    /**
     * The click listeners set this before they open a picker or start a load, and check it to
     * block a second one. Within this class, only finalPaymentCallback.onError clears it.
     */
    public boolean busy = false;
    /**
     * This frequency is put back on the payment when refreshPaymentFields finds no pending change.
     * It must be set before that happens, because that branch reads its value.
     */
    public KeyValue originalFrequency = null;
    public final LogSink logger;
    public final PaymentListView frequencyLoader;
    public final AppState paymentRepository;
    public final EventHandler eventBus;
    public final PaymentTextProvider router;
    public final PaymentDateRangeView schedulePresenter;
    public final AuthorisationUrlView navigator;

    /**
     * Receives the final-payment dates requested by FinalDateClickListener. The item's bundle
     * holds the date list, which is turned into the picker.
     */
    public final StreamListener<ScheduledPaymentsBase> finalPaymentCallback = new StreamListener() {
        @Override
        public void onItem(@NonNull final Object payment) {
            final BundleWrapper bundleWrapper = (ScheduledPaymentsBase) payment;
            target.hideProgress();
            @SuppressWarnings("unchecked")
            List<LocalDate> dates = (ArrayList<LocalDate>) bundleWrapper.bundle.getSerializable("PSBW_SK");
            showFinalPaymentDates(dates);

        }

        // An error shows a message and releases busy, so the final-date cell can be tapped again.
        // A warning shows an error but leaves busy as it is.
        @Override
        public void onError(final int code, @NonNull final String message) {
            target.hideProgress();
            target.showMessage(message);
            busy = false;
        }

        @Override
        public void onWarning(final int code, @NonNull final String message) {
            target.hideProgress();
            target.showError(message);
        }
    };

    /**
     * FrequencyClickListener registers this listener before a load. Completion arrives at
     * onLoading, which hides the progress and opens the picker from the repository's frequencies.
     * onSuccess reports its message as an error and onFailure as a message.
     */
    public final PaymentListView.PaymentListListener frequencyCallback = new PaymentListView.PaymentListListener() {
        @Override
        public void onLoading() {
            target.hideProgress();
            showFrequencyPicker();
        }

        @Override
        public void onSuccess(final int errorCode, @NonNull final String errorMessage) {
            target.hideProgress();
            target.showError(errorMessage);
        }

        @Override
        public void onFailure(final int code, @NonNull final String message) {
            target.hideProgress();
            target.showMessage(message);
        }
    };

    /**
     * The constructor installs this as the authorisation presenter's target, so that presenter's
     * results arrive here. A result publishes a session summary record, then an update event, then
     * a payment event, in that order, all for the current payment.
     */
    public final ListenableSource.Callback summaryCallback = new ListenableSource.Callback() {
        @Override
        public void onResult(final Object payload) {
            target.hideProgress();
            SessionSummary.Record record = new SessionSummary.Record();

            // With no amount, the record's subtitle is left unset. Otherwise the amount shows a
            // currency code only when it is not the default currency, along with thousands
            // separators, the negative sign and fractional digits.
            if (null != payment.amount) {
                record.subtitle = payment.amount.format(Money.CurrencyCodePrefix.ShowIfNotDefaultCurrency,
                        Money.CurrencyPrefix.Hide,
                        Money.CurrencySuffix.Hide,
                        Money.ThousandsSeparator.Show,
                        Money.NegativeAmountSymbol.Show,
                        Money.FractionalDigits.Show);
            }

            record.title = payment.getPayeeName();

            // The body is always the automatic-payment type name, whatever the payment's own type.
            // It is upper-cased in the English locale, so the text does not depend on the device
            // locale.
            record.body = BasePayment.getTypeDisplayName(context, PaymentType.PaymentTypeCode.AutomaticPayment).toUpperCase(Locale.ENGLISH);
            record.timestamp = payment.paymentDate;

            eventBus.onEventCompleted(new SessionSummary(record));

            eventBus.onEventCompleted(new PaymentUpdatedEvent(""));

            eventBus.onEventCompleted(new PaymentEvent(payment));
        }

        @Override
        public void onFailure(final int code, final String message) {
            target.hideProgress();
            target.showMessage(message);
        }
    };

    /**
     * The navigator must be an AutomaticPaymentAuthorisationPresenter. It is cast to one below,
     * and a different implementation throws ClassCastException here.
     */
    public PaymentDetailsPresenter(@NonNull final LogSink logger, @NonNull final EventHandler eventBus, @NonNull final
    PaymentListView frequencyLoader, @NonNull final PaymentTextProvider
                                           router, @NonNull final AppState paymentRepository, @NonNull final Context context, @NonNull
                                   final PaymentDateRangeView schedulePresenter, @NonNull final AuthorisationUrlView navigator) {
        super(PaymentDetailsView.class);
        this.cells = new PaymentDetailsCells();
        this.logger = logger;
        this.frequencyLoader = frequencyLoader;
        this.paymentRepository = paymentRepository;
        this.eventBus = eventBus;
        this.router = router;
        this.schedulePresenter = schedulePresenter;
        this.context = context;
        this.navigator = navigator;
        final ServiceProxy presenter = (AutomaticPaymentAuthorisationPresenter) this.navigator;
        // Points the navigator's target at summaryCallback through a weak proxy built for the
        // navigator's target class, so authorisation results land in summaryCallback.
        presenter.target = WeakProxies.newProxy(summaryCallback, presenter.targetClass);
    }

    @Override
    public void disconnect() {
        this.refresh();
        frequencyLoader.disconnect();
    }

    /**
     * Opens the authorisation page with the payment's title as the URL argument. An empty title
     * opens nothing.
     */
    @Override
    public void authorise(@NonNull BasePayment payment) {
        if (!payment.getTitle().isEmpty()) {
            navigator.openAuthorisationUrl(payment.getTitle());
        }
    }

    /**
     * Only events tagged NextPaymentDateDialogPicker change the payment date, post an edit event
     * and relabel the next-date cell. refreshPaymentFields runs for every date event, whatever its
     * tag.
     */
    @Subscribe
    public void subscribeDateSelectedEvent(@NonNull final DateSelectedEvent event) {
        if ("NextPaymentDateDialogPicker".equals(event.tag)) {
            payment.paymentDate = new LocalDate(event.date).toDate();
            eventBus.onEventCompleted(new PaymentDetailsViewLogic.PaymentEditedEvent());
            cells.nextDateCell.input.set(DateUtil.formatDate(event.date));
        }

        refreshPaymentFields();
    }

    /**
     * Builds the final-payment picker: an until-notice option first, then one option per date in
     * the given order.
     */
    private void showFinalPaymentDates(@NonNull final List<LocalDate> dates) {
        final ArrayList pickerModels = new ArrayList<>();

        // This option carries a null value and is ticked when the payment has no modified date.
        // refreshFinalPaymentLabel shows that same case as until notice.
        final SGCellPickerModel<LocalDate> donedDone = new SGCellPickerModel<>(SGCellToggleModel.ToggleIcon.TickRight);
        donedDone.value = null;
        donedDone.title.set(context.getString(R.string.PaymentDetails_FinalPayment_UntilNotice));
        if (payment.modifiedDate == null) {
            donedDone.toggleOn.set(true);
        }
        pickerModels.add(donedDone);

        // i counts dates from 1 for the accessibility text. Except for the DAILY frequency, the
        // first date reads as a single payment and later ones as a payment count, so the third
        // date gets count 3.
        int i = 1;
        for (final LocalDate d : dates) {
            final SGCellPickerModel<LocalDate> cell = new SGCellPickerModel<>(SGCellToggleModel.ToggleIcon.TickRight);
            cell.value = d;
            cell.title.set(DateUtil.formatWeekdayDate(d.toDate()));
            if (!UiUtils.equalsNullSafe(payment.extraData.key, "DAILY")) {
                if (i == 1) {
                    cell.contentDescription.set(context.getString(R.string.PaymentDetailsAPInstruction_FinalPayment_SinglePayment));
                } else {
                    cell.contentDescription.set(context.getString(R.string.PaymentDetailsAPInstruction_FinalPayment_PaymentCount, i));
                }
            }
            cell.leftIconId.set(R.color.SG_Grey4);
            // A date is ticked only when it equals the modified date exactly, to the millisecond,
            // through Date.compareTo.
            if (payment.modifiedDate != null && d.toDate().compareTo(payment.modifiedDate) == 0) {
                cell.toggleOn.set(true);
            }
            pickerModels.add(cell);
            ++i;
        }

        final Intent result = new Intent(context, SGCellPickerWrapperActivity.class);

        final Bundle bundleExtra;
        if (result.hasExtra("BundleWrapperBundle")) {
            bundleExtra = result.getBundleExtra("BundleWrapperBundle");
        } else {
            bundleExtra = IntentBundleHelper.getOrCreateBundle(result, "BundleWrapperBundle");
        }
        // The picker activity reads its cells from the shared holder.
        CellListHolder holder = CellListHolder.instance;
        // The holder is created lazily and stored back, and its items are replaced here. The
        // picker therefore shows only the list set by the latest launch.
        if (holder == null) {
            holder = new CellListHolder();
            CellListHolder.instance = holder;
        }
        holder.items = pickerModels;
        bundleExtra.putBoolean("SGCPBWPUSIL", true);
        bundleExtra.putString("SGCPBWPT", context.getString(R.string.PaymentDetails_FinalPayment));
        bundleExtra.putBoolean("SGCPBWPDLE", false);

        target.startActivityForResult(result, 8811);
    }

    /**
     * Builds and launches the frequency picker from the repository's frequencies. A null list
     * logs, shows an error message and returns without launching. Entries with a blank key are
     * dropped, and the entry whose key matches the payment's current frequency key is ticked.
     */
    public final void showFrequencyPicker() {
        final ArrayList pickerModels = new ArrayList<>();
        final List<KeyValuePair> keyValuePairs = paymentRepository.getPaymentFrequencies();
        if (keyValuePairs == null) {
            UiUtils.logFormattedMessage(logger, "PaymentDetailsAPInstruction", "Payment frequencies unavailable");
            target.showMessage(context.getString(R.string.MakeAPayment_PaymentFrequenciesErrorMessage));
            return;
        }
        for (final KeyValuePair keyValuePair : keyValuePairs) {
            if (StringUtil.isBlank(keyValuePair.key)) {
                continue;
            }
            final PaymentFrequencyPickerModel cell = new PaymentFrequencyPickerModel(keyValuePair.key);
            cell.title.set(keyValuePair.value);
            if (keyValuePair.key.equals(payment.extraData.key)) {
                cell.toggleOn.set(true);
            }
            pickerModels.add(cell);
        }

        final Intent result = new Intent(context, SGCellPickerWrapperActivity.class);

        final Bundle bundleExtra;
        if (result.hasExtra("BundleWrapperBundle")) {
            bundleExtra = result.getBundleExtra("BundleWrapperBundle");
        } else {
            bundleExtra = IntentBundleHelper.getOrCreateBundle(result, "BundleWrapperBundle");
        }
        // The picker activity reads its cells from the shared holder.
        CellListHolder holder = CellListHolder.instance;
        if (holder == null) {
            holder = new CellListHolder();
            CellListHolder.instance = holder;
        }
        holder.items = pickerModels;
        bundleExtra.putBoolean("SGCPBWPUSIL", true);
        bundleExtra.putString("SGCPBWPT", context.getString(R.string.MakeAPayment_FrequencyActionBarTitle));
        bundleExtra.putBoolean("SGCPBWPDLE", false);
        target.startActivityForResult(result, 9988);
    }

    /**
     * Compares the working payment with the repository copy found by its nickname. It then sets
     * which cells are enabled and the suspend label from itemCount.
     */
    public final void refreshPaymentFields() {
        final BasePayment latestPayment = paymentRepository.findPayment(payment.nickname);

        // The payment counts as unchanged when the modified dates are equal or both null, and the
        // payment dates and frequency keys are equal. In that case suspend is enabled and the
        // original frequency is put back on the payment and its cell.
        if ((latestPayment.modifiedDate != null && latestPayment.modifiedDate.equals(payment.modifiedDate)
                || latestPayment.modifiedDate == null && payment.modifiedDate == null)
                && payment.paymentDate.equals(latestPayment.paymentDate)
                && payment.extraData.key.equals(latestPayment.extraData.key)) {

            cells.suspendCell.defaultColorEnabled.set(true);

            payment.extraData = originalFrequency;
            cells.frequencyCell.input.set(payment.extraData.value);
        } else {
            // With edits pending and payment frequencies held, the frequency label is refreshed from the
            // repository entry with the same key. Suspend stays disabled.
            if (paymentRepository.hasPaymentFrequencies()) {
                final List<KeyValuePair> keyValuePairs = paymentRepository.getPaymentFrequencies();
                for (final KeyValuePair keyValuePair : keyValuePairs) {
                    if (keyValuePair.key.equals(payment.extraData.key)) {
                        payment.extraData = new KeyValue(keyValuePair.key, keyValuePair.value);
                        cells.frequencyCell.input.set(payment.extraData.value);
                    }
                }
            }
            cells.suspendCell.defaultColorEnabled.set(false);
        }

        // itemCount is matched against the suspend options. Zero or less enables the frequency,
        // next-date and final-date cells and labels suspend as not suspended. One or more disables
        // those cells; a count of 3, for example, fills the multiple-payments string with 3.
        if (payment.itemCount <= 0) {
            cells.frequencyCell.defaultColorEnabled.set(true);
            cells.nextDateCell.defaultColorEnabled.set(true);
            cells.finalDateCell.defaultColorEnabled.set(true);

            cells.suspendCell.input.set(context.getString(R.string.PaymentDetailsAPInstruction_DoNotSuspend));
        } else if (payment.itemCount == 1) {
            cells.frequencyCell.defaultColorEnabled.set(false);
            cells.nextDateCell.defaultColorEnabled.set(false);
            cells.finalDateCell.defaultColorEnabled.set(false);

            cells.suspendCell.input.set(context.getString(R.string.PaymentDetailsAPInstruction_SuspendSinglePayment));
        } else {
            cells.frequencyCell.defaultColorEnabled.set(false);
            cells.nextDateCell.defaultColorEnabled.set(false);
            cells.finalDateCell.defaultColorEnabled.set(false);

            cells.suspendCell.input.set(context.getString(R.string.PaymentDetailsAPInstruction_SuspendMultiplePayments, payment.itemCount));
        }
    }

    /**
     * Labels the final-date cell with the formatted modified date, or with the until-notice text
     * when there is none.
     */
    public final void refreshFinalPaymentLabel() {
        if (payment.modifiedDate != null) {
            cells.finalDateCell.input.set(DateUtil.formatDate(payment.modifiedDate));
        } else {
            cells.finalDateCell.input.set(context.getString(R.string.PaymentDetails_FinalPayment_UntilNotice));
        }
    }

    /**
     * Bindable models for the screen's rows. Each row's defaultColorEnabled flag is what the click
     * listeners check before opening a picker.
     */
    public static class PaymentDetailsCells {
        public final SGCellFormModel summaryCell = new SGCellFormModel();
        public final SGCellFormModel referenceCell = new SGCellFormModel();
        public final ObservableBoolean enabledFlag = new ObservableBoolean(false);
        public final SGCellFormModel nextDateCell = new SGCellFormModel();
        public final SGCellFormModel frequencyCell = new SGCellFormModel();
        public final SGCellFormModel endDateCell = new SGCellFormModel();
        public final SGCellFormModel finalDateCell = new SGCellFormModel();
        public final SGCellFormModel notesCell = new SGCellFormModel();
        public final SGCellFormModel suspendCell = new SGCellFormModel();
        public final ObservableBoolean suspendEnabled = new ObservableBoolean(false);

    }

    /**
     * The calls the presenter makes on its screen through the proxied target.
     * startActivityForResult receives each picker intent together with its request code.
     */
    public interface PaymentDetailsView {
        void showDatePicker(@NonNull final Date selectedDate, @NonNull final Date minDate, @NonNull final Date maxDate, @NonNull final String tag);

        void dismissDialog();

        void clearErrors();

        void showProgress(@NonNull String message);

        void startActivityForResult(@NonNull Intent intent, int requestCode);

        void showMessage(@NonNull String message);

        void showError(@NonNull String message);

        void hideProgress();

        void resetState();
    }

}

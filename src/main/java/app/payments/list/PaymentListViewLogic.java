/*
 * Drives a list screen of upcoming payments that merges two payment sources into sectioned, styled
 * cell models. The constructor builds one listener per source and hands each to its requester;
 * each listener stores the result in the shared SessionState and then calls buildCells. buildCells
 * reads both stored lists from the session, sorts them, groups them under date headings and
 * replaces the cell lists the base class displays. If the instructions source fails, the busy flag
 * is set, its payments are left out and a warning footer appears instead of an error.
 */
package app.payments.list;

import android.content.Context;

import analytics.tracking.LogSink;
import app.account.session.SessionState;
import app.core.DateUtil;
import app.payments.events.handler.EventHandler;
import app.payments.model4.DisplayablePayment;
import app.payments.instructions.provider.PaymentInstructionsProvider;
import app.payments.provider.PaymentListProvider;
import app.payments.scheduled.view.PaymentListView;
import app.payments.ui.contract.ScheduledPaymentsView;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.scheduler.api.DelayedScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.sectiongap.SGCellSectionGapModel;
import nz.co.belretro.droidbanking.styleguide.cells.sectionheader.SGCellSectionHeaderModel;
import nz.co.belretro.droidbanking.styleguide.cells.sectionlinebreak.SGCellSectionLineBreakModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentType;
import nz.co.belretro.droidbusinessbanking.common.features.upcomingpayments.common.ui.PaymentListCellFooterModel;
import nz.co.belretro.droidbusinessbanking.features.payments.BasePaymentListViewLogic;

import org.joda.time.LocalDate;

public final class PaymentListViewLogic extends BasePaymentListViewLogic {

    public final LogSink analyticsProvider2;
    public final ScheduledPaymentsView paymentsRequester;
    public final PaymentListView paymentInstructionsRequester;
    /**
     * The same SessionState passed to the base constructor; the listeners store their results
     * through this reference.
     */
    public final SessionState sessionProvider2;
    public final ScheduledPaymentsView.ScheduledPaymentsListener paymentsListener;
    public final PaymentListView.PaymentListCallback paymentInstructionsListener;
    public final Context context3;

    public PaymentListViewLogic(Context context, LogSink analyticsProvider, EventHandler eventBusProvider, ScheduledPaymentsView paymentsRequestProvider,
     SessionState sessionProvider, DelayedScheduler delayedCallbackProvider, PaymentListView
                                        paymentInstructionsRequestProvider) {
        super(context, analyticsProvider, eventBusProvider, sessionProvider, delayedCallbackProvider);

        this.context3 = context;
        this.analyticsProvider2 = analyticsProvider;
        this.paymentsRequester = paymentsRequestProvider;
        this.sessionProvider2 = sessionProvider;
        this.paymentInstructionsRequester = paymentInstructionsRequestProvider;
        // Receives the main payments load; on success the payments are stored and the cells
        // rebuilt before the sections are hidden.
        this.paymentsListener = (ScheduledPaymentsView.ScheduledPaymentsListener)(new ScheduledPaymentsView.ScheduledPaymentsListener() {
            @Override
            public void onScheduledPaymentsLoaded(List<BasePayment> payments) {
                sessionProvider2.setPayments((List) payments);
                PaymentListViewLogic.buildCells(PaymentListViewLogic.this);
                hideSections();
            }

            // Despite the method name, both arguments go to the error-code display after hiding
            // the sections.
            @Override
            public void onSuccess(int code, String errorMessage) {
                hideSections();
                target.showErrorCode(code, errorMessage);
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                hideSections();
                target.showError(errorMessage);
            }
        });
        // Receives the second payment source, whose results the session keeps separately as
        // scheduled payments.
        this.paymentInstructionsListener = (PaymentListView.PaymentListCallback)(new PaymentListView.PaymentListCallback() {
            @Override
            public void onError(int code, String errorMessage) {
                hideSections();
                target.showErrorCode(code, errorMessage);
            }

            @Override
            public void onSuccess(List<BasePayment> payments) {
                // buildCells merges these in only while busy is false.
                sessionProvider2.setScheduledPayments((List) payments);
                PaymentListViewLogic.buildCells(PaymentListViewLogic.this);
            }

            // Logged instead of shown: the screen still builds from the main payments and flags
            // the gap with a footer.
            @Override
            public void onServerError(int code, String errorMessage) {
                analyticsProvider2.logEvent("PaymentList", "Payment Instruction API call failed, ignoring: " + code + ' ' + errorMessage);
                // Setting busy makes buildCells skip the scheduled payments and show the orange
                // failed-to-load footer, and it also lets buildCells run when the session is not
                // enabled.
                busy = true;
                PaymentListViewLogic.buildCells(PaymentListViewLogic.this);
            }
        });
        // the payments proxy only holds a weak reference to the listener
        ServiceProxy paymentsProxy = (PaymentListProvider) paymentsRequestProvider;
        // The paymentsListener field keeps a strong reference, so the listener stays reachable for
        // as long as this object does.
        paymentsProxy.target = WeakProxies.wrap(this.paymentsListener, paymentsProxy.targetClass);
        ((PaymentInstructionsProvider) paymentInstructionsRequestProvider).bindListView(this.paymentInstructionsListener);
    }

    @Override
    public void loadPayments() {
        paymentsRequester.loadScheduledPayments();
        paymentInstructionsRequester.showEmptyState();
    }

    @Override
    public void releaseResources() {
        // Both requesters are disconnected; listeners bound in the constructor are not rebound
        // later, so this object is not reused after release.
        paymentsRequester.disconnect();
        paymentInstructionsRequester.disconnect();
    }

    @Override
    public String getListTitle() {
        String title = context3.getString(R.string.PaymentList_Loading);
        return title;
    }

    public String getFooterText() {
        String footerText = context3.getString(R.string.PaymentList_FooterText);
        return footerText;
    }

    /**
     * Static and called from the listener callbacks with this object. It does nothing unless the
     * session is dirty and either busy is set or the session is enabled, so a dirty session that
     * is neither busy nor enabled keeps the previous cells.
     */
    public static final void buildCells(PaymentListViewLogic logic) {
        if (logic.sessionProvider.isDirty() && (logic.busy || logic.sessionProvider.isEnabled())) {
            logic.hideSections();

            // A null payment list becomes an empty one, so the merge and sort below never see
            // null.
            List sessionPayments = logic.sessionProvider.getPayments();
            if (sessionPayments == null) {
                sessionPayments = new ArrayList();
            }

            if (!logic.busy) {
                List<BasePayment> scheduledPayments = logic.sessionProvider.getScheduledPayments();
                if (scheduledPayments != null) {
                    sessionPayments.addAll(scheduledPayments);
                }
            }

            // Sorting uses BasePayment's natural order; headings are emitted only when they
            // change, so grouping depends on this sort placing payments with the same heading next
            // to each other.
            Collections.sort(sessionPayments);
            ArrayList<SGCellModel> cells = new ArrayList<>();
            logic.cellList.clear();
            logic.cells.clear();

            String previousSectionHeaderValue = "";
            LocalDate today = LocalDate.now();

            for (BasePayment payment : (List<BasePayment>) sessionPayments) {
                // Payments with Unknown status or no amount never get a cell.
                if (payment.paymentStatus == BasePayment.PaymentStatus.Unknown || payment.amount == null) {
                    continue;
                }
                // Overdue is measured against the session's last-updated date, not today. With
                // last update on 10 March, a payment dated 9 March is overdue and is dropped
                // entirely if already Processed.
                LocalDate paymentDate = new LocalDate(payment.paymentDate);
                LocalDate lastUpdatedDate = new LocalDate(logic.sessionProvider.getLastUpdated());
                boolean isOverdue = paymentDate.isBefore(lastUpdatedDate);
                if (isOverdue && payment.paymentStatus == BasePayment.PaymentStatus.Processed) {
                    continue;
                }

                String sectionHeaderValue;
                // The today heading is checked first, so a payment due today but before the
                // last-updated date is grouped under today yet still treated as overdue for
                // colours and status.
                if (paymentDate.isEqual(today)) {
                    Date dueDate = paymentDate.toDate();
                    String formattedDate;
                    // the shared SimpleDateFormat is not thread-safe
                    synchronized (DateUtil.class) {
                        formattedDate = DateUtil.shortDateFormat.format(dueDate);
                    }
                    sectionHeaderValue = logic.context.getString(R.string.PaymentList_ListHeadingDateDueToday, new Object[]{formattedDate});
                } else if (isOverdue) {
                    sectionHeaderValue = logic.context.getString(R.string.PaymentList_ListHeadingOverdue);
                } else {
                    sectionHeaderValue = DateUtil.formatWeekdayDayMonth(paymentDate.toDate());
                    // The format changes when the payment falls in a different year from the
                    // last-updated date.
                    if (paymentDate.getYear() != lastUpdatedDate.getYear()) {
                        sectionHeaderValue = DateUtil.formatWeekdayDate(paymentDate.toDate());
                    }
                }

                // A line break and heading are added only when the heading text changes, so
                // consecutive overdue payments share one overdue heading.
                if (!sectionHeaderValue.equals(previousSectionHeaderValue)) {
                    SGCellSectionHeaderModel header = new SGCellSectionHeaderModel();
                    header.leadingText.set(sectionHeaderValue);

                    // The overdue state of the first payment in a group picks the heading colour:
                    // orange for overdue, blue otherwise.
                    if (isOverdue) {
                        header.paddingTop.set(R.color.SG_Orange);
                    } else {
                        header.paddingTop.set(R.color.SG_Blue);
                    }

                    cells.add(new SGCellSectionLineBreakModel());
                    cells.add(header);
                    previousSectionHeaderValue = sectionHeaderValue;
                }

                // The cell model is an inner class, so it needs this object as its enclosing
                // instance.
                SGPaymentListFlexiCellModel cell = logic.new SGPaymentListFlexiCellModel();
                cell.subtitleTextColor.set(R.color.SG_Blue);

                int impSubtitle = R.color.SG_Blue;

                cell.badgeColor.set(impSubtitle);
                cell.valueColor.set(R.color.SG_Blue_Alpha30);
                cell.linkColor.set(impSubtitle);

                cell.subtitle = payment.nickname;
                cell.subtitleText.set(payment.getPayeeName());

                cell.boldSubtitle.set(true);

                cell.captionText.set(payment.describeType(logic.context));

                String amountText;
                if (payment.amount != null) {
                    // International payments put the currency code, a space, then the formatted
                    // number; other payments show only the number, with no currency symbol in
                    // either case.
                    if (payment.paymentType.code.equals(PaymentType.PaymentTypeCode.International)) {
                        Money amount = payment.amount;
                        amountText = String.format("%s %s", amount.currency.code,
                                amount.format(Money.CurrencyCodePrefix.Hide, Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Show,
                                        Money.NegativeAmountSymbol.Show, Money.FractionalDigits.Show));
                    } else {
                        amountText = payment.amount.format(Money.CurrencyCodePrefix.Hide, Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide,
                                Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Show, Money.FractionalDigits.Show);
                    }
                } else {
                    amountText = "";
                }
                cell.badgeText.set(amountText);

                // Status details are filled only for unselected payments, and each of them must be
                // a DisplayablePayment or the cast throws.
                if (!payment.selected) {
                    DisplayablePayment displayablePayment = (DisplayablePayment) payment;
                    String statusText;
                    // A payment needing more than one authoriser, still awaiting authorisation and
                    // not overdue, shows the auth prefix and two indicators. With two required and
                    // one recorded, the first indicator is on and the second off.
                    if (displayablePayment.statusMapper.requiredCount > 1
                            && displayablePayment.paymentStatus == BasePayment.PaymentStatus.AuthorisationRequired && !isOverdue) {
                        statusText = logic.context.getString(R.string.PaymentList_AuthPrefix);
                        cell.rightDetails.imageResource.set(displayablePayment.statusMapper.authorisedCount == 1
                                ? R.drawable.authorisation_indicator_on
                                : R.drawable.authorisation_indicator_off);
                        cell.rightDetails.isValid.set(true);
                        cell.extraDetails.imageResource.set(R.drawable.authorisation_indicator_off);
                        cell.extraDetails.isValid.set(true);
                    } else {
                        statusText = payment.paymentStatus.getPrimaryCode();
                    }

                    // Overdue and still unauthorised replaces any earlier status text with the
                    // not-authorised text in red.
                    if (isOverdue && displayablePayment.paymentStatus == BasePayment.PaymentStatus.AuthorisationRequired) {
                        statusText = logic.context.getString(R.string.PaymentList_NotAuthed);
                        cell.linkColor.set(R.color.SG_Red);
                    }

                    // Green applies only when not overdue; the ordinal switch below runs
                    // afterwards and can override it.
                    if (!isOverdue && displayablePayment.statusMapper.isPartiallyAuthorised()) {
                        cell.linkColor.set(R.color.SG_Green);
                    }

                    // status colour by position of the status in PaymentStatus
                    switch (payment.paymentStatus.ordinal()) {
                        // Ordinals 1, 3 and 5 turn the status red and ordinal 2 orange, overriding
                        // any colour set above; other ordinals keep the earlier colour.
                        case 1:
                        case 3:
                        case 5:
                            cell.linkColor.set(R.color.SG_Red);
                            break;
                        case 2:
                            cell.linkColor.set(R.color.SG_Orange);
                            break;
                    }

                    cell.linkText.set(statusText);
                }

                cells.add(cell);
            }

            logic.cellList.clear();
            logic.cells.clear();

            // The freshly built list replaces cellList, so nothing from an earlier build survives.
            logic.cellList = cells;

            // The busy flag is set only by the instructions failure callback, so this footer marks
            // a list built without those payments.
            if (logic.busy) {
                logic.footerCell.title.set(logic.context.getString(R.string.PaymentList_AutomaticPaymentsFailedToLoad));
                logic.footerCell.enabled.set(true);
                logic.footerCell.titleColor.set(R.color.SG_Orange);
                logic.showFooter.set(true);
            } else {
                logic.showFooter.set(false);
            }

            // With no cells, the list is hidden and the loading state shown; otherwise a gap and
            // the footer cell are appended before the cells are copied into the displayed list.
            if (logic.cellList.size() == 0) {
                logic.visible.set(false);
                logic.loading.set(true);
            } else {
                logic.cellList.add(new SGCellSectionGapModel());

                PaymentListCellFooterModel footer = new PaymentListCellFooterModel();
                footer.label.set(logic.getFooterText());
                footer.selected.set(true);
                logic.cellList.add(footer);
                logic.cells.addAll(logic.cellList);
            }
        }

    }
}

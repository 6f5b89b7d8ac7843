/*
 * View contract that streams ScheduledPaymentsBase data and shows a from-to date range under a
 * title.
 */
package app.payments.scheduled.view;

import androidx.annotation.NonNull;

import org.joda.time.LocalDate;

import app.data.StreamSource;
import app.scheduled.model.ScheduledPaymentsBase;

public interface PaymentDateRangeView extends StreamSource<ScheduledPaymentsBase> {

    void showDateRange(@NonNull LocalDate fromDate, @NonNull LocalDate toDate, @NonNull String title);

}

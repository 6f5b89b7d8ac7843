/*
 * Starts the inherited "PaymentDateDomestic" picker of DomesticPaymentPresenter on click, with a
 * listener that copies the chosen date into the presenter's payment and its date cell.
 */
package app.payment.details.view;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Date;

import app.core.DateUtil;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

import org.joda.time.LocalDate;

public class DomesticPaymentDateClickListener implements View.OnClickListener {

    public final DomesticPaymentPresenter presenter;

    public DomesticPaymentDateClickListener(DomesticPaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(final View view) {
        presenter.openDatePicker(new DomesticPaymentBaseLogic.DomesticDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull final Date date, @NonNull final BasePayment unmodifiedPayment) {
                // new LocalDate(date).toDate() keeps only the calendar day, as midnight in the
                // default time zone, while the cell gets the DateUtil-formatted date.
                presenter.payment.paymentDate = new LocalDate(date).toDate();
                presenter.cells.date.input.set(DateUtil.formatDate(date));
            }
        });
    }
}

package app.payment.details.view;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Date;

import app.core.DateUtil;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

import org.joda.time.LocalDate;

/**
 * The picked date is stored on payment.paymentDate at the start of that day in the default zone,
 * and the date cell shows it formatted. unmodifiedPayment is unused.
 */
public class BulkPaymentToDateClickListener implements View.OnClickListener {

    public final BulkPaymentToPresenter presenter;

    public BulkPaymentToDateClickListener(BulkPaymentToPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(final View view) {
        presenter.openDatePicker(new DomesticPaymentBaseLogic.DomesticDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull final Date date, @NonNull final BasePayment unmodifiedPayment) {
                presenter.payment.paymentDate = new LocalDate(date).toDate();
                presenter.cells.date.input.set(DateUtil.formatDate(date));
            }
        });
    }
}

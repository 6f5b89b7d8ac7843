/*
 * Deferred callback that, when run, copies the stored payment record's name into the create-payee
 * view model.
 */
package app.payee.create.ui;

import app.payments.model2.PaymentRecord;
import app.scheduler.api.DelayedCallback;

public final class PayeeNameSyncListener implements DelayedCallback {
  public final CreatePayeeViewModel viewModel;
  public final PaymentRecord payee;

  @Override
  public final void execute() {
    CreatePayeeViewModel viewModel2 = this.viewModel;
    PaymentRecord paymentRecord = this.payee;
    String str = null;
    // A missing record and a null recordName both fall back to an empty string, so setTheirName
    // never receives null.
    if (paymentRecord != null) {
      str = paymentRecord.recordName;
    }
    if (str == null) {
      str = "";
    }
    viewModel2.setTheirName(str);
  }

  public PayeeNameSyncListener(CreatePayeeViewModel createPayeeViewModel, PaymentRecord paymentRecord) {
    this.viewModel = createPayeeViewModel;
    this.payee = paymentRecord;
  }
}

/*
 * Save action for the create-payee form. On click it reveals the reference and name entries and
 * gathers the form cells' inputs into a DalnoTo. It then puts the view model into its loading
 * state and submits the DalnoTo through the request provider, with the create listener attached.
 */
package app.payee.create.ui;

import app.dalnoto.model.DalnoTo;
import app.payments.model2.PaymentRecord;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbusinessbanking.R;
import kotlin.jvm.internal.Intrinsics;

public final class SaveButtonModel extends SGCellMultiButtonModel.ButtonActions {
  public final CreatePayeeViewModel viewModel;

  public SaveButtonModel(CreatePayeeViewModel createPayeeViewModel) {
    super();
    this.viewModel = createPayeeViewModel;
  }

  /**
   * Builds a DalnoTo from the current form values, switches the form to its saving and done
   * states, then sends the create request.
   */
  @Override
  public void onClick() {
    CreatePayeeViewModel viewModel2 = this.viewModel;
    viewModel2.target.showReferenceEntry();
    viewModel2.target.showNameEntry();
    DalnoTo dalnoTo = new DalnoTo();
    // Each field is read from its cell's observable input at click time, so anything typed after
    // the click is not part of this request.
    dalnoTo.payeeName = viewModel2.models.bankCell.input.get();
    dalnoTo.payerName = viewModel2.models.nameCell.input.get();
    dalnoTo.identifier = viewModel2.models.accountNumberCell.input.get();
    dalnoTo.details = viewModel2.formListener;
    dalnoTo.reference = viewModel2.models.referenceCell.input.get();
    // companyKey is the fixed literal CreatePayee for every request sent from this form.
    dalnoTo.companyKey = "CreatePayee";
    PaymentRecord paymentRecord = viewModel2.selectedDalnoToCompany;
    Integer num = null;
    // With no selected record, index stays null rather than taking a default number; with one, its
    // recordId is boxed into index.
    if (paymentRecord != null) {
      num = Integer.valueOf(paymentRecord.recordId);
    }
    dalnoTo.index = num;
    String string = viewModel2.context.getString(R.string.CreatePayee_Saving);
    Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.CreatePayee_Saving)");
    CreatePayeeViewModel.CreatePayeeCallbacks createPayeeCallbacks = viewModel2.target;
    if (createPayeeCallbacks != null) {
      createPayeeCallbacks.showLoading();
    }
    // The flags and texts are set before the request goes out, so the form already shows the
    // saving text and loading state if the listener answers straight away.
    viewModel2.models.isSaveInProgress.set(true);
    viewModel2.models.helperText.set(string);
    viewModel2.models.isLoading.set(true);
    viewModel2.models.errorText.set(viewModel2.context.getString(R.string.CreatePayee_PayeeCreated));
    // The callback is set before addDalnoTo so that a response to this request goes to
    // createPayeeListener.
    viewModel2.createPayeeRequestProvider.setCallback(viewModel2.createPayeeListener);
    viewModel2.createPayeeRequestProvider.addDalnoTo(dalnoTo);
  }
}

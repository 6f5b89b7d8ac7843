/*
 * Drives an edit-payee screen. It keeps data-binding models for the form and follows edits to the
 * account number and to six statement-detail values. After each edit it recomputes whether the
 * action button offers Save or Delete. Save and delete requests go to payeeEditProvider, and their
 * results come back through payeeUpdateCallbacks and payeeDeleteCallbacks, which the constructor
 * registers; a company record loaded by billPayeesRequestProvider arrives through
 * billPayeesCallbacks and fills the counterparty fields. Confirmation dialogs are raised with
 * numeric ids, and onEvent receives their answers from the event bus, while selectedPayee,
 * selectedDalnoToCompany, statementDetails and focused are the state these paths share.
 */
package app.payees.edit;

import android.content.Context;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.account.session.SessionState;
import analytics.tracking.LogSink;
import app.dalnoto.BillPayeesRequestProvider;
import app.dalnoto.impl.DalnoToServiceImpl;
import app.dalnoto.service.DalnoToService;
import app.core.NameValue;
import app.core.NameValuePair;
import app.zallenix.taxtype.selection.TaxTypeSelectionView;
import app.payments.events.handler.EventHandler;
import app.payments.model2.BillPaymentResource;
import app.payments.model2.FormatValidator;
import app.payments.model2.PaymentRecord;
import app.proxy.ServiceProxy;
import app.scheduler.api.DelayedScheduler;
import app.session.callback.SessionListener;
import app.ui.account.AccountFieldView;
import app.ui.account.contract.AccountFieldContract;
import app.ui.picker.AccountRecord;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetailsModel;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.common.util.AccountNumberVerifier;

import org.greenrobot.eventbus.Subscribe;

/**
 * Most view calls go through target, which is null when no view is attached, so the callbacks and
 * helpers check it before use.
 */
public final class EditPayeePresenter
  extends ServiceProxy<EditPayeePresenter.EditPayeeView>
  implements EventHandler.Marker
{
  /**
   * Characters each statement-detail value may contain, read from a string resource;
   * updateSaveButton checks all six values against it with containsOnlyAllowedChars.
   */
  public final String characterSet;
  public final String characterSetPattern;
  public final Context context;
  public final LogSink analytics;
  /**
   * Registered as the service's secondary listener; it receives the result of deleteDalnoTo calls
   * made from onEvent.
   */
  public final DalnoToService.DalnoToCallback payeeDeleteCallbacks;
  /**
   * Registered on billPayeesRequestProvider; it receives the company record that
   * populateDalnoToFields turns into counterparty field settings.
   */
  public final TaxTypeSelectionView.TaxTypePickerListener billPayeesCallbacks;
  public final EditPayeeModels models;
  /**
   * Routes account-number field messages into models.accountNumberForm and reports validity back
   * to this presenter.
   */
  public final AccountFieldView formCallbacks;
  public final SessionState session;
  public final AccountFieldContract accountEditHandler;
  /**
   * Set only from formCallbacks.setAccountValid, so it holds the last reported account-number
   * validity; while it is false, updateSaveButton never offers Save.
   */
  public boolean focused;
  public final SessionListener clipboardProvider;
  public final DalnoToService payeeEditProvider;
  /**
   * Registered as the service's primary listener; it receives the result of updateBillPayees sent
   * by savePayee.
   */
  public final DalnoToService.DalnoToCallback payeeUpdateCallbacks;
  public final EventHandler eventBusProvider;
  public final TaxTypeSelectionView billPayeesRequestProvider;
  /**
   * Starts as DELETE. updateSaveButton sets it to SAVE when all checks pass, or to DELETE when
   * they fail in a verified session; in an unverified session a failure leaves it unchanged.
   */
  public ActionMode mode;
  /**
   * Starts true. updateSaveButton overwrites it with only the character-set and required-field
   * result, without the input, session or unsaved-change checks.
   */
  public boolean saveEnabled;
  /**
   * Set when billPayeesCallbacks receives a record; populateDalnoToFields reads its
   * formatValidator.
   */
  public PaymentRecord selectedDalnoToCompany;
  /**
   * Baseline that hasUnsavedChanges compares against. Its permissionLevel is sent as dalnoToIndex,
   * passed to delete, and used to re-read the payee after an update.
   */
  public BillPaymentResource selectedPayee;
  public final StatementDetailsModel.StatementDetailsListener statementDetailsCallbacks;
  /**
   * Working copy of the six statement-detail values; statementDetailsCallbacks writes them and
   * hasUnsavedChanges, updateSaveButton and savePayee read them.
   */
  public AccountRecord statementDetails;

  /**
   * The callback objects are built first, but their bodies read session, analytics and models only
   * when a callback fires, by which time the assignments below have run.
   */
  public EditPayeePresenter(
        Context context,
        LogSink analyticsProvider,
        SessionState sessionProvider,
        DelayedScheduler delayedCallbackProvider,
        AccountFieldContract accountEditTextHandler,
        SessionListener clipboardDataProvider,
        DalnoToService payeeEditProvider,
        EventHandler eventBusProvider,
        TaxTypeSelectionView billPayeesRequestProvider) {
    super(EditPayeePresenter.EditPayeeView.class);


    // Both error paths clear the progress flags before reporting. On success the returned list is
    // stored in the session, the delete is logged and the view is finished.
    this.payeeDeleteCallbacks = new DalnoToService.DalnoToCallback() {
        @Override
        public void onServerError(int errorCode, String errorMessage) {
          clearSavingState(EditPayeePresenter.this);
          analytics.logDebug(errorMessage);
          // Server errors use dialog id 1, for which onEvent has no branch, so closing that dialog
          // leaves the screen as it is.
          if (target != null) {
            target.showErrorDialog(errorMessage, 1);
          }
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
          clearSavingState(EditPayeePresenter.this);
          if (target != null) {
            target.showError(errorCode, errorMessage);
          }

        }

        @Override
        public void onSuccess(List<BillPaymentResource> payees) {
          session.setCategories(payees);
          analytics.logWarning("Payees", "PayeeDelete");
          if (target != null) {
            target.finishWithSuccess();
          }
        }
      };
    this.billPayeesCallbacks = new TaxTypeSelectionView.TaxTypePickerListener() {
        // Stores the record, then replaces the first session pending-task entry with the same
        // recordId and writes the list back only on a match. A null list is treated as empty, so
        // nothing is written. Example: ids [4, 7] and a record with id 7 replace index 1.
        @Override
        public void onDatesLoaded(PaymentRecord paymentRecord) {
          clearSavingState(EditPayeePresenter.this);
          // Must be set before populateDalnoToFields, which reads it.
          selectedDalnoToCompany = paymentRecord;
          List<PaymentRecord> dates = session.getPendingTasks();
          if (dates == null) {
            dates = new ArrayList<>();
          }
          int dalnoToIndex = -1;
          for (int i = 0; i < dates.size(); ++i) {
            if (dates.get(i).recordId == paymentRecord.recordId) {
              dalnoToIndex = i;
              break;
            }
          }
          if (dalnoToIndex >= 0) {
            dates.set(dalnoToIndex, paymentRecord);
            session.setPendingTasks(dates);
          }
          populateDalnoToFields();
        }

        @Override
        public void onErrorResponse(int errorCode, String errorMessage) {
          // Both error paths use dialog id 13012020, which onEvent answers by going back.
          clearSavingState(EditPayeePresenter.this);
          if (target != null) {
            target.showErrorDialog(errorMessage, 13012020);
          }
        }

        @Override
        public void onFailure(int e, String errorMessage) {
          clearSavingState(EditPayeePresenter.this);
          if (target != null) {
            target.showErrorDialog(errorMessage, 13012020);
          }
        }
      };

    // Error handling matches the delete callbacks; success also refreshes selectedPayee from the
    // stored list.
    this.payeeUpdateCallbacks = new DalnoToService.DalnoToCallback() {
        @Override
        public void onServerError(int errorCode, String errorMessage) {
          clearSavingState(EditPayeePresenter.this);
          analytics.logDebug(errorMessage);
          if (target != null) {
            target.showErrorDialog(errorMessage, 1);
          }
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
          clearSavingState(EditPayeePresenter.this);
          if (target != null) {
            target.showError(errorCode, errorMessage);
          }
        }

        @Override
        public void onSuccess(List<BillPaymentResource> payeeList) {
          session.setCategories(payeeList);
          BillPaymentResource updatedPayee = null;
          int index;
          // The payee is re-read from the refreshed session list at its permissionLevel index, so
          // later comparisons use the returned values; with no selected payee it stays null.
          if (selectedPayee != null) {
            index = selectedPayee.permissionLevel;
            updatedPayee = session.getCategoryAt(index);
          }
          selectedPayee = updatedPayee;
          analytics.logWarning("Payees", "PayeeUpdated");
          if (target != null) {
            target.finishWithSuccess();
          }
        }
      };

    this.formCallbacks = new AccountFieldView() {
        @Override
        public void showError(String errorMessage) {

          models.accountNumberForm.displayText.set(errorMessage);
        }

        @Override
        public void clearError() {

          models.accountNumberForm.clearDisplayText();
        }

        @Override
        public void setFocusListener(View.OnFocusChangeListener listener) {

          models.accountNumberForm.focusListener = listener;
        }

        @Override
        public void setAccountValid(boolean isValid) {
          // An empty field with defaultColorEnabled set shows the Mandatory text; any other case
          // leaves the display text as it is.
          CharSequence input = models.accountNumberForm.input.get();
          int len = input == null ? 0 : input.length();
          boolean emptyEntry = len == 0;
          if (emptyEntry && models.accountNumberForm.defaultColorEnabled.get()) {
            models.accountNumberForm.displayText.set(context.getString(
              R.string.Mandatory));
          }

          // Validity is stored before updateSaveButton runs, because that method reads focused.
          focused = isValid;
          updateSaveButton();
        }
      };
    // Each detail change is stored in statementDetails and the button is recomputed. The mapping
    // is: their particulars to code, their code to name, their reference to number, your
    // particulars to type, your code to branch, your reference to suffix. savePayee sends these as
    // toParticulars, toCode, toReference, fromParticulars, fromCode and fromReference.
    this.statementDetailsCallbacks = new StatementDetailsModel.StatementDetailsListener() {
        @Override
        public void onBusyChanged(boolean editEnabled) {
        }

        @Override
        public void onTheirParticularsChanged(String newParticulars) {

          statementDetails.setCode(newParticulars);
          updateSaveButton();
        }

        @Override
        public void onTheirCodeChanged(String newCode) {

          statementDetails.setName(newCode);
          updateSaveButton();
        }

        @Override
        public void onTheirReferenceChanged(String newReference) {

          statementDetails.setNumber(newReference);
          updateSaveButton();
        }

        @Override
        public void onYourParticularsChanged(String newParticulars) {

          statementDetails.setType(newParticulars);
          updateSaveButton();
        }

        @Override
        public void onYourCodeChanged(String newCode) {

          statementDetails.setBranch(newCode);
          updateSaveButton();
        }

        @Override
        public void onYourReferenceChanged(String newReference) {

          statementDetails.setSuffix(newReference);
          updateSaveButton();
        }

        // Amount, description and busy changes are neither stored nor used to recompute the
        // button.
        @Override
        public void onAmountChanged(String newNotes) {
        }

        @Override
        public void onDescriptionChanged(String newNotes) {
        }

        @Override
        public void onDetailsVisibilityChanged(boolean newVisibility) {

          // Showing or hiding the details changes which form cell gets the other keyboard action.
          updateFieldVisibility();
        }

        @Override
        public void onClearRequested() {

          if (target != null) {
            target.hideProgress();
          }
        }

        @Override
        public void onDetailsToggleRequested() {

          if (target != null) {
            target.showDalnoToUpdated();
          }
        }
      };
    // Initial state is empty details, saveEnabled true and DELETE mode until updateSaveButton
    // first runs.
    this.statementDetails = new AccountRecord();
    this.saveEnabled = true;
    this.mode = ActionMode.DELETE;

    this.context = context;
    this.analytics = analyticsProvider;
    this.session = sessionProvider;
    this.accountEditHandler = accountEditTextHandler;
    this.clipboardProvider = clipboardDataProvider;
    this.payeeEditProvider = payeeEditProvider;
    this.eventBusProvider = eventBusProvider;
    this.billPayeesRequestProvider = billPayeesRequestProvider;
    // The character set comes from a resource, so it is read only after context is assigned.
    String charSet = this.context.getString(R.string.IBCharacterSet);
    this.characterSet = charSet;
    this.characterSetPattern = this.characterSet + "()";
    // The models need the context assigned above. The provider and service passed in must be
    // BillPayeesRequestProvider and DalnoToServiceImpl, because the casts below register the
    // delete, update and tax-type callbacks on them. Any other implementation fails with
    // ClassCastException.
    this.models = new EditPayeeModels(this.context, delayedCallbackProvider);
    ((DalnoToServiceImpl) this.payeeEditProvider).setSecondaryListener(this.payeeDeleteCallbacks);
    ((DalnoToServiceImpl) this.payeeEditProvider).setListener(this.payeeUpdateCallbacks);
    ((BillPayeesRequestProvider) this.billPayeesRequestProvider).listener = this.billPayeesCallbacks;
  }

  // Dialog id 10122017 is answered in onEvent by deleting the payee.
  public static final void confirmDelete(EditPayeePresenter presenter) {
    // Nothing is shown when no view is attached; the dialog has a title and an empty body.
    EditPayeeView view = presenter.target;
    if (view != null) {
      String title = presenter.context.getString(R.string.EditPayee_DeleteConfirmationTitle);
      String confirm = presenter.context.getString(R.string.EditPayee_ConfirmButton);
      String cancel = presenter.context.getString(R.string.EditPayee_CancelButton);
      view.showConfirmDialog(title, "", confirm, cancel, 10122017);
    }
  }

  // Dialog id 11102017 is answered in onEvent by saving or leaving.
  public final void confirmExit() {
    // When hasUnsavedChanges is false the screen is left at once, so an unchanged form raises no
    // question.
    if (this.hasUnsavedChanges()) {
      EditPayeePresenter.EditPayeeView view = this.target;

      if (view != null) {
        String title = this.context.getString(R.string.EditPayee_ExitConfirmationTitle);
        String body = this.context.getString(R.string.EditPayee_ExitConfirmationBody);
        String positiveText = this.context.getString(R.string.Save);
        String negativeText = this.context.getString(R.string.EditPayee_ExitConfirmationNegativeButton);
        view.showConfirmDialog(title, body, positiveText, negativeText, 11102017);
      }
    } else {
      EditPayeePresenter.EditPayeeView view = this.target;

      if (view != null) {
        view.goBack();
      }
    }
  }

  /**
   * Resets the two flags that showProgress sets; progressTitle and progressMessage keep their last
   * text. Every error callback calls it.
   */
  public static final void clearSavingState(EditPayeePresenter presenter) {
    presenter.models.saveInProgress.set(false);
    presenter.models.progressVisible.set(false);
  }

  /**
   * Compares form values with fields of selectedPayee and returns true at the first difference.
   * Pairings: accountNumberForm with reference, identifierForm with accountName, payeeNameForm
   * with accountNumber, payerNameForm with bsb, then details code with productCode, name with
   * productName, number with balance, type with availableBalance, branch with currency, suffix
   * with status.
   */
  public final boolean hasUnsavedChanges() {
    boolean result;
    boolean changed = false;

    // A null input becomes "". With no selected payee it is compared with null, so this first
    // check differs and the method returns true.
    if(models.accountNumberForm != null) {
      String accountNumber = models.accountNumberForm.input.get();
      String empty = "";
      if(accountNumber == null) {
        accountNumber = empty;
      }

      BillPaymentResource payee = selectedPayee;
      if(!Intrinsics.areEqual(accountNumber, payee==null ? null : payee.reference)) {
        changed = true;
      }
    }

    result = changed;

    if(!result){
      changed = false;
      String identifier = models.identifierForm.input.get();
      String empty = "";
      if(identifier == null) {
        identifier = empty;
      }

      BillPaymentResource payee = selectedPayee;
      if(!Intrinsics.areEqual(identifier, payee==null ? null : payee.accountName)) {
        changed = true;
      }
      result=changed;
    }
    if(!result){
      changed = false;
      String payeeName = models.payeeNameForm.input.get();
      String empty = "";
      if(payeeName == null) {
        payeeName = empty;
      }

      BillPaymentResource payee = selectedPayee;
      if(!Intrinsics.areEqual(payeeName, payee==null ? null : payee.accountNumber)) {
        changed = true;
      }
      result=changed;
    }
    if(!result){
      changed = false;
      String payerName = models.payerNameForm.input.get();
      String empty = "";
      if(payerName == null) {
        payerName = empty;
      }

      BillPaymentResource payee = selectedPayee;
      if(!Intrinsics.areEqual(payerName, payee==null ? null : payee.bsb)) {
        changed = true;
      }
      result=changed;
    }
    // Statement details trim both sides, and a missing payee or null payee value counts as "". So
    // " AB " against "AB" is unchanged, and an empty value against no payee is unchanged.
    if(!result){
      changed = false;
      String code = statementDetails.code;

      code = StringsKt.trim(code).toString();
      BillPaymentResource payee = selectedPayee;
      String payeeValue = payee==null ? null : payee.productCode;
      if(!Intrinsics.areEqual(code, StringsKt.trim(payeeValue == null ? "" : payeeValue).toString())) {
        changed = true;
      }
      result=changed;
    }
    if(!result){
      changed = false;
      String name = statementDetails.name;

      name = StringsKt.trim(name).toString();
      BillPaymentResource payee = selectedPayee;
      String payeeValue = payee==null ? null : payee.productName;
      if(!Intrinsics.areEqual(name, StringsKt.trim(payeeValue == null ? "" : payeeValue).toString())) {
        changed = true;
      }
      result=changed;
    }
    if(!result){
      changed = false;
      String number = statementDetails.number;

      number = StringsKt.trim(number).toString();
      BillPaymentResource payee = selectedPayee;
      String payeeValue = payee==null ? null : payee.balance;
      if(!Intrinsics.areEqual(number, StringsKt.trim(payeeValue == null ? "" : payeeValue).toString())) {
        changed = true;
      }
      result=changed;

    }
    if(!result){
      changed = false;
      String type = statementDetails.type;

      type = StringsKt.trim(type).toString();
      BillPaymentResource payee = selectedPayee;
      String payeeValue = payee==null ? null : payee.availableBalance;
      if(!Intrinsics.areEqual(type, StringsKt.trim(payeeValue == null ? "" : payeeValue).toString())) {
        changed = true;
      }
      result=changed;
    }
    if(!result){
      changed = false;
      String branch = statementDetails.branch;

      branch = StringsKt.trim(branch).toString();
      BillPaymentResource payee = selectedPayee;
      String payeeValue = payee==null ? null : payee.currency;
      if(!Intrinsics.areEqual(branch, StringsKt.trim(payeeValue == null ? "" : payeeValue).toString())) {
        changed = true;
      }
      result=changed;
    }
    if(!result){
      changed = false;
      String suffix = statementDetails.suffix;

      suffix = StringsKt.trim(suffix).toString();
      BillPaymentResource payee = selectedPayee;
      String payeeValue = payee==null ? null : payee.status;
      if(!Intrinsics.areEqual(suffix, StringsKt.trim(payeeValue == null ? "" : payeeValue).toString())) {
        changed = true;
      }
      result=changed;
    }

    return result;
  }

  /**
   * Shows progress, builds request parameters from the form and statementDetails, and sends them
   * with updateBillPayees; the result arrives in payeeUpdateCallbacks.
   */
  public final void savePayee() {
    String display = this.context.getString(R.string.EditPayee_Saving);
    String title = this.context.getString(R.string.EditPayee_PayeeSaved);
    // showProgress takes (title, message), so the Saving text becomes progressTitle and the saved
    // text becomes progressMessage.
    this.showProgress(display, title);
    List<NameValue> params = new ArrayList<>();
    params.add(new NameValuePair("identifier", this.models.identifierForm.input.get()));
    params.add(new NameValuePair("payerName", this.models.payerNameForm.input.get()));
    BillPaymentResource payee = this.selectedPayee;
    // Payee name, account number and relationshipKey are sent only for a selected payee without
    // pending payments; otherwise companyCode from pendingCount is sent in their place.
    if (payee != null && !payee.hasPendingPayments()) {
      params.add(new NameValuePair("payeeName", this.models.payeeNameForm.input.get()));
      params.add(new NameValuePair("accountNumber", this.models.accountNumberForm.input.get()));
      params.add(new NameValuePair("relationshipKey", "72"));
    } else {
      BillPaymentResource companyPayee = this.selectedPayee;

      // With no selected payee the boxed null becomes the string "null". The same holds for
      // dalnoToIndex below.
      params.add(new NameValuePair("companyCode", String.valueOf(companyPayee != null ? companyPayee.pendingCount : null)));
    }
    params.add(new NameValuePair("fromParticulars", this.statementDetails.type));
    params.add(new NameValuePair("fromCode", this.statementDetails.branch));
    params.add(new NameValuePair("fromReference", this.statementDetails.suffix));
    params.add(new NameValuePair("toParticulars", this.statementDetails.code));
    params.add(new NameValuePair("toCode", this.statementDetails.name));
    params.add(new NameValuePair("toReference", this.statementDetails.number));
    BillPaymentResource indexPayee = this.selectedPayee;
    // permissionLevel is sent as dalnoToIndex, the same value used to delete and to re-read the
    // payee after an update.
    params.add(new NameValuePair("dalnoToIndex", String.valueOf(indexPayee != null ? indexPayee.permissionLevel : null)));
    this.payeeEditProvider.updateBillPayees(params);
  }

  /**
   * Calls the view's showProgress, showSavingMessage and hideProgress in that order, then sets the
   * bound progress models; clearSavingState resets the two flags.
   */
  public final void showProgress(String title, String message) {
    EditPayeeView view = this.target;
    if (view != null) {
      view.showProgress();
    }

    view = this.target;
    if (view != null) {
      view.showSavingMessage();
    }

    view = this.target;
    if (view != null) {
      view.hideProgress();
    }

    this.models.saveInProgress.set(true);
    this.models.progressTitle.set(title);
    this.models.progressVisible.set(true);
    this.models.progressMessage.set(message);
  }

  /**
   * With the details shown, all four cells get action 5; with them hidden, payerNameForm gets 6
   * and the other three get 5.
   */
  public final void updateFieldVisibility() {
    if (this.models.statementDetails.detailsVisible.get()) {
      this.models.payerNameForm.imeAction.set(5);
      this.models.payeeNameForm.imeAction.set(5);
      this.models.accountNumberForm.imeAction.set(5);
      this.models.identifierForm.imeAction.set(5);
    } else {
      this.models.identifierForm.imeAction.set(5);
      this.models.payerNameForm.imeAction.set(6);
      this.models.payeeNameForm.imeAction.set(5);
      this.models.accountNumberForm.imeAction.set(5);
    }
  }

  /**
   * Highlighting on the payee name and account number cells is always turned on; the counterparty
   * fields are configured only when a company record with a validator is present.
   */
  public final void populateDalnoToFields() {
    FormatValidator validator;
    this.models.payeeNameForm.enableHighlight();
    this.models.accountNumberForm.enableHighlight();
    if (this.selectedDalnoToCompany != null) {
      validator = this.selectedDalnoToCompany.formatValidator;
      if (validator != null) {
        // A counterparty field is enabled when its validator flag is false: particulars follow
        // requiresReference, code follows requiresAmount, and reference follows allowsDecimal.
        this.models.statementDetails.theirParticularsEnabled.set(!validator.requiresReference);
        this.models.statementDetails.theirCodeEnabled.set(!validator.requiresAmount);
        this.models.statementDetails.theirReferenceEnabled.set(!validator.allowsDecimal);

        // A field is required when matchesFormat returns true for the empty string with that
        // field's two format values and the field is enabled; updateSaveButton blocks saving while
        // a required field is empty.
        this.models.statementDetails.theirParticularsRequired.set(validator.matchesFormat("", validator.bsbFormat, validator.dateFormat) && !validator.requiresReference);
        this.models.statementDetails.theirCodeRequired.set(validator.matchesFormat("", validator.regexPattern, validator.billerCode) && !validator.requiresAmount);
        this.models.statementDetails.theirReferenceRequired.set(validator.matchesFormat("", validator.formatPattern, validator.customerReference) && !validator.allowsDecimal);

        // Each counterparty field is prefilled with a format value from the validator.
        this.models.statementDetails.theirParticularsValue.set(validator.accountFormat);
        this.models.statementDetails.theirCodeValue.set(validator.referenceFormat);
        this.models.statementDetails.theirReferenceValue.set(validator.amountFormat);
      }
    }
  }

  /**
   * Combines two results. enableSave covers form inputs, account validity, session, card type and
   * unsaved changes, while isValidToSave covers the details' characters and required fields. Save
   * is offered only when both hold.
   */
  public final void updateSaveButton() {

    boolean hasInput = false;
    CharSequence input = this.models.payeeNameForm.input.get();
    boolean emptyInput = input == null || input.length() == 0;
    if (!emptyInput) {
      hasInput = true;
    }

    // enableSave needs a non-empty payee name, focused true, a non-empty account number, a
    // non-empty payer name and an active session. Example: all filled but focused false gives
    // false.
    boolean enableSave = hasInput;
    if(focused){
      CharSequence accountFormInput = this.models.accountNumberForm.input.get();
      emptyInput = accountFormInput == null || accountFormInput.length() == 0;
      hasInput = !emptyInput;
      enableSave = enableSave && hasInput;
    } else {
      enableSave = false;
    }
    CharSequence payerNameFormInput = this.models.payerNameForm.input.get();
    emptyInput = payerNameFormInput == null || payerNameFormInput.length() == 0;
    hasInput = !emptyInput;
    enableSave = enableSave && hasInput;

    boolean sessionActive = false;
    if (session.isSessionActive()) {
      sessionActive = true;
    }

    enableSave = enableSave && sessionActive;
    // An account number that the verifier reports as a credit card turns saving off.
    AccountNumberVerifier verifier = new AccountNumberVerifier();
    verifier.setAccountNumber(this.models.accountNumberForm.input.get());
    if (verifier.isCreditCard()) {
      enableSave = false;
    }

    // hasUnsavedChanges runs only when the earlier checks pass, so an unchanged form never offers
    // Save.
    if (enableSave) {
      boolean unsaved = this.hasUnsavedChanges();
      if (!unsaved) {
        enableSave = false;
      }
    }


    // Every statement-detail value must use only characters from characterSet; a null value
    // passes.
    boolean isValidToSave = containsOnlyAllowedChars(statementDetails.code, characterSet) &&
        containsOnlyAllowedChars(statementDetails.name, characterSet) &&
        containsOnlyAllowedChars(statementDetails.number, characterSet) &&
        containsOnlyAllowedChars(statementDetails.type, characterSet) &&
        containsOnlyAllowedChars(statementDetails.branch, characterSet) &&
        containsOnlyAllowedChars(statementDetails.suffix, characterSet);


    // A required field of the statement details that is still empty blocks saving.
    boolean containsEmptyField = isValidToSave && (
      (models.statementDetails.theirParticularsRequired.get() &&
        (models.statementDetails.theirParticularsInput.get() == null || models.statementDetails.theirParticularsInput.get().length() == 0)) ||
        (models.statementDetails.theirCodeRequired.get() &&
          (models.statementDetails.theirCodeInput.get() == null || models.statementDetails.theirCodeInput.get().length() == 0)) ||
        (models.statementDetails.theirReferenceRequired.get() &&
          (models.statementDetails.theirReferenceInput.get() == null || models.statementDetails.theirReferenceInput.get().length() == 0)));

    // The empty-field test is evaluated only when the character check passed, because of the &&
    // above.
    isValidToSave = isValidToSave && !containsEmptyField;
    saveEnabled = isValidToSave;


    // Both results must be true for the button to switch to Save.
    isValidToSave = isValidToSave? enableSave:false;
    if (isValidToSave) {
      mode = ActionMode.SAVE;
      models.actionButton.primaryStyle.set(SGCellMultiButtonModel.ButtonStyle.Go);
      models.actionButton.primaryText.set(context.getString(R.string.Save));
      models.actionButton.isPrimaryVisible.set(true);
      models.actionButton.isPrimaryEnabled.set(true);
      // In a verified session a secondary Delete button is also shown next to Save.
      if (session.isVerified()) {
        models.actionButton.secondaryStyle.set(SGCellMultiButtonModel.ButtonStyle.Stop);
        models.actionButton.isSecondaryVisible.set(true);
        models.actionButton.isSecondaryEnabled.set(true);
        models.actionButton.secondaryText.set(context.getString(R.string.Delete));
      }
    } else if (session.isVerified()) {
      mode = ActionMode.DELETE;
      models.actionButton.primaryStyle.set(SGCellMultiButtonModel.ButtonStyle.Stop);
      models.actionButton.primaryText.set(context.getString(R.string.Delete));
      models.actionButton.isPrimaryVisible.set(true);
      models.actionButton.isSecondaryVisible.set(false);
      models.actionButton.isSecondaryEnabled.set(false);
    }
  }

  /**
   * Looks up each character in allowedChars, case-sensitively, and returns false at the first one
   * missing; a null or empty value returns true. Example: allowedChars "ABC" with "CAB" gives
   * true, and with "CAD" gives false at 'D'.
   */
  public final boolean containsOnlyAllowedChars(String value, String allowedChars) {
    String chars;
    if(value == null){
      chars = "";
    } else{
      chars = value;
    }

    char[] characters = chars.toCharArray();
    for (char c : characters) {
      if (!StringsKt.contains(allowedChars, String.valueOf(c), false)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Removes this presenter from the event bus, so onEvent gets no further dialog answers, then
   * disconnects the payee service.
   */
  @Override
  public void disconnect() {
    super.disconnect();
    this.eventBusProvider.removeListener(this);
    this.payeeEditProvider.disconnect();
  }

  /**
   * Dispatches dialog answers by id: 10122017 deletes, 11102017 saves or leaves, and 13012020
   * leaves. Other ids, such as 1, are ignored.
   */
  @Subscribe
  public final void onEvent(BNZMaterialAlertDialogFragment.AlertDialogEvent event) {

    BNZMaterialAlertDialogFragment.AlertDialogEvent.Action action;
    if (event.dialogId == 10122017) {
      action = event.action;
      if (action == BNZMaterialAlertDialogFragment.AlertDialogEvent.Action.ButtonPositiveSelected) {
        String display = this.context.getString(R.string.EditPayee_Deleting);
        String title = this.context.getString(R.string.billpayeesactivity_payeedeleted);
        this.showProgress(display, title);
        // The delete request sends the payee's permissionLevel; with no selected payee no request
        // is made.
        BillPaymentResource payee = this.selectedPayee;
        if (payee != null) {
          int payeeIndex = payee.permissionLevel;
          this.payeeEditProvider.deleteDalnoTo(payeeIndex);
        }
      }
    } else if (event.dialogId == 11102017) {
      action = event.action;
      // Saving from the exit dialog goes through savePayee, so finishWithSuccess runs only from
      // the update callback.
      if (action == BNZMaterialAlertDialogFragment.AlertDialogEvent.Action.ButtonPositiveSelected) {
        this.savePayee();
        this.analytics.logWarning("Payees", "PayeeUpdateBackAndSave");
      } else {
        // Any action other than the positive button logs a cancellation and goes back.
        this.analytics.logWarning("Payees", "PayeeUpdateCancelled");
        EditPayeeView view = this.target;
        if (view != null) {
          view.goBack();
          return;
        }
      }
    } else if (event.dialogId == 13012020) {
      this.target.goBack();
    }

  }

  /**
   * The action that updateSaveButton last assigned to the primary button.
   */
  public enum ActionMode {
    DELETE,
    SAVE
  }

  /**
   * Operations the presenter calls on its attached view through target; the ids passed to
   * showConfirmDialog and showErrorDialog are the ones onEvent matches against dialogId.
   */
  public static interface EditPayeeView {
    void showError(int errorCode, String errorMessage);

    void showProgress();

    void hideProgress();

    void showTitle(String title);

    void showSavingMessage();

    void showDalnoToUpdated();

    void finishWithSuccess();

    void showConfirmDialog(String title, String message, String positiveText, String negativeText, int dialogId);

    void goBack();

    void showErrorDialog(String errorMessage, int dialogId);
  }

  /**
   * Observable state for the layout: four form cells, the statement details model, the action
   * button and the progress fields. The progress flags start false and the texts start empty.
   */
  public static final class EditPayeeModels {
    public final SGCellFormModel identifierForm = new SGCellFormModel();
    public final SGCellFormModel payeeNameForm = new SGCellFormModel();
    public final SGCellFormModel payerNameForm = new SGCellFormModel();
    public final StatementDetailsModel statementDetails;
    public final SGCellFormModel accountNumberForm;
    public final SGCellMultiButtonModel actionButton;
    public final ObservableBoolean progressVisible;
    public final ObservableBoolean saveInProgress;
    public final ObservableField<String> progressTitle;
    public final ObservableField<String> progressMessage;

    public EditPayeeModels(Context context, DelayedScheduler delayedCallbackProvider) {
      super();
      // StatementDetailsModel is the only model built with the context and the scheduler.
      StatementDetailsModel statementDetails = new StatementDetailsModel(context, delayedCallbackProvider);
      this.statementDetails = statementDetails;
      this.accountNumberForm = new SGCellFormModel();
      this.actionButton = new SGCellMultiButtonModel();


      this.progressVisible = new ObservableBoolean(false);
      this.saveInProgress = new ObservableBoolean(false);
      ObservableField<String> progressTitle = new ObservableField<>("");
      this.progressTitle = progressTitle;
      this.progressMessage = new ObservableField<String>("");

    }

  }
}

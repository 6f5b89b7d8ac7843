/*
 * Hosts the edit-payee form and connects it to an EditPayeePresenter. onCreate builds the
 * presenter from app component providers and binds the layout to it. If the session has not
 * expired, it then loads the payee from the intent and sets up each form model, its filters, its
 * change callbacks and the statement details. The anonymous delegate acts as the presenter's view
 * and turns its requests into focus moves, transitions, dialogs and finishing the activity. Back
 * and close go through the presenter's confirmExit, and onDestroy disconnects the presenter and
 * drops it.
 */
package nz.co.belretro.droidbusinessbanking.features.payees.edit.ui;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import app.payees.edit.EditPayeePresenter;
import app.payees.edit.FormRefreshCallbackOne;
import app.payees.edit.FormRefreshCallbackTwo;
import app.payees.edit.FormRefreshCallbackThree;
import app.payees.edit.FocusStateListener;
import app.payees.edit.FormRefreshCallbackFour;
import app.payees.edit.MultiButtonActionListener;
import app.ui.picker.AccountRecord;
import app.ui.UiHelper;
import app.ui.dialog.SimpleAccountFormatter;
import app.ui.dialog.AnimationListenerAdapter;
import app.databinding.StatementDetailsBinding3;
import app.style.UiUtils;
import app.payments.model2.BillPaymentResource;
import app.payments.model2.PaymentRecord;
import app.di2.AppComponent;
import app.proxy.WeakProxies;
import app.dalnoto.BillPayeesRequestProvider;
import app.dalnoto.impl.DalnoToServiceImpl;
import ui.clipboard.ClipboardDataProviderImpl;

import java.util.List;
import java.util.Objects;

import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity;

/**
 * Edit Payee screen.
 */
public class BusinessEditPayeeActivity extends BNZLoggedInActionBarActivity {
  
  /**
   * Set in onCreate; the delegate's callbacks use it, so they depend on onCreate having run.
   */
  public StatementDetailsBinding3 binding = null;
  /**
   * Created in onCreate and set to null in onDestroy after disconnect.
   */
  public EditPayeePresenter presenter4;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppComponent appComponent = (AppComponent) UiUtils.getAppComponent();
    this.presenter = appComponent.getSecureStorage();
    // The clipboard, service and bill-payees providers are new instances, and all of them share
    // the component's context.
    presenter4 = new EditPayeePresenter(
      appComponent.contextProvider.get(),
      appComponent.analyticsProvider.get(),
      appComponent.sessionStateProvider.get(),
      appComponent.delayedCallbackProvider.get(),
      appComponent.accountFieldContract(),
      new ClipboardDataProviderImpl(appComponent.contextProvider.get(), appComponent.logSinkProvider.get()),
      new DalnoToServiceImpl(appComponent.contextProvider.get(), appComponent.apiServiceProvider.get()),
      appComponent.eventHandlerProvider.get(),
      new BillPayeesRequestProvider(appComponent.contextProvider.get(), appComponent.apiServiceProvider.get(), appComponent.logSinkProvider.get())
    );
    // Inflated without a parent and not attached, then made the content view from its root.
    binding = 
            (StatementDetailsBinding3) DataBindingUtil.inflate(
            this.getLayoutInflater(), R.layout.edit_payee_activity, null, false);
    binding.setStatementLogic(presenter4);
    setContentView(binding.getRoot());
    EditPayeePresenter editPresenter = this.presenter4;
    EditPayeePresenter.EditPayeeView view = this.delegate;
    Bundle extras = getIntent().getExtras();
    Objects.requireNonNull(editPresenter);
    // All form setup is skipped once the session has expired, which leaves the layout bound but
    // the models unpopulated.
    if (!editPresenter.session.isSessionExpired()) {
      editPresenter.target = WeakProxies.wrap(view, editPresenter.targetClass);
      editPresenter.target = view;
      editPresenter.eventBusProvider.addListener(editPresenter);
      // The payee is read from the nested wrapper bundle when the extras contain one, and
      // otherwise from the extras directly.
      BillPaymentResource bundledPayee = (BillPaymentResource) (extras.containsKey("BundleWrapperBundle")
              ? extras.getBundle("BundleWrapperBundle") : extras).getSerializable("PBWEP");
      editPresenter.selectedPayee = bundledPayee;
      // A missing payee is logged and then thrown, so the screen cannot open without one.
      if (bundledPayee == null) {
        editPresenter.analytics.logError("Payees", "Missing bundle data.", null);
        throw new RuntimeException("The bill payee has not been found in the bundle");
      }
      BillPaymentResource current;
      // Runs only for a payee with pending payments while no company is selected. Each pending
      // record whose recordId equals the payee's pendingCount either becomes the selected company,
      // if it has a formatValidator, or triggers showProgress; the loop keeps going, so the last
      // matching record with a validator wins.
      if (bundledPayee.hasPendingPayments() && editPresenter.selectedDalnoToCompany == null) {
        List<PaymentRecord> records = editPresenter.session.getPendingTasks();
        if (records != null && !records.isEmpty()) {
          for (PaymentRecord record : records) {
            int recordPayeeId = record.recordId;
            current = editPresenter.selectedPayee;
            if (current != null) {
              int payeeId = current.pendingCount;
              if (recordPayeeId == payeeId) {
                if (record.formatValidator != null) {
                  editPresenter.selectedDalnoToCompany = record;
                  continue;
                }
                editPresenter.billPayeesRequestProvider.showProgress(payeeId);
              }
            }
          }
        } else {
          // With no pending tasks, or a null list, progress is shown for the payee's pendingCount
          // directly.
          current = editPresenter.selectedPayee;
          if (current != null) {
            int payeeId = current.pendingCount;
            editPresenter.billPayeesRequestProvider.showProgress(payeeId);
          }
        }
      }
      // The title is shown only while a view target is attached.
      EditPayeePresenter.EditPayeeView titleView = editPresenter.target;
      if (titleView != null) {
        String title = editPresenter.context.getString(R.string.EditPayee_ScreenTitle);
        titleView.showTitle(title);
      }
      editPresenter.analytics.trackScreen("EditPayee");
      // Inputs are cleared and the primary button hidden before each field is set up, and
      // updateSaveButton then runs against these empty values.
      editPresenter.models.payerNameForm.input.set(null);
      editPresenter.models.payeeNameForm.input.set(null);
      editPresenter.models.accountNumberForm.input.set(null);
      editPresenter.models.identifierForm.input.set(null);
      editPresenter.models.actionButton.isPrimaryVisible.set(false);
      // A fresh AccountRecord is bound and hidden here; it is filled from the payee further down
      // and bound again.
      editPresenter.models.statementDetails.bindStatement(editPresenter.statementDetails = new AccountRecord());
      editPresenter.models.statementDetails.detailsVisible.set(false);
      editPresenter.updateSaveButton();
      editPresenter.models.payerNameForm.hint.set(editPresenter.context.getString(R.string.CreatePayee_YourNameHint));
      editPresenter.models.payerNameForm.text.set(editPresenter.context.getString(R.string.PayerName));
      editPresenter.models.payerNameForm.inputType.set(524289);
      editPresenter.models.payerNameForm.imeAction.set(6);
      // Payer name accepts the reduced character set and at most 20 characters.
      editPresenter.models.payerNameForm.inputFilters.set(
              UiUtils.createInputFilters(UiUtils.getIbReducedCharacterSet(editPresenter.context), 20));
      ObservableField<String> payerNameText = editPresenter.models.payerNameForm.input;
      current = editPresenter.selectedPayee;
      // Each input gets its starting value from the payee before its change callback is added, so
      // that value does not fire the callback.
      payerNameText.set(current != null ? current.bsb : null);
      editPresenter.models.payerNameForm.input.addOnPropertyChangedCallback(new FormRefreshCallbackOne(editPresenter));
      editPresenter.models.payeeNameForm.hint.set(editPresenter.context.getString(R.string.CreatePayee_TheirNameHint));
      editPresenter.models.payeeNameForm.text.set(editPresenter.context.getString(R.string.PayeeName));
      editPresenter.models.payeeNameForm.inputType.set(524289);
      editPresenter.models.payeeNameForm.imeAction.set(5);
      current = editPresenter.selectedPayee;
      // Payees with pending payments get the presenter's character pattern; otherwise the reduced
      // set applies. Both are limited to 20 characters.
      if (current != null && current.hasPendingPayments()) {
        editPresenter.models.payeeNameForm.inputFilters.set(
                UiUtils.createInputFilters(editPresenter.characterSetPattern, 20));
      } else {
        editPresenter.models.payeeNameForm.inputFilters.set(
                UiUtils.createInputFilters(UiUtils.getIbReducedCharacterSet(editPresenter.context), 20));
      }
      ObservableField<String> payeeNameText = editPresenter.models.payeeNameForm.input;
      current = editPresenter.selectedPayee;
      payeeNameText.set(current != null ? current.accountNumber : null);
      editPresenter.models.payeeNameForm.input.addOnPropertyChangedCallback(new FormRefreshCallbackTwo(editPresenter));
      editPresenter.models.accountNumberForm.hint.set(editPresenter.context.getString(R.string.CreatePayee_AccountHint));
      editPresenter.models.accountNumberForm.text.set(editPresenter.context.getString(R.string.Account));
      editPresenter.models.accountNumberForm.inputType.set(524291);
      editPresenter.models.accountNumberForm.imeAction.set(5);
      ObservableField<String> accountText = editPresenter.models.accountNumberForm.input;
      current = editPresenter.selectedPayee;
      accountText.set(current != null ? current.reference : null);
      // The same formatter serves as the field's text watcher and is also bound to
      // accountEditHandler together with formCallbacks.
      SimpleAccountFormatter formatter = new SimpleAccountFormatter();
      editPresenter.models.accountNumberForm.textWatcher.set(formatter);
      editPresenter.accountEditHandler.bindWatcher(editPresenter.formCallbacks, formatter);
      editPresenter.models.accountNumberForm.input.addOnPropertyChangedCallback(new FormRefreshCallbackThree(editPresenter));
      EditPayeePresenter.EditPayeeModels form = editPresenter.models;
      // Assigned directly rather than through an observable field, unlike the other settings.
      form.accountNumberForm.focusListener = new FocusStateListener(editPresenter);
      form.identifierForm.hint.set(editPresenter.context.getString(R.string.CreatePayee_IdentifierHint));
      editPresenter.models.identifierForm.text.set(editPresenter.context.getString(R.string.Payee_code_optional_));
      editPresenter.models.identifierForm.inputType.set(524289);
      editPresenter.models.identifierForm.imeAction.set(5);
      // The identifier accepts only letters, digits and spaces, up to 4 characters.
      editPresenter.models.identifierForm.inputFilters.set(UiUtils.createInputFilters(
              editPresenter.context.getString(R.string.AlphaNumericWithSpaceCharacterSet), 4));
      ObservableField<String> identifierText = editPresenter.models.identifierForm.input;
      current = editPresenter.selectedPayee;
      identifierText.set(current != null ? current.accountName : null);
      editPresenter.models.identifierForm.input.addOnPropertyChangedCallback(new FormRefreshCallbackFour(editPresenter));
      // A verified session puts the presenter in DELETE mode with an enabled Delete button in Stop
      // style; otherwise the primary button is hidden and disabled.
      if (editPresenter.session.isVerified()) {
        editPresenter.mode = EditPayeePresenter.ActionMode.DELETE;
        editPresenter.models.actionButton.primaryStyle.set(SGCellMultiButtonModel.ButtonStyle.Stop);
        editPresenter.models.actionButton.primaryText.set(editPresenter.context.getString(R.string.Delete));
        editPresenter.models.actionButton.isPrimaryVisible.set(true);
        editPresenter.models.actionButton.isPrimaryEnabled.set(true);
      } else {
        editPresenter.models.actionButton.isPrimaryVisible.set(false);
        editPresenter.models.actionButton.isPrimaryEnabled.set(false);
      }
      editPresenter.models.actionButton.isLoading.set(false);
      editPresenter.models.actionButton.isSecondaryVisible.set(false);
      editPresenter.models.actionButton.clickHandler = new MultiButtonActionListener(editPresenter);
      current = editPresenter.selectedPayee;
      // Each statement field is copied from the payee, then the record is bound again at the end
      // so the view picks up the values.
      editPresenter.statementDetails.setType(current != null ? current.availableBalance : null);
      current = editPresenter.selectedPayee;
      editPresenter.statementDetails.setBranch(current != null ? current.currency : null);
      current = editPresenter.selectedPayee;
      editPresenter.statementDetails.setSuffix(current != null ? current.status : null);
      current = editPresenter.selectedPayee;
      editPresenter.statementDetails.setCode(current != null ? current.productCode : null);
      current = editPresenter.selectedPayee;
      editPresenter.statementDetails.setName(current != null ? current.productName : null);
      current = editPresenter.selectedPayee;
      editPresenter.statementDetails.setNumber(current != null ? current.balance : null);
      editPresenter.models.statementDetails.bindStatement(editPresenter.statementDetails);
      editPresenter.models.statementDetails.listener = editPresenter.statementDetailsCallbacks;
      // An inactive session makes all four inputs and both statement-detail groups read-only. An
      // active session fills the extra fields only for payees with pending payments.
      if (!editPresenter.session.isActive()) {
        editPresenter.models.payerNameForm.editable.set(false);
        editPresenter.models.payeeNameForm.editable.set(false);
        editPresenter.models.accountNumberForm.editable.set(false);
        editPresenter.models.identifierForm.editable.set(false);
        editPresenter.models.statementDetails.disableYourFields();
        editPresenter.models.statementDetails.disableTheirFields();
      } else {
        current = editPresenter.selectedPayee;
        if (current != null && current.hasPendingPayments()) {
          editPresenter.populateDalnoToFields();
        }
      }
      // The final view call clears focus from the statement details through the delegate.
      EditPayeePresenter.EditPayeeView focusView = editPresenter.target;
      if (focusView != null) {
        focusView.showProgress();
      }
    }
  }

  // View callbacks invoked by the presenter.
  public final EditPayeePresenter.EditPayeeView delegate = new EditPayeePresenter.EditPayeeView() {

    @Override public void goBack() {
      // Closes the screen without setting a result.
      BusinessEditPayeeActivity.this.finish();
    }

    @Override public void showProgress() {
      // Moves focus off the statement details and onto the divider.
      binding.statementDetails.clearFocus();
      binding.divider.requestFocus();
    }

    @Override public void showDalnoToUpdated() {
      // Animates the next layout change under the root view.
      TransitionManager.beginDelayedTransition((ViewGroup) binding.getRoot());
    }

    @Override public void showSavingMessage() {
      UiHelper.hideKeyboard(BusinessEditPayeeActivity.this);
    }

    // Sets RESULT_OK and finishes only after the completion animation ends.
    @Override public void finishWithSuccess() {
      binding.statusPanel.playCompletionAnimation(new AnimationListenerAdapter(){
        @Override
        public void onAnimationEnd(final Animator anim) {
          BusinessEditPayeeActivity.this.setResult(Activity.RESULT_OK);
          BusinessEditPayeeActivity.this.finish();
        }
      });
    }

    @Override public void showConfirmDialog(@NonNull String title, @NonNull String description, @NonNull String confirmButton, @NonNull String cancelButton, int deleteTag) {
      // The dialog is shown with deleteTag as its tag, so its response can be told apart from
      // other dialogs.
      BNZMaterialAlertDialogFragment.newInstance(title, description, null, confirmButton, cancelButton, null, -1, true, false)
                                    .showFromManager(getSupportFragmentManager(), deleteTag);
    }

    @Override public void showErrorDialog(@NonNull String description, int tag) {
      // Uses the screen title and a single Close button, tagged with the given tag.
      BNZMaterialAlertDialogFragment.newInstance(getString(R.string.EditPayee_ScreenTitle), description, null, getString(R.string.Close),
                                    null, null, -1, true, false)
                                    .showFromManager(getSupportFragmentManager(), tag);
    }

    @Override public void hideProgress() {
      binding.statusPanel.resetTickAnimation();
    }

    @Override public void showTitle(@NonNull String title) {
      BusinessEditPayeeActivity.this.setScreenTitle(title);
    }

    @Override public void showError(int tag, @NonNull String description) {
      // Hands the error to the application instance, with this activity as context.
      BNZApplication.instance.showFatalError(tag, description, BusinessEditPayeeActivity.this);
    }
  };

  @Override
  public void closeScreen() {
    // Closing and back both go to the presenter's confirmExit, and the activity does not finish
    // here.
    presenter4.confirmExit();
  }

  @Override
  public void onBackPressed() {
    presenter4.confirmExit();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.payee_pay, menu);
    // The payee menu is reused, but its pay action is hidden on this screen.
    menu.findItem(R.id.action_pay_payee).setVisible(false);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The presenter is disconnected after super.onDestroy and then released.
    presenter4.disconnect();
    presenter4 = null;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Returns true for the add-payee item, so the superclass never handles it.
      case R.id.action_add_payee:
        Objects.requireNonNull(presenter4);
        return true;
    }
    return super.onOptionsItemSelected(item);
  }
}

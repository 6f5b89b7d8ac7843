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
  
  public StatementDetailsBinding3 binding = null;
  public EditPayeePresenter presenter4;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppComponent appComponent = (AppComponent) UiUtils.getAppComponent();
    this.presenter = appComponent.getSecureStorage();
    // The presenter is built by hand from the app component's providers and services.
    presenter4 = new EditPayeePresenter(
      appComponent.contextProvider.get(),
      appComponent.payeeServiceProvider.get(),
      appComponent.eventBusProvider.get(),
      appComponent.analyticsProvider.get(),
      appComponent.getUserSession(),
      appComponent.getAccountNumberService(),
      appComponent.getPayeeValidator(),
      appComponent.sessionStoreProvider.get(),
      appComponent.getFeatureSettings()
    );
    binding = 
            (StatementDetailsBinding3) DataBindingUtil.inflate(
            this.getLayoutInflater(), R.layout.edit_payee_activity, null, false);
    binding.setStatementLogic(presenter4);
    setContentView(binding.getRoot());
    EditPayeePresenter editPresenter = this.presenter4;
    EditPayeePresenter.EditPayeeView view = this.delegate;
    Bundle extras = getIntent().getExtras();
    Objects.requireNonNull(editPresenter);
    // When the session has expired, none of the setup below runs, and the form is left unfilled.
    if (!editPresenter.sessionStore.isSessionExpired()) {
      editPresenter.delegate = WeakProxies.wrap(view, editPresenter.callbackExecutor);
      editPresenter.delegate = view;
      editPresenter.eventBus.register(editPresenter);
      // The payee can sit directly in the extras or be nested under "BundleWrapperBundle". If it
      // is missing, the error is logged and an exception is thrown.
      BillPaymentResource bundledPayee = (BillPaymentResource) (extras.containsKey("BundleWrapperBundle")
              ? extras.getBundle("BundleWrapperBundle") : extras).getSerializable("PBWEP");
      editPresenter.payee = bundledPayee;
      if (bundledPayee == null) {
        editPresenter.analytics.logError("Payees", "Missing bundle data.");
        throw new RuntimeException("The bill payee has not been found in the bundle");
      }
      BillPaymentResource current;
      // For a registered payee with no record yet, cached details with a matching payee id are
      // reused. A match without details, or an empty cache, triggers fetchPayeeDetails instead.
      if (bundledPayee.isRegistered() && editPresenter.payeeRecord == null) {
        List<PaymentRecord> records = editPresenter.sessionStore.getPayeeDetails();
        if (records != null && !records.isEmpty()) {
          for (PaymentRecord record : records) {
            int recordPayeeId = record.payeeId;
            current = editPresenter.payee;
            if (current != null) {
              int payeeId = current.payeeId;
              if (recordPayeeId == payeeId) {
                if (record.details != null) {
                  editPresenter.payeeRecord = record;
                  continue;
                }
                editPresenter.payeeService.fetchPayeeDetails(payeeId);
              }
            }
          }
        } else {
          current = editPresenter.payee;
          if (current != null) {
            int payeeId = current.payeeId;
            editPresenter.payeeService.fetchPayeeDetails(payeeId);
          }
        }
      }
      // The delegate may be null, so the title is set only when there is a view.
      EditPayeePresenter.EditPayeeView titleView = editPresenter.delegate;
      if (titleView != null) {
        String title = editPresenter.context.getString(R.string.EditPayee_ScreenTitle);
        titleView.showTitle(title);
      }
      editPresenter.analytics.trackScreen("EditPayee");
      // The form is reset, and changed and firstLoad are cleared, before any change callback is
      // attached below. So these sets cannot mark the form as changed.
      editPresenter.form.payerNameField.text.set(null);
      editPresenter.form.payeeNameField.text.set(null);
      editPresenter.form.accountField.text.set(null);
      editPresenter.form.identifierField.text.set(null);
      editPresenter.form.actionButtons.buttonVisible.set(false);
      editPresenter.form.statementSection.bind(editPresenter.statementRecord = new AccountRecord());
      editPresenter.form.statementSection.expanded.set(false);
      editPresenter.changed = false;
      editPresenter.firstLoad = true;
      editPresenter.updateState();
      editPresenter.form.payerNameField.hint.set(editPresenter.context.getString(R.string.CreatePayee_YourNameHint));
      editPresenter.form.payerNameField.label.set(editPresenter.context.getString(R.string.PayerName));
      editPresenter.form.payerNameField.inputType.set(524289);
      editPresenter.form.payerNameField.imeOptions.set(6);
      // The payer name is limited to 20 characters from the allowed character set.
      editPresenter.form.payerNameField.filters.set(
              UiUtils.createInputFilters(UiUtils.getAllowedCharacters(editPresenter.context), 20));
      ObservableField<String> payerNameText = editPresenter.form.payerNameField.text;
      current = editPresenter.payee;
      payerNameText.set(current != null ? current.payerName : null);
      // The change callback is attached only after the initial text is set, so loading the payee
      // does not trigger it.
      editPresenter.form.payerNameField.text.addOnPropertyChangedCallback(new FormRefreshCallbackOne(editPresenter));
      editPresenter.form.payeeNameField.hint.set(editPresenter.context.getString(R.string.CreatePayee_TheirNameHint));
      editPresenter.form.payeeNameField.label.set(editPresenter.context.getString(R.string.PayeeName));
      editPresenter.form.payeeNameField.inputType.set(524289);
      editPresenter.form.payeeNameField.imeOptions.set(5);
      current = editPresenter.payee;
      // A registered payee's name is restricted to registeredCharacterSet, and any other payee's
      // name to the general allowed set. Both are capped at 20 characters.
      if (current != null && current.isRegistered()) {
        editPresenter.form.payeeNameField.filters.set(
                UiUtils.createInputFilters(editPresenter.registeredCharacterSet, 20));
      } else {
        editPresenter.form.payeeNameField.filters.set(
                UiUtils.createInputFilters(UiUtils.getAllowedCharacters(editPresenter.context), 20));
      }
      ObservableField<String> payeeNameText = editPresenter.form.payeeNameField.text;
      current = editPresenter.payee;
      payeeNameText.set(current != null ? current.payeeName : null);
      editPresenter.form.payeeNameField.text.addOnPropertyChangedCallback(new FormRefreshCallbackTwo(editPresenter));
      editPresenter.form.accountField.hint.set(editPresenter.context.getString(R.string.CreatePayee_AccountHint));
      editPresenter.form.accountField.label.set(editPresenter.context.getString(R.string.Account));
      editPresenter.form.accountField.inputType.set(524291);
      editPresenter.form.accountField.imeOptions.set(5);
      ObservableField<String> accountText = editPresenter.form.accountField.text;
      current = editPresenter.payee;
      accountText.set(current != null ? current.accountNumber : null);
      // The formatter is installed on the field first and then configured with formatRules.
      SimpleAccountFormatter formatter = new SimpleAccountFormatter();
      editPresenter.form.accountField.textFormatter.set(formatter);
      editPresenter.accountNumberService.configureFormatter(editPresenter.formatRules, formatter);
      editPresenter.form.accountField.text.addOnPropertyChangedCallback(new FormRefreshCallbackThree(editPresenter));
      EditPayeePresenter.Form form = editPresenter.form;
      form.accountField.focusListener = new FocusStateListener(editPresenter);
      form.identifierField.hint.set(editPresenter.context.getString(R.string.CreatePayee_IdentifierHint));
      editPresenter.form.identifierField.label.set(editPresenter.context.getString(R.string.Payee_code_optional_));
      editPresenter.form.identifierField.inputType.set(524289);
      editPresenter.form.identifierField.imeOptions.set(5);
      // The payee code accepts at most 4 alphanumeric or space characters.
      editPresenter.form.identifierField.filters.set(UiUtils.createInputFilters(
              editPresenter.context.getString(R.string.AlphaNumericWithSpaceCharacterSet), 4));
      ObservableField<String> identifierText = editPresenter.form.identifierField.text;
      current = editPresenter.payee;
      identifierText.set(current != null ? current.identifier : null);
      editPresenter.form.identifierField.text.addOnPropertyChangedCallback(new FormRefreshCallbackFour(editPresenter));
      // The delete button is shown and enabled only when the session allows deleting payees.
      // Otherwise it is hidden and disabled.
      if (editPresenter.sessionStore.canDeletePayees()) {
        editPresenter.action = EditPayeePresenter.Action.DELETE;
        editPresenter.form.actionButtons.buttonStyle.set(SGCellMultiButtonModel.ButtonStyle.Stop);
        editPresenter.form.actionButtons.buttonTitle.set(editPresenter.context.getString(R.string.Delete));
        editPresenter.form.actionButtons.buttonVisible.set(true);
        editPresenter.form.actionButtons.buttonEnabled.set(true);
      } else {
        editPresenter.form.actionButtons.buttonVisible.set(false);
        editPresenter.form.actionButtons.buttonEnabled.set(false);
      }
      editPresenter.form.actionButtons.showSpinner.set(false);
      editPresenter.form.actionButtons.secondaryVisible.set(false);
      editPresenter.form.actionButtons.clickListener = new MultiButtonActionListener(editPresenter);
      current = editPresenter.payee;
      // The payee's statement details are copied into statementRecord, which is bound again so the
      // section shows them.
      editPresenter.statementRecord.setPayerParticulars(current != null ? current.payerParticulars : null);
      current = editPresenter.payee;
      editPresenter.statementRecord.setPayerCode(current != null ? current.payerCode : null);
      current = editPresenter.payee;
      editPresenter.statementRecord.setPayerReference(current != null ? current.payerReference : null);
      current = editPresenter.payee;
      editPresenter.statementRecord.setPayeeParticulars(current != null ? current.payeeParticulars : null);
      current = editPresenter.payee;
      editPresenter.statementRecord.setPayeeCode(current != null ? current.payeeCode : null);
      current = editPresenter.payee;
      editPresenter.statementRecord.setPayeeReference(current != null ? current.payeeReference : null);
      editPresenter.form.statementSection.bind(editPresenter.statementRecord);
      editPresenter.form.statementSection.listener = editPresenter.statementListener;
      // Without edit permission every field is read-only. With it, a registered payee still has
      // its registered fields locked.
      if (!editPresenter.sessionStore.canEditPayees()) {
        editPresenter.form.payerNameField.setReadOnly();
        editPresenter.form.payeeNameField.setReadOnly();
        editPresenter.form.accountField.setReadOnly();
        editPresenter.form.identifierField.setReadOnly();
        editPresenter.form.statementSection.setPayerReadOnly();
        editPresenter.form.statementSection.setPayeeReadOnly();
      } else {
        current = editPresenter.payee;
        if (current != null && current.isRegistered()) {
          editPresenter.lockRegisteredFields();
        }
      }
      EditPayeePresenter.EditPayeeView focusView = editPresenter.delegate;
      if (focusView != null) {
        focusView.moveFocusToNext();
      }
    }
  }

  // View callbacks invoked by the presenter.
  public final EditPayeePresenter.EditPayeeView delegate = new EditPayeePresenter.EditPayeeView() {

    @Override public void closeScreen2() {
      BusinessEditPayeeActivity.this.finish();
    }

    // Moves focus from the statement details onto the divider.
    @Override public void moveFocusToNext() {
      binding.statementDetails.clearFocus();
      binding.divider.requestFocus();
    }

    @Override public void animateLayoutChange() {
      TransitionManager.beginDelayedTransition((ViewGroup) binding.getRoot());
    }

    @Override public void returnToHome() {
      UiHelper.hideKeyboard(BusinessEditPayeeActivity.this);
    }

    // The result is set and the screen closed only when the completion animation ends.
    @Override public void finishWithAnimation() {
      binding.statusPanel.animateCompletion(new AnimationListenerAdapter(){
        @Override
        public void onAnimationEnd(final Animator anim) {
          BusinessEditPayeeActivity.this.setResult(Activity.RESULT_OK);
          BusinessEditPayeeActivity.this.finish();
        }
      });
    }

    @Override public void showConfirmationDialog(@NonNull String title, @NonNull String description, @NonNull String confirmButton, @NonNull String cancelButton, int deleteTag) {
      BNZMaterialAlertDialogFragment.newInstance(title, description, confirmButton, cancelButton, null, true)
                                    .showWithTag(getSupportFragmentManager(), deleteTag);
    }

    @Override public void showErrorDialog(@NonNull String description, int tag) {
      BNZMaterialAlertDialogFragment.newInstance(getString(R.string.EditPayee_ScreenTitle), description, getString(R.string.Close),
                                    null, null, true)
                                    .showWithTag(getSupportFragmentManager(), tag);
    }

    @Override public void hideProgress() {
      binding.statusPanel.hide();
    }

    @Override public void showTitle(@NonNull String title) {
      BusinessEditPayeeActivity.this.setScreenTitle(title);
    }

    @Override public void showError(int tag, @NonNull String description) {
      BNZApplication.instance.showFatalError(tag, description, BusinessEditPayeeActivity.this);
    }
  };

  /**
   * Closing the screen goes through the presenter's confirmExit instead of finishing here.
   */
  @Override
  public void closeScreen() {
    presenter4.confirmExit();
  }

  /**
   * Back also goes through confirmExit and does not finish directly.
   */
  @Override
  public void onBackPressed() {
    presenter4.confirmExit();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.payee_pay, menu);
    // The shared payee menu is reused here with the pay action hidden.
    menu.findItem(R.id.action_pay_payee).setVisible(false);
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * The presenter is disconnected and released after super.onDestroy. Any later use of presenter4
   * would throw NullPointerException.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter4.disconnect();
    presenter4 = null;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_add_payee:
        Objects.requireNonNull(presenter4);
        return true;
    }
    return super.onOptionsItemSelected(item);
  }
}

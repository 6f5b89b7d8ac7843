/*
 * Drives the create-payee form: it holds the bindable form models, loads verified payee companies
 * into selectable cells, filters them by the typed name, and decides when the save button shows.
 * The constructor wires four listeners into the injected providers. The company list listener
 * fills dalnoToCompanies and the cell lists. The picker listener applies the chosen company's
 * format rules to the statement fields and to formListener. Most edit paths recompute isFormValid
 * through checkFormValid and then call updateSaveEnabled, which reads that cached flag, so the two
 * must run in that order.
 */
package app.payee.create.ui;

import android.content.Context;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Observable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.account.session.SessionState;
import app.dalnoto.DalnoToBase;
import app.dalnoto.DalnoToCompaniesProvider;
import app.dalnoto.BillPayeesRequestProvider;
import app.dalnoto.editor.DalnoToEditor;
import app.core.BundleWrapper;
import app.data.StreamSource.StreamListener;
import app.zallenix.taxtype.selection.TaxTypeSelectionPresenter;
import app.zallenix.taxtype.selection.TaxTypeSelectionView;
import app.payments.model2.BillPaymentResource;
import app.payments.model2.FormatValidator;
import app.payments.model2.PaymentRecord;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.scheduler.api.DelayedCallback;
import app.scheduler.api.DelayedScheduler;
import app.session.callback.SessionListener;
import app.style.UiUtils;
import app.ui.account.AccountFieldView;
import app.ui.account.contract.AccountFieldContract;
import app.ui.picker.AccountRecord;
import analytics.tracking.LogSink;
import ui.cell.search.api.CellSearchFilter;
import unnamed.MessageTextFactories;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.basicmessage.SGCellBasicMessageModel;
import nz.co.belretro.droidbanking.styleguide.cells.centeredcell.CellCenteredModel;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbanking.styleguide.cells.sectionlinebreak.SGCellSectionLineBreakModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetailsModel;
import nz.co.belretro.droidbusinessbanking.common.util.AccountNumberVerifier;
import nz.co.belretro.droidbusinessbanking.features.payees.create.VerifiedPayeeModel;

/**
 * Extends ServiceProxy typed with CreatePayeeCallbacks; the inherited target field is the screen
 * that receives navigation and error calls, and most calls to it check it for null first.
 */
public final class CreatePayeeViewModel extends ServiceProxy<CreatePayeeViewModel.CreatePayeeCallbacks> {
    /**
     * Clones of the verified payee cells; these, not the originals, are what refreshCells searches
     * and what addVerifiedPayees puts into the displayed list.
     */
    public final ArrayList<SGCellModel> verifiedPayeeCellsClone;
    public final LogSink analyticsProvider;
    public final DelayedScheduler delayedCallbackProvider;
    public final DalnoToEditor createPayeeRequestProvider;
    /**
     * Allowed characters read from a string resource; checkFormValid rejects any of the six record
     * fields that holds a character outside this set.
     */
    public final String characterSet;
    public final TaxTypeSelectionPresenter payeeCompanyListProvider;
    public final CellSearchFilter searchProvider;
    public final TaxTypeSelectionView payeesRequestProvider;
    public final FormModels models;
    /**
     * Company records from the last successful load; it stays empty until a load succeeds, and
     * while empty refreshCells appends the failure message and always adds the header.
     */
    public List<? extends PaymentRecord> dalnoToCompanies;
    /**
     * Original cells, one per company; refreshCells lists these unfiltered when the search text is
     * empty.
     */
    public ArrayList<SGCellModel> verifiedPayeeCells;
    /**
     * Cells currently listed; refreshCells replaces it only when verified cells exist, and reads
     * its size and first element to decide on the header.
     */
    public ArrayList<SGCellModel> filteredCells;
    /**
     * Company chosen in the picker; while null, updateSaveEnabled requires an entered account
     * number instead, and clearForm sets it back to null.
     */
    public PaymentRecord selectedDalnoToCompany;
    /**
     * Set by either failure callback of the company load; while true, refreshCells keeps
     * payeesVisibility at 8.
     */
    public boolean loadFailed;
    /**
     * Cached result of checkFormValid; updateSaveEnabled only reads it, so callers recompute it
     * first.
     */
    public boolean isFormValid;
    /**
     * Not assigned in this class; setTheirName throws if it is still null when called.
     */
    public Observable.OnPropertyChangedCallback nameChangedCallback;
    /**
     * Holds the last value passed to setAccountValid; updateSaveEnabled counts the typed account
     * number only while this is true.
     */
    public boolean hasAccountFocus;
    /**
     * Record that receives statement field edits; while null, edits are dropped and checkFormValid
     * sees each field as null, which passes the character checks.
     */
    public AccountRecord formListener;
    public final StatementDetailsModel.StatementDetailsListener detailsListener;
    public final AccountFieldView accountTextListener;
    public final DalnoToEditor.DalnoToEditCallback createPayeeListener;
    public final StreamListener companyListListener;
    public final TaxTypeSelectionView.TaxTypePickerListener payeesRequestListener;
    public final Context context;
    /**
     * Session state that stores the loaded company list as pending tasks and whose isReady result
     * gates saving.
     */
    public final SessionState sessionProvider;
    public final AccountFieldContract accountEditTextHandler;
    public final SessionListener clipboardDataProvider;

    public CreatePayeeViewModel(Context context,
                                LogSink analyticsProvider,
                                SessionState sessionProvider,
                                DelayedScheduler delayedCallbackProvider,
                                DalnoToEditor createPayeeRequestProvider,
                                AccountFieldContract accountEditTextHandler,
                                SessionListener clipboardDataProvider,
                                TaxTypeSelectionPresenter payeeCompanyListProvider,
                                CellSearchFilter searchProvider,
                                TaxTypeSelectionView payeesRequestProvider) {
        // Passes the callback interface class to ServiceProxy; the null checks below throw at once
        // on any null argument.
        super(CreatePayeeViewModel.CreatePayeeCallbacks.class);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(analyticsProvider, "analyticsProvider");
        Intrinsics.checkNotNullParameter(sessionProvider, "sessionProvider");
        Intrinsics.checkNotNullParameter(delayedCallbackProvider, "delayedCallbackProvider");
        Intrinsics.checkNotNullParameter(createPayeeRequestProvider, "createPayeeRequestProvider");
        Intrinsics.checkNotNullParameter(accountEditTextHandler, "accountEditTextHandler");
        Intrinsics.checkNotNullParameter(clipboardDataProvider, "clipboardDataProvider");
        Intrinsics.checkNotNullParameter(payeeCompanyListProvider, "payeeCompanyListProvider");
        Intrinsics.checkNotNullParameter(searchProvider, "searchProvider");
        Intrinsics.checkNotNullParameter(payeesRequestProvider, "payeesRequestProvider");

        this.context = context;
        this.analyticsProvider = analyticsProvider;
        this.sessionProvider = sessionProvider;
        this.delayedCallbackProvider = delayedCallbackProvider;
        this.createPayeeRequestProvider = createPayeeRequestProvider;
        this.accountEditTextHandler = accountEditTextHandler;
        this.clipboardDataProvider = clipboardDataProvider;
        this.payeeCompanyListProvider = payeeCompanyListProvider;
        this.searchProvider = searchProvider;
        this.payeesRequestProvider = payeesRequestProvider;
        // FormModels builds the StatementDetailsModel with the same delayed scheduler that
        // setTheirName uses.
        this.models = new FormModels(this.context, delayedCallbackProvider);
        this.dalnoToCompanies = new ArrayList<>();
        this.verifiedPayeeCells = new ArrayList<>();
        this.verifiedPayeeCellsClone = new ArrayList<>();
        this.filteredCells = new ArrayList<>();
        String characterSetIB = this.context.getString(R.string.IBCharacterSet);
        // checkNotNullExpressionValue throws if getString returned null, so characterSet is never
        // null.
        Intrinsics.checkNotNullExpressionValue(characterSetIB, "getCharacterSetIB(context)");
        this.characterSet = characterSetIB;
        // Statement-detail listener: the three their-* edits write to formListener and re-run
        // validation, while the three your-* edits only write, so checkFormValid does not run for
        // them.
        this.detailsListener = new StatementDetailsModel.StatementDetailsListener() {
            @Override
            public void onAmountChanged(String newNotes) {
                // Amount and description edits are only null-checked; nothing is stored or
                // revalidated.
                Intrinsics.checkNotNullParameter(newNotes, "newNotes");
            }

            @Override
            public void onDescriptionChanged(String newNotes) {
                Intrinsics.checkNotNullParameter(newNotes, "newNotes");
            }

            @Override
            public void onDetailsVisibilityChanged(boolean visible) {
                // Showing or hiding the details section changes which IME action the bank cell
                // uses.
                CreatePayeeViewModel.this.updateFieldStyles();
            }

            @Override
            public void onBusyChanged(boolean isBusy) {
            }

            @Override
            public void onClearRequested() {
                // A clear request shows name entry; with no target attached it is ignored.
                CreatePayeeCallbacks callbacks = CreatePayeeViewModel.this.target;
                if (callbacks != null) {
                    callbacks.showNameEntry();
                }
            }

            @Override
            public void onDetailsToggleRequested() {
                CreatePayeeCallbacks callbacks = CreatePayeeViewModel.this.target;
                if (callbacks != null) {
                    callbacks.showParticularsEntry();
                }
            }

            @Override
            public void onTheirParticularsChanged(String newParticulars) {
                Intrinsics.checkNotNullParameter(newParticulars, "newParticulars");
                // Their particulars are stored in the record's code field, one of the six fields
                // checkFormValid checks.
                AccountRecord formListener = CreatePayeeViewModel.this.formListener;
                if (formListener != null) {
                    formListener.setCode(newParticulars);
                }

                // Validation must run before updateSaveEnabled, which reads the cached
                // isFormValid.
                CreatePayeeViewModel.this.isFormValid = CreatePayeeViewModel.this.checkFormValid();
                CreatePayeeViewModel.this.updateSaveEnabled();
            }

            @Override
            public void onTheirReferenceChanged(String newReference) {
                Intrinsics.checkNotNullParameter(newReference, "newReference");
                AccountRecord formListener = CreatePayeeViewModel.this.formListener;
                if (formListener != null) {
                    // Their reference is stored in the record's number field.
                    formListener.setNumber(newReference);
                }

                CreatePayeeViewModel.this.isFormValid = CreatePayeeViewModel.this.checkFormValid();
                CreatePayeeViewModel.this.updateSaveEnabled();
            }

            @Override
            public void onTheirCodeChanged(String newCode) {
                Intrinsics.checkNotNullParameter(newCode, "newCode");
                AccountRecord formListener = CreatePayeeViewModel.this.formListener;
                if (formListener != null) {
                    // Their code is stored in the record's name field.
                    formListener.setName(newCode);
                }

                CreatePayeeViewModel.this.isFormValid = CreatePayeeViewModel.this.checkFormValid();
                CreatePayeeViewModel.this.updateSaveEnabled();
            }

            @Override
            public void onYourParticularsChanged(String newParticulars) {
                Intrinsics.checkNotNullParameter(newParticulars, "newParticulars");
                AccountRecord formListener = CreatePayeeViewModel.this.formListener;
                if (formListener != null) {
                    // Your particulars go to type with no revalidation, so a disallowed character
                    // here is caught only by the next checkFormValid run, such as a their-* edit
                    // or updateFieldStates.
                    formListener.setType(newParticulars);
                }

            }

            @Override
            public void onYourReferenceChanged(String newReference) {
                Intrinsics.checkNotNullParameter(newReference, "newReference");
                AccountRecord formListener = CreatePayeeViewModel.this.formListener;
                if (formListener != null) {
                    // Your reference is stored in the record's suffix field.
                    formListener.setSuffix(newReference);
                }

            }

            @Override
            public void onYourCodeChanged(String newCode) {
                Intrinsics.checkNotNullParameter(newCode, "newCode");
                AccountRecord formListener = CreatePayeeViewModel.this.formListener;
                if (formListener != null) {
                    // Your code is stored in the record's branch field.
                    formListener.setBranch(newCode);
                }

            }
        };
        // Adapter that lets the account field helper show errors, set focus handling and report
        // validity through the account number cell.
        this.accountTextListener = (new AccountFieldView() {
            @Override
            public void showError(String errorMessage) {
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                // The error is shown through the cell's displayText; clearError resets it with
                // clearDisplayText.
                CreatePayeeViewModel.this.models.accountNumberCell.displayText.set(errorMessage);
            }

            @Override
            public void clearError() {
                CreatePayeeViewModel.this.models.accountNumberCell.clearDisplayText();
            }

            @Override
            public void setFocusListener(View.OnFocusChangeListener listener) {
                Intrinsics.checkNotNullParameter(listener, "listener");
                CreatePayeeViewModel.this.models.accountNumberCell.focusListener = listener;
            }

            @Override
            public void setAccountValid(boolean isValid) {
                // The reported validity is kept in hasAccountFocus, which decides whether the
                // typed account number satisfies updateSaveEnabled.
                CreatePayeeViewModel.this.hasAccountFocus = isValid;
                CreatePayeeViewModel.this.updateSaveEnabled();
            }
        });
        // Save result listener: both failure paths clear isSaveInProgress and isLoading so the
        // form leaves its busy state.
        this.createPayeeListener = (new DalnoToEditor.DalnoToEditCallback() {
            @Override
            public void onError(String errorMessage) {
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                // The flags are cleared before any message, so they reset even when no target is
                // attached.
                CreatePayeeViewModel.this.models.isSaveInProgress.set(false);
                CreatePayeeViewModel.this.models.isLoading.set(false);
                // An empty message is replaced by the local not-saved string, so an empty message
                // never reaches showErrorMessage.
                if (errorMessage.length() == 0) {
                    CreatePayeeCallbacks callbacks = CreatePayeeViewModel.this.target;
                    if (callbacks != null) {
                        String notSavedMessage = CreatePayeeViewModel.this.context.getString(R.string.CreatePayee_PayeeNotSaved);
                        Intrinsics.checkNotNullExpressionValue(notSavedMessage, "context.getString(R.stri\u2026reatePayee_PayeeNotSaved)");
                        callbacks.showErrorMessage(notSavedMessage);
                    }
                } else {
                    CreatePayeeCallbacks callbacks = CreatePayeeViewModel.this.target;
                    if (callbacks != null) {
                        callbacks.showErrorMessage(errorMessage);
                    }
                }

            }

            @Override
            public void onAdded(BillPaymentResource payee) {
                Intrinsics.checkNotNullParameter(payee, "payee");
                CreatePayeeCallbacks callbacks = CreatePayeeViewModel.this.target;
                if (callbacks != null) {
                    callbacks.showPayeeCreated();
                }

                // After notifying the screen, sends these three fixed strings through the
                // analytics sink's logError; the busy flags are not reset on this path.
                CreatePayeeViewModel.this.analyticsProvider.logError("Payees", "Create", "SelfSelected");

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                CreatePayeeViewModel.this.models.isSaveInProgress.set(false);
                CreatePayeeViewModel.this.models.isLoading.set(false);
                CreatePayeeCallbacks callbacks = CreatePayeeViewModel.this.target;
                if (callbacks != null) {
                    // Unlike onError, the error code is passed on and no fallback text replaces an
                    // empty message.
                    callbacks.showError(errorCode, errorMessage);
                }

            }

        });
        // Company list listener; it is registered with the companies provider at the end of the
        // constructor.
        this.companyListListener = (new StreamListener() {
            @Override
            public void onItem(Object value) {
                // The value must be a DalnoToBase; any other type throws ClassCastException here.
                BundleWrapper result = (DalnoToBase) value;
                Intrinsics.checkNotNullParameter(result, "result");
                // The list is read from the wrapped bundle under a fixed key and must be an
                // ArrayList; a missing entry becomes Kotlin's empty list.
                List payeeCompanies = (ArrayList) result.bundle.getSerializable("BPCLBWKBPC");
                if (payeeCompanies == null) {
                    payeeCompanies = EmptyList.INSTANCE;
                }
                // The same list is stored in the session, where onDatesLoaded later looks records
                // up by recordId.
                CreatePayeeViewModel.this.sessionProvider.setPendingTasks(payeeCompanies);
                CreatePayeeViewModel.this.dalnoToCompanies = payeeCompanies;
                // Cells are built only after dalnoToCompanies is set, so a refreshCells run inside
                // addVerifiedPayees sees the new list.
                CreatePayeeViewModel.this.addVerifiedPayees(payeeCompanies);
            }

            @Override
            public void onWarning(int errorCode, String errorMessage) {
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                // Warnings and errors are handled alike: the load counts as failed and the list is
                // rebuilt, which appends the failure message if no earlier load filled
                // dalnoToCompanies.
                CreatePayeeViewModel.this.loadFailed = true;
                CreatePayeeViewModel.this.refreshCells();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                CreatePayeeViewModel.this.loadFailed = true;
                CreatePayeeViewModel.this.refreshCells();
            }
        });
        // Picker listener: onDatesLoaded receives the full record for the chosen company.
        this.payeesRequestListener = (new TaxTypeSelectionView.TaxTypePickerListener() {
            @Override
            public void onErrorResponse(int errorCode, String errorMessage) {
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                // Both error paths set showError and pass the message straight to the target.
                CreatePayeeViewModel.this.models.showError.set(true);
                CreatePayeeViewModel.this.target.showErrorMessage(errorMessage);
            }

            @Override
            public void onDatesLoaded(PaymentRecord dalnoToCompany) {
                Intrinsics.checkNotNullParameter(dalnoToCompany, "dalnoToCompany");
                CreatePayeeViewModel.this.selectedDalnoToCompany = dalnoToCompany;
                // List stored by the company load; null becomes an empty list, which yields no
                // match and so nothing is written back.
                List<PaymentRecord> pendingPayments = CreatePayeeViewModel.this.sessionProvider.getPendingTasks();
                if (pendingPayments == null) {
                    pendingPayments = new ArrayList<>();
                }

                // Replace the stored copy of this company with the freshly loaded one
                Iterator<PaymentRecord> iterator = pendingPayments.iterator();
                // Linear search by recordId; index ends as the first match or -1. Example: stored
                // ids 4, 7, 9 and chosen id 7 give index 1, so element 1 is replaced and the list
                // saved again.
                int index = 0;
                while (true) {
                    if (!iterator.hasNext()) {
                        index = -1;
                        break;
                    }
                    if (iterator.next().recordId == dalnoToCompany.recordId) {
                        break;
                    }
                    index++;
                }

                if (index >= 0) {
                    pendingPayments.set(index, dalnoToCompany);
                    CreatePayeeViewModel.this.sessionProvider.setPendingTasks(pendingPayments);
                }

                // All six record fields are cleared before the new company's presets are applied,
                // so no value from an earlier company remains.
                AccountRecord formListener = CreatePayeeViewModel.this.formListener;
                if (formListener != null) {
                    formListener.setCode("");
                }

                formListener = CreatePayeeViewModel.this.formListener;
                if (formListener != null) {
                    formListener.setName("");
                }

                formListener = CreatePayeeViewModel.this.formListener;
                if (formListener != null) {
                    formListener.setNumber("");
                }

                formListener = CreatePayeeViewModel.this.formListener;
                if (formListener != null) {
                    formListener.setType("");
                }

                formListener = CreatePayeeViewModel.this.formListener;
                if (formListener != null) {
                    formListener.setBranch("");
                }

                formListener = CreatePayeeViewModel.this.formListener;
                if (formListener != null) {
                    formListener.setSuffix("");
                }

                formListener = CreatePayeeViewModel.this.formListener;
                if (formListener != null) {
                    // Binds the cleared record to the statement model before the rules below
                    // change it.
                    CreatePayeeViewModel.this.models.statementDetails.bindStatement(formListener);
                }

                PaymentRecord selectedDalnoToCompany = CreatePayeeViewModel.this.selectedDalnoToCompany;
                if (selectedDalnoToCompany != null) {
                    // A record without a validator skips the block, leaving the statement model's
                    // enabled, required and value fields as they were.
                    FormatValidator formatValidator = selectedDalnoToCompany.formatValidator;
                    // Each flag locks one field to its preset: requiresReference fills code with
                    // bsbFormat (the particulars mask), requiresAmount fills name with regexPattern (the code mask), and
                    // allowsDecimal fills number with formatPattern (the reference mask).
                    if (formatValidator != null && formatValidator.requiresReference) {
                        formListener = CreatePayeeViewModel.this.formListener;
                        if (formListener != null) {
                            formListener.setCode(formatValidator.bsbFormat);
                        }
                    }

                    if (formatValidator != null && formatValidator.requiresAmount) {
                        formListener = CreatePayeeViewModel.this.formListener;
                        if (formListener != null) {
                            formListener.setName(formatValidator.regexPattern);
                        }
                    }

                    if (formatValidator != null && formatValidator.allowsDecimal) {
                        formListener = CreatePayeeViewModel.this.formListener;
                        if (formListener != null) {
                            formListener.setNumber(formatValidator.formatPattern);
                        }
                    }

                    StatementDetailsModel statementDetails = CreatePayeeViewModel.this.models.statementDetails;
                    // A field is editable only when its flag is off, so each preset filled above
                    // cannot be changed; a null validator disables all three.
                    statementDetails.theirParticularsEnabled.set(formatValidator != null && !formatValidator.requiresReference);
                    statementDetails.theirCodeEnabled.set(formatValidator != null && !formatValidator.requiresAmount);
                    statementDetails.theirReferenceEnabled.set(formatValidator != null && !formatValidator.allowsDecimal);
                    // A field is required only when matchesFormat accepts an empty string with
                    // that field's two format values and the field is not preset. Example:
                    // requiresReference true makes theirParticularsRequired false whatever
                    // matchesFormat returns.
                    statementDetails.theirParticularsRequired.set(formatValidator != null
                            && formatValidator.matchesFormat("", formatValidator.bsbFormat, formatValidator.dateFormat)
                            && !formatValidator.requiresReference);
                    statementDetails.theirCodeRequired.set(formatValidator != null
                            && formatValidator.matchesFormat("", formatValidator.regexPattern, formatValidator.billerCode)
                            && !formatValidator.requiresAmount);
                    statementDetails.theirReferenceRequired.set(formatValidator != null
                            && formatValidator.matchesFormat("", formatValidator.formatPattern, formatValidator.customerReference)
                            && !formatValidator.allowsDecimal);
                    // Preset display values come from three further validator fields; a null
                    // validator gives null for each.
                    statementDetails.theirParticularsValue.set(formatValidator != null ? formatValidator.accountFormat : null);
                    statementDetails.theirCodeValue.set(formatValidator != null ? formatValidator.referenceFormat : null);
                    statementDetails.theirReferenceValue.set(formatValidator != null ? formatValidator.amountFormat : null);
                }

                // Bound a second time so the statement model receives the presets set above.
                formListener = CreatePayeeViewModel.this.formListener;
                if (formListener != null) {
                    CreatePayeeViewModel.this.models.statementDetails.bindStatement(formListener);
                }

                // The details listener is attached here, after a company is chosen; nothing else
                // in this class sets it.
                CreatePayeeViewModel.this.models.statementDetails.listener = CreatePayeeViewModel.this.detailsListener;
                // Revalidates against the new required flags before updating the save button.
                CreatePayeeViewModel.this.isFormValid = CreatePayeeViewModel.this.checkFormValid();
                CreatePayeeViewModel.this.updateSaveEnabled();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                CreatePayeeViewModel.this.models.showError.set(true);
                CreatePayeeViewModel.this.target.showErrorMessage(errorMessage);
            }
        });
        // Both providers are cast to concrete classes, so passing other implementations throws
        // ClassCastException at construction.
        ServiceProxy companiesProvider = (DalnoToCompaniesProvider) payeeCompanyListProvider;
        // The company listener becomes the provider's target through WeakProxies.wrap with the
        // provider's target class.
        companiesProvider.target = WeakProxies.wrap(this.companyListListener, companiesProvider.targetClass);
        ((BillPayeesRequestProvider) payeesRequestProvider).listener = this.payeesRequestListener;
    }

    /**
     * Sets the name input without notifying nameChangedCallback: the callback is removed, the
     * value set, and the callback added back through the scheduler with a delay argument of 5.
     * nameChangedCallback must be assigned first, or an UninitializedPropertyAccessException is
     * thrown before anything changes.
     */
    public final void setTheirName(String value) {
        BaseObservable nameInput = this.models.nameCell.input;
        Observable.OnPropertyChangedCallback callback = this.nameChangedCallback;
        if (callback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("theirNameTextChangedCallback");
            throw null;
        }

        nameInput.removeOnPropertyChangedCallback(callback);
        this.models.nameCell.input.set(value);
        this.delayedCallbackProvider.postDelayed(new DelayedCallback() {
            @Override
            public final void execute() {
                BaseObservable nameInput = CreatePayeeViewModel.this.models.nameCell.input;
                // The field is read again when the delay runs, so a callback replaced in the
                // meantime is the one re-added.
                Observable.OnPropertyChangedCallback callback = CreatePayeeViewModel.this.nameChangedCallback;
                if (callback == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("theirNameTextChangedCallback");
                    throw null;
                }

                nameInput.addOnPropertyChangedCallback(callback);
            }
        }, 5);
    }

    /**
     * Builds one VerifiedPayeeModel per company with TextNameFactory for its text view and keeps
     * its clone in three lists and in models.cells. The lists are appended to and never cleared
     * here, so a second call adds a second set of cells.
     */
    public final void addVerifiedPayees(List<? extends PaymentRecord> payeeCompanies) {
        Iterator<? extends PaymentRecord> iterator = payeeCompanies.iterator();

        while (iterator.hasNext()) {
            PaymentRecord dalnoToCompany = iterator.next();
            VerifiedPayeeModel verifiedPayeeCell = new VerifiedPayeeModel(null, TextNameFactory.INSTANCE, dalnoToCompany.recordId, 1);
            // The cell text is the company's recordName.
            verifiedPayeeCell.getText().set(dalnoToCompany.recordName);
            // The clone is what gets displayed and searched; the original stays in
            // verifiedPayeeCells for the unfiltered view.
            VerifiedPayeeModel cellClone = verifiedPayeeCell.clone();
            this.filteredCells.add(cellClone);
            this.verifiedPayeeCells.add(verifiedPayeeCell);
            this.verifiedPayeeCellsClone.add(cellClone);
            this.models.cells.add(cellClone);
        }

        // payeesVisibility is set to 8 however many companies arrived, including none.
        this.models.payeesVisibility.set(8);
        String name = this.models.nameCell.input.get();
        boolean hasName = false;
        if (name != null) {
            int length = name.length();
            if (length > 0) {
                hasName = true;
            }
        }

        // The list is rebuilt only when a name has been typed; otherwise the appended cells stay
        // as added.
        if (hasName) {
            this.refreshCells();
        }

    }

    /**
     * Resets the search: empties the name, sets clearButtonVisibility to 0 and
     * searchResultsVisibility to 8, drops the chosen company, rebuilds the name input filters from
     * the reduced character set with argument 20, and sends the target to the picker screen.
     */
    public final void clearForm() {
        this.models.nameCell.input.set("");
        this.models.clearButtonVisibility.set(0);
        this.models.searchResultsVisibility.set(8);
        this.selectedDalnoToCompany = null;
        this.models.nameCell.inputFilters.set(UiUtils.createInputFilters(UiUtils.getIbReducedCharacterSet(this.context), 20));
        this.target.showPickerScreen();
    }

    /**
     * Returns true when every character of value occurs in chars, compared case-sensitively; a
     * null value counts as empty and returns true. Example: value "ab" with chars "abc" is true;
     * "ad" stops at 'd' and returns false.
     */
    public final boolean allCharsIn(String value, String chars) {
        char[] letters = (value == null ? "" : value).toCharArray();
        Intrinsics.checkNotNullExpressionValue(letters, "(this as java.lang.String).toCharArray()");
        for (char letter : letters) {
            if (!StringsKt.contains(chars, String.valueOf(letter), false)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Valid when all six record fields pass allCharsIn against characterSet and no required
     * their-* statement input is empty. Example: theirCodeRequired true with an empty
     * theirCodeInput returns false even if every character is allowed.
     */
    public final boolean checkFormValid() {
        AccountRecord record = this.formListener;
        if (this.allCharsIn(record != null ? record.code : null, this.characterSet)) {
            record = this.formListener;
            if (this.allCharsIn(record != null ? record.name : null, this.characterSet)) {
                record = this.formListener;
                if (this.allCharsIn(record != null ? record.number : null, this.characterSet)) {
                    record = this.formListener;
                    if (this.allCharsIn(record != null ? record.type : null, this.characterSet)) {
                        record = this.formListener;
                        if (this.allCharsIn(record != null ? record.branch : null, this.characterSet)) {
                            record = this.formListener;
                            if (this.allCharsIn(record != null ? record.suffix : null, this.characterSet)) {
                                // A required statement field that is still empty makes the form invalid
                                boolean missingRequired = false;
                                // Checks stop at the first empty required input; the order does
                                // not change the result.
                                if (this.models.statementDetails.theirParticularsRequired.get()) {
                                    CharSequence input = this.models.statementDetails.theirParticularsInput.get();
                                    if (input == null || input.length() == 0) {
                                        missingRequired = true;
                                    }
                                }

                                if (!missingRequired && this.models.statementDetails.theirCodeRequired.get()) {
                                    CharSequence input = this.models.statementDetails.theirCodeInput.get();
                                    if (input == null || input.length() == 0) {
                                        missingRequired = true;
                                    }
                                }

                                if (!missingRequired && this.models.statementDetails.theirReferenceRequired.get()) {
                                    CharSequence input = this.models.statementDetails.theirReferenceInput.get();
                                    if (input == null || input.length() == 0) {
                                        missingRequired = true;
                                    }
                                }

                                if (!missingRequired) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Rebuilds models.cells from the name input: save state first, then visibility flags, then the
     * matching verified cells, with the add-new cell at index 0, a line break at 1 and sometimes a
     * header at 2.
     */
    public final void refreshCells() {
        this.updateSaveEnabled();
        String searchString = this.models.nameCell.input.get();
        // A null name is treated as empty, so the empty-search path runs.
        if (searchString == null) {
            searchString = "";
        }

        boolean showPayees;
        // payeesVisibility gets 0 only when no verified cells exist yet, text has been typed and
        // the load has not failed; every other case gives 8.
        if (this.verifiedPayeeCells.isEmpty() && searchString.length() > 0 && !this.loadFailed) {
            showPayees = true;
        } else {
            showPayees = false;
        }

        if (showPayees) {
            this.models.payeesVisibility.set(0);
        } else {
            this.models.payeesVisibility.set(8);
        }

        if (searchString.length() > 0) {
            // Typed text sets the name cell's secure flag, sets clearButtonVisibility to 8 and
            // searchResultsVisibility to 0.
            this.models.nameCell.secure.set(true);
            this.models.clearButtonVisibility.set(8);
            this.models.searchResultsVisibility.set(0);
        } else {
            this.models.nameCell.secure.set(false);
            // An empty search resets the whole form through clearForm, which also sends the target
            // to the picker screen.
            this.clearForm();
        }

        this.models.cells.clear();
        // With no verified cells, filteredCells keeps its previous contents, and those still
        // decide the header below.
        if (!this.verifiedPayeeCells.isEmpty()) {
            List<SGCellModel> filteredList;
            if (searchString.length() == 0) {
                filteredList = this.verifiedPayeeCells;
            } else {
                filteredList = this.searchProvider.filterCells(searchString, this.verifiedPayeeCellsClone);
                Intrinsics.checkNotNullExpressionValue(filteredList, "searchProvider.getFilter\u2026 verifiedPayeeCellsClone)");
            }

            // Copied so filteredCells shares no list with verifiedPayeeCells or the filter's
            // result.
            this.filteredCells = new ArrayList<>(filteredList);
            this.models.cells.addAll(filteredList);
        }

        // Top cell offering to add someone new, with the typed name as its subtitle.
        SGCellFlexiModel addPayeeCell = new SGCellFlexiModel(null);
        addPayeeCell.subtitleTextColor.set(R.color.SG_Midblue);
        addPayeeCell.subtitleStyle.set(R.font.serranopro_bold);
        String namePresent = this.models.nameCell.input.get();
        String subtitle = namePresent != null ? namePresent : "";
        addPayeeCell.leftDetails.imageResource.set(R.drawable.sg_icon_plus_blue_40dp);
        addPayeeCell.subtitleText.set(subtitle);
        addPayeeCell.valueText.set(this.context.getString(R.string.CreatePayee_SomeoneNew));
        addPayeeCell.valueColor.set(R.color.SG_Midblue);
        SGCellSectionLineBreakModel headerTopBreak = new SGCellSectionLineBreakModel();
        // Inserted at fixed positions ahead of the payee cells added above, so the payee cells
        // shift down by two or three.
        this.models.cells.add(0, addPayeeCell);
        this.models.cells.add(1, headerTopBreak);
        // The header shows when filteredCells holds anything other than a single
        // CellCenteredModel, or when no companies loaded. Example: filteredCells with one
        // CellCenteredModel and companies loaded gives no header; an empty company list always
        // gives one.
        if (!(this.filteredCells.isEmpty()) && (!(this.filteredCells.size() == 1) || !(this.filteredCells.get(0) instanceof CellCenteredModel)) || this.dalnoToCompanies.isEmpty()) {
            SGCellBasicMessageModel headerLabel = new SGCellBasicMessageModel(SGCellDividerType.FullWidth, MessageTextFactories.HEADER);
            headerLabel.getText().set(this.context.getString(R.string.CreatePayee_VerifiedPayees));
            this.models.cells.add(2, headerLabel);
        }

        // An empty company list, after a failure or a load of zero companies, appends the failure
        // message at the end.
        if (this.dalnoToCompanies.isEmpty()) {
            SGCellBasicMessageModel addPayeeMessage = new SGCellBasicMessageModel(SGCellDividerType.FullWidth, MessageTextFactories.FAILURE);
            addPayeeMessage.getText().set(this.context.getString(R.string.CreatePayee_VerifiedPayees_Failed));
            this.models.cells.add(addPayeeMessage);
        }

    }

    /**
     * Starts from a non-empty name; any failed condition then hides the primary button: no account
     * entered and no company chosen, an empty bank, a session not ready, an account number the
     * verifier reports as a credit card, or a cached invalid form. Example: name "Jo", bank set,
     * company chosen, session ready, isFormValid false gives false.
     */
    public final void updateSaveEnabled() {
        String name = this.models.nameCell.input.get();
        boolean readyToSave = name != null && name.length() > 0;
        boolean accountEntered = false;
        if (this.hasAccountFocus) {
            // The account number counts only while the last setAccountValid call passed true.
            String accountNumber = this.models.accountNumberCell.input.get();
            accountEntered = accountNumber != null && accountNumber.length() > 0;
        }

        // Without an entered account number a verified payee has to be picked
        if (!accountEntered && this.selectedDalnoToCompany == null) {
            readyToSave = false;
        }

        String bank = this.models.bankCell.input.get();
        if (bank == null || bank.length() == 0) {
            readyToSave = false;
        }

        if (!this.sessionProvider.isReady()) {
            readyToSave = false;
        }

        // A new verifier is built on each call and given the raw account input.
        AccountNumberVerifier accountVerifier = new AccountNumberVerifier();
        accountVerifier.setAccountNumber(this.models.accountNumberCell.input.get());
        if (accountVerifier.isCreditCard()) {
            readyToSave = false;
        }

        if (!this.isFormValid) {
            readyToSave = false;
        }

        // The result is stored only as the primary button's visibility flag.
        this.models.actionButtons.isPrimaryVisible.set(readyToSave);
    }

    /**
     * Re-checks the form after its required statement fields changed (manual entry makes them
     * optional), then whether the save button shows.
     */
    public final void updateFieldStates() {
        // updateSaveEnabled reads the flag set on this line, so the order matters.
        this.isFormValid = this.checkFormValid();
        this.updateSaveEnabled();
    }

    // 268435461 / 268435462: IME "next" / "done" action combined with the no-extract-UI flag
    public final void updateFieldStyles() {
        // Both branches give the reference, name and account cells the same action; only the bank
        // cell differs, taking the second value when details are hidden.
        if (this.models.statementDetails.detailsVisible.get()) {
            this.models.bankCell.imeAction.set(268435461);
            this.models.nameCell.imeAction.set(268435461);
            this.models.accountNumberCell.imeAction.set(268435461);
            this.models.referenceCell.imeAction.set(268435461);
        } else {
            this.models.referenceCell.imeAction.set(268435461);
            this.models.bankCell.imeAction.set(268435462);
            this.models.nameCell.imeAction.set(268435461);
            this.models.accountNumberCell.imeAction.set(268435461);
        }

    }

    /**
     * Bindable state for the screen, built once and held for the view model's whole life through
     * the final models field.
     */
    public static final class FormModels {
        public final ObservableList<SGCellModel> cells;
        public final StatementDetailsModel statementDetails;
        public final SGCellFormModel bankCell;
        public final SGCellFormModel nameCell;
        public final SGCellFormModel accountNumberCell;
        public final SGCellFormModel referenceCell;
        public final ObservableBoolean showError;
        public final ObservableBoolean isLoading;
        public final ObservableBoolean isEnabled;
        public final ObservableInt clearButtonVisibility;
        public final ObservableInt searchResultsVisibility;
        public final ObservableInt payeesVisibility;
        public final ObservableField<String> errorText;
        public final ObservableField<String> helperText;
        public final ObservableBoolean isSaveInProgress;
        public final SGCellMultiButtonModel actionButtons;

        public FormModels(Context mContext, DelayedScheduler delayedCallbackProvider) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(delayedCallbackProvider, "delayedCallbackProvider");
            this.statementDetails = new StatementDetailsModel(mContext, delayedCallbackProvider);
            this.bankCell = new SGCellFormModel();
            this.nameCell = new SGCellFormModel();
            this.accountNumberCell = new SGCellFormModel();
            this.referenceCell = new SGCellFormModel();
            this.cells = new ObservableArrayList<>();
            // showError starts true while isLoading and isSaveInProgress start false.
            this.showError = new ObservableBoolean(true);
            this.isLoading = new ObservableBoolean(false);
            this.isEnabled = new ObservableBoolean(true);
            this.clearButtonVisibility = new ObservableInt(0);
            // searchResultsVisibility 8 and clearButtonVisibility 0 match the state clearForm
            // restores.
            this.searchResultsVisibility = new ObservableInt(8);
            this.payeesVisibility = new ObservableInt(8);
            this.errorText = new ObservableField<>("");
            this.helperText = new ObservableField<>("");
            this.isSaveInProgress = new ObservableBoolean(false);
            this.actionButtons = new SGCellMultiButtonModel();
        }
    }

    /**
     * Screen operations the view model calls through the ServiceProxy target.
     */
    public interface CreatePayeeCallbacks {
        void showPickerScreen();

        void showLoading();

        void showPayeeCreated();

        void showErrorMessage(String errorMessage);

        void showParticularsEntry();

        void showPayeeNameEntry();

        void showNameEntry();

        void showError(int errorCode, String errorMessage);

        void showNotesEntry();

        void showBankName(String bankName);

        void showReferenceEntry();
    }
}

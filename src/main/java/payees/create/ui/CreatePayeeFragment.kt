/*
 * Hosts the screen for creating a payee, driving a CreatePayeeViewModel that is built in init from
 * the app component. The fragment gives the view model a callbacks object, delegate, through which
 * the view model moves focus between form cells, shows messages and ends the screen. onCreateView
 * inflates the binding and handles clicks on the list: row 0 returns to manual entry, and later
 * rows select a verified payee. onViewCreated then sets the first values, hints, filters and
 * listeners on each cell, but only while the session has not expired. onDestroy disconnects the
 * view model and clears it, so it is usable only between construction and destruction.
 */
package payees.create.ui

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dalnoto.DalnoToCompaniesProvider
import app.ui.UiHelper
import app.dalnoto.BillPayeesRequestProvider
import app.dalnoto.DalnoToCreator
import app.ui.dialog.AnimationListenerAdapter
import app.ui.dialog.SimpleAccountFormatter
import app.proxy.WeakProxies
import app.ui.picker.AccountRecord
import ui.clipboard.ClipboardDataProviderImpl
import app.databinding.StatementDetailsBinding7
import app.di2.AppComponent
import app.payee.create.ui.ViewModelValidationCallback
import app.payee.create.ui.ViewModelFocusListener
import app.payee.create.ui.ViewModelClickListener
import app.payee.create.ui.PayeeNameSyncListener
import app.payee.create.ui.CreatePayeeViewModel
import app.payee.create.ui.CreatePayeeViewModel.CreatePayeeCallbacks
import app.payee.create.ui.SaveButtonModel
import app.payee.create.ui.ViewModelResultCallback
import app.payee.create.ui.ViewModelChangeCallback
import app.style.UiUtils
import ui.bnz.fragment.ReportingFragment
import ui.cell.factory.CenteredCellFactory
import ui.cell.holder.CellViewHolder.ItemClickListener
import ui.cell.search.SearchFilter
import nz.co.belretro.droidbusinessbanking.R
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment
import nz.co.belretro.droidbusinessbanking.features.payees.create.VerifiedPayeeModel
import nz.co.belretro.droidbusinessbanking.ui.BNZActionBarActivity

class CreatePayeeFragment : ReportingFragment() {

    /**
     * The view model is set in init and set to null in onDestroy; the non-null assertions in the
     * click handler, onViewCreated and onDestroy depend on that window.
     */
    var viewModel: CreatePayeeViewModel? = null
    /**
     * This is assigned in onCreateView; every delegate callback reads it, so those callbacks must
     * not run before the view exists.
     */
    lateinit var binding: StatementDetailsBinding7
    
    /**
     * The view model calls these through its target field. Each callback acts on the binding or
     * the host activity, so it needs the fragment to be attached.
     */
    val delegate = object : CreatePayeeCallbacks {

        override fun showPayeeNameEntry() {
            binding.topCellForm.requestFocus()
        }
        override fun showBankName(name: String) = (requireActivity() as BNZActionBarActivity).showMessage(name)
        override fun showNameEntry() = UiHelper.hideKeyboard(requireActivity())
        override fun showReferenceEntry() {
            binding.middleCellForm.clearFocus()
            binding.footerCellForm.requestFocus()
        }
        
        override fun showLoading() = binding.statusPanel.resetTickAnimation()
        // This starts a delayed transition on the root, so the next layout change there is
        // animated.
        override fun showParticularsEntry() = TransitionManager.beginDelayedTransition(binding.root as ViewGroup)
        override fun showPickerScreen() {
            binding.statusPanel.requestFocus()
        }
        override fun showNotesEntry() {
            binding.bottomCellForm.requestFocus()
        }
        
        override fun showError(viewId: Int, message: String) {
            BNZApplication.instance.showFatalError(viewId, message, activity)
        }
        
        // The OK result is set and the activity finished only after the completion animation ends,
        // not when this callback is called.
        override fun showPayeeCreated() {
            binding.statusPanel.playCompletionAnimation(object : AnimationListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    activity?.apply {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            })
        }

        override fun showErrorMessage(message: String) {
            // The dialog uses the screen title and a Close button; activity!! throws if the
            // fragment is detached.
            BNZMaterialAlertDialogFragment.newInstance(getString(R.string.CreatePayee_ScreenTitle), message, null, getString(R.string.Close), null, null, -1, true, false)
                .show(activity!!.supportFragmentManager, "MaterialDialog")
        }
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = StatementDetailsBinding7.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.recyclerView.apply {
            setCustomViewHolderGenerator(CenteredCellFactory())
            initAdapter(object : ItemClickListener {
                override fun onItemClick(position: Int) {
                    val model = this@CreatePayeeFragment.viewModel!!
                    // Row 0 switches back to typing a payee by hand. The name is limited to 20
                    // reduced-set characters and cut to that length, so a 25-character name keeps
                    // its first 20. The account cell is shown again and any chosen company is
                    // cleared. All three statement fields become editable and optional, with their
                    // errors cleared, before field states are recomputed and focus moves to the
                    // notes cell.
                    if (position == 0) {
                        model.models.nameCell.inputFilters.set(UiUtils.createInputFilters(UiUtils.getIbReducedCharacterSet(model.context), 20))
                        val theirName = model.models.nameCell.input.get()
                        model.setTheirName(theirName?.take(20) ?: "")
                        model.models.accountNumberCell.visible.set(true)
                        model.selectedDalnoToCompany = null
                        model.models.statementDetails.theirParticularsEnabled.set(true)
                        model.models.statementDetails.theirCodeEnabled.set(true)
                        model.models.statementDetails.theirReferenceEnabled.set(true)
                        model.models.statementDetails.theirParticularsRequired.set(false)
                        model.models.statementDetails.theirCodeRequired.set(false)
                        model.models.statementDetails.theirReferenceRequired.set(false)
                        model.models.statementDetails.theirParticularsError.set(null)
                        model.models.statementDetails.theirCodeError.set(null)
                        model.models.statementDetails.theirReferenceError.set(null)
                        model.updateFieldStates()
                        model.models.clearButtonVisibility.set(0)
                        model.models.searchResultsVisibility.set(8)
                        model.target?.showNotesEntry()
                    } else if (!model.verifiedPayeeCells.isEmpty()) {
                        model.models.nameCell.inputFilters.set(UiUtils.createInputFilters(UiUtils.getIbReducedCharacterSet(model.context), Int.MAX_VALUE))
                        // Verified payee rows start after the first three rows
                        val companyId = (model.filteredCells[position - 3] as VerifiedPayeeModel).key
                        val company = model.dalnoToCompanies.firstOrNull { it.recordId == companyId }
                        model.models.accountNumberCell.visible.set(false)
                        model.models.statementDetails.readOnly.set(true)
                        model.delayedCallbackProvider.postDelayed(PayeeNameSyncListener(model, company), 5)
                        model.models.clearButtonVisibility.set(0)
                        model.models.searchResultsVisibility.set(8)
                        model.target?.showPayeeNameEntry()
                        // Progress is shown for the chosen companyId while its payee request runs.
                        model.payeesRequestProvider.showProgress(companyId)
                    }
                }
            })
        }
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is disconnected before being dropped, and the keyboard is hidden if an
        // activity is still attached.
        viewModel!!.disconnect()
        activity?.let { UiHelper.hideKeyboard(it) }
        viewModel = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = viewModel!!
        // When the session has expired, none of the cells are configured and no target is set.
        if (!model.sessionProvider.isSessionExpired()) {
            // The proxied delegate is replaced right away by the plain one
            model.target = WeakProxies.wrap(delegate, model.targetClass)
            model.target = delegate
            val title = model.context.getString(R.string.CreatePayee_ScreenTitle)
            delegate.showBankName(title)
            model.analyticsProvider.trackScreen("CreateDalnoTo")
            // Pending tasks supply the company list; when there are none, the list provider is
            // refreshed instead of adding verified payees.
            model.dalnoToCompanies = model.sessionProvider.getPendingTasks() ?: ArrayList()
            if (model.dalnoToCompanies.isEmpty()) {
                model.payeeCompanyListProvider.refresh()
            } else {
                model.addVerifiedPayees(model.dalnoToCompanies)
            }
            // Inputs are cleared before each cell is configured, and the Save button stays hidden
            // until it is shown elsewhere.
            model.models.bankCell.input.set(null)
            model.models.nameCell.input.set(null)
            model.models.accountNumberCell.input.set(null)
            model.models.referenceCell.input.set(null)
            model.models.actionButtons.isPrimaryVisible.set(false)
            // The same AccountRecord becomes the form listener and is bound to the statement
            // details.
            val config = AccountRecord()
            model.formListener = config
            model.models.statementDetails.bindStatement(config)
            model.refreshCells()

            model.models.bankCell.hint.set(model.context.getString(R.string.CreatePayee_YourNameHint))
            model.models.bankCell.text.set(model.context.getString(R.string.PayerName))
            model.models.bankCell.inputType.set(524289)
            model.models.bankCell.imeAction.set(268435461)
            model.models.bankCell.inputFilters.set(UiUtils.createInputFilters(UiUtils.getIbReducedCharacterSet(model.context), 20))
            // The bank cell is prefilled with the session's account name, and later edits reach
            // the view model through ViewModelChangeCallback.
            model.models.bankCell.input.set(model.sessionProvider.getAccountName())
            model.models.bankCell.input.addOnPropertyChangedCallback(ViewModelChangeCallback(model))
            // The name callback is stored on the view model before it is registered, so the model
            // holds the same instance that observes the name input.
            model.nameChangedCallback = ViewModelResultCallback(model)

            model.models.nameCell.hint.set(model.context.getString(R.string.CreatePayee_TheirNameHint))
            model.models.nameCell.text.set(model.context.getString(R.string.PayeeName))
            model.models.nameCell.imeAction.set(268435461)
            model.models.nameCell.inputFilters.set(UiUtils.createInputFilters(UiUtils.getIbReducedCharacterSet(model.context), 20))
            // The name cell gets a clear icon at its end, and taps on that icon go to
            // ViewModelClickListener.
            model.models.nameCell.endClickListener.set(ViewModelClickListener(model))
            model.models.nameCell.showClear.set(true)
            model.models.nameCell.endIcon.set(model.context.getDrawable(R.drawable.sg_remove_blue_small))
            model.models.nameCell.input.addOnPropertyChangedCallback(model.nameChangedCallback)
                        model.models.nameCell.inputType.set(524289)

            model.models.accountNumberCell.hint.set(model.context.getString(R.string.CreatePayee_AccountHint))
            model.models.accountNumberCell.text.set(model.context.getString(R.string.Account))
            model.models.accountNumberCell.inputType.set(524291)
            model.models.accountNumberCell.imeAction.set(268435461)
            model.models.accountNumberCell.visible.set(true)
            val formatter = SimpleAccountFormatter()
            // One SimpleAccountFormatter both formats the account cell's text and is bound with
            // the model's account text listener.
            model.models.accountNumberCell.textWatcher.set(formatter)
            model.accountEditTextHandler.bindWatcher(model.accountTextListener, formatter)
            // Account input changes trigger validation, and focus changes go to
            // ViewModelFocusListener.
            model.models.accountNumberCell.input.addOnPropertyChangedCallback(ViewModelValidationCallback(model))
            model.models.accountNumberCell.focusListener = ViewModelFocusListener(model)

            model.models.referenceCell.hint.set(model.context.getString(R.string.CreatePayee_IdentifierHint))
            model.models.referenceCell.text.set(model.context.getString(R.string.Payee_code_optional_))
            model.models.referenceCell.inputType.set(524289)
            model.models.referenceCell.imeAction.set(268435461)
            // The payee code accepts only letters, digits and spaces, up to 4 characters.
            model.models.referenceCell.inputFilters.set(UiUtils.createInputFilters(model.context.getString(R.string.AlphaNumericWithSpaceCharacterSet), 4))

            model.models.actionButtons.isPrimaryVisible.set(false)
            model.models.actionButtons.primaryText.set(model.context.getString(R.string.Save))
            // Save taps are handled by SaveButtonModel for this view model.
            model.models.actionButtons.clickHandler = SaveButtonModel(model)
            model.models.statementDetails.listener = model.detailsListener
            // Focus moves from the middle form to the footer form once setup is done.
            model.target?.showReferenceEntry()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
    
    companion object {
        const val NO_RESULT = 0
    }

    init {
        // The cast throws if the app component is not an AppComponent.
        val component2: AppComponent = UiUtils.getAppComponent() as AppComponent
        // The view model is built at construction, before onCreateView binds it. Context, log sink
        // and API service are fetched from their providers separately for each dependency that
        // takes them.
        viewModel = CreatePayeeViewModel(component2.contextProvider.get(), component2.logSinkProvider.get(), component2.sessionStateProvider.get(), component2.delayedCallbackProvider.get(), DalnoToCreator(component2.apiServiceProvider.get(), component2.appStateProvider.get(), component2.getAnalyticsConfig()), component2.accountFieldContract(), ClipboardDataProviderImpl(component2.contextProvider.get(), component2.logSinkProvider.get()), DalnoToCompaniesProvider(component2.contextProvider.get(), component2.apiServiceProvider.get(), component2.logSinkProvider.get()), SearchFilter(component2.contextProvider.get()), BillPayeesRequestProvider(component2.contextProvider.get(), component2.apiServiceProvider.get(), component2.logSinkProvider.get()))
    }
}

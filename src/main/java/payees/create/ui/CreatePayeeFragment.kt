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
import app.common.details.StatementDetailsConfig
import app.ui.dialog.AnimationListenerAdapter
import app.ui.dialog.SimpleAccountFormatter
import app.core.proxy.DelegateProxy
import app.databinding.StatementDetailsBinding7
import app.di2.AppComponent
import app.payee.create.ui.AccountChangedCallback
import app.payee.create.ui.AccountInputListener
import app.payee.create.ui.ClearTheirNameListener
import app.payee.create.ui.CompanySelectedTask
import app.payee.create.ui.CreatePayeeViewModel
import app.payee.create.ui.CreatePayeeViewModel.Delegate
import app.payee.create.ui.SaveClickListener
import app.payee.create.ui.TheirNameChangedCallback
import app.payee.create.ui.YourNameChangedCallback
import app.style.UiUtils
import ui.bnz.fragment.ReportingFragment
import ui.cell.factory.CenteredCellFactory
import ui.cell.holder.CellViewHolder.ItemClickListener
import ui.cell.search.SearchFilter
import nz.co.belretro.droidbusinessbanking.R
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment
import nz.co.belretro.droidbusinessbanking.features.payees.create.VerifiedPayeeModel

/**
 * Screen for creating a bill payee. The view model is built at construction in init and released
 * in onDestroy.
 */
class CreatePayeeFragment : ReportingFragment() {

    var viewModel: CreatePayeeViewModel? = null
    lateinit var binding: StatementDetailsBinding7
    
    /**
     * Callbacks the view model uses to drive focus, loading, errors and completion. They use
     * binding, so they must run only after onCreateView has set it.
     */
    val delegate = object : Delegate {

        override fun showPayeeNameEntry() {
            binding.topCellForm.requestFocus()
        }
        // The text is passed straight on to dispatchMessage.
        override fun showBankName(name: String) = dispatchMessage(name)
        override fun showNameEntry() = UiHelper.hideKeyboard(requireActivity())
        override fun showReferenceEntry() {
            binding.middleCellForm.clearFocus()
            binding.footerCellForm.requestFocus()
        }
        
        override fun showLoading() = binding.buttonCell.showLoading()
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
        
        // The OK result and finish happen only after the button animation ends, and only if the
        // fragment is still attached to an activity.
        override fun showPayeeCreated() {
            binding.buttonCell.execute(object : AnimationListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    activity?.apply {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            })
        }

        // activity!! throws if the fragment is no longer attached when the error arrives.
        override fun showErrorMessage(message: String) {
            BNZMaterialAlertDialogFragment.newInstance(getString(R.string.CreatePayee_ScreenTitle), message, getString(R.string.Close), null, null, true)
                .show(activity!!.supportFragmentManager, "MaterialDialog")
        }
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = StatementDetailsBinding7.inflate(inflater, container, false)
        // viewModel is set in init, so it is non-null here unless onDestroy has already run.
        binding.viewModel = viewModel
        binding.recyclerView.apply {
            setCustomViewHolderGenerator(CenteredCellFactory())
            setOnItemClickListener(object : ItemClickListener {
                override fun onItemClick(position: Int) {
                    val model = this@CreatePayeeFragment.viewModel!!
                    // Row 0 switches to manual entry. The name is limited to 20 characters and any
                    // current name is cut to match, so a 25-character name keeps its first 20. The
                    // company is cleared, and every statement-detail field is shown, made optional
                    // and has its error cleared.
                    if (position == 0) {
                        model.formModels.theirName.inputFilters.set(UiUtils.buildInputFilters(UiUtils.getAllowedCharacters(model.context), 20))
                        val theirName = model.formModels.theirName.text.get()
                        model.updateTheirName(theirName?.take(20) ?: "")
                        model.formModels.accountVisible.set(true)
                        model.selectedCompany = null
                        model.formModels.statementDetails.particularsVisible.set(true)
                        model.formModels.statementDetails.codeVisible.set(true)
                        model.formModels.statementDetails.referenceVisible.set(true)
                        model.formModels.statementDetails.particularsRequired.set(false)
                        model.formModels.statementDetails.codeRequired.set(false)
                        model.formModels.statementDetails.referenceRequired.set(false)
                        model.formModels.statementDetails.particularsError.set(null)
                        model.formModels.statementDetails.codeError.set(null)
                        model.formModels.statementDetails.referenceError.set(null)
                        model.manualEntry = true
                        model.updateFieldStates()
                        model.formModels.formVisibility.set(0)
                        model.formModels.listVisibility.set(8)
                        model.delegate?.showNotesEntry()
                    } else if (!model.verifiedPayees.isEmpty()) {
                        // A chosen company lifts the 20-character limit on the payee name.
                        model.formModels.theirName.inputFilters.set(UiUtils.buildInputFilters(UiUtils.getAllowedCharacters(model.context), Int.MAX_VALUE))
                        // Verified payee rows start after the first three rows
                        val companyId = (model.cellItems[position - 3] as VerifiedPayeeModel).companyId
                        // company is null when no loaded company has this id, and it is passed to
                        // the task as it is.
                        val company = model.dalnoToCompanies.firstOrNull { it.id == companyId }
                        model.formModels.accountVisible.set(false)
                        model.formModels.statementDetails.prefilled.set(true)
                        // The company's details are applied by a scheduled task rather than
                        // inline.
                        model.scheduler.schedule(CompanySelectedTask(model, company), 5)
                        model.formModels.formVisibility.set(0)
                        model.formModels.listVisibility.set(8)
                        model.delegate?.showPayeeNameEntry()
                        model.companyTracker.onCompanySelected(companyId)
                    }
                }
            })
        }
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, viewModel is null, so any later viewModel!! in this fragment throws.
        viewModel!!.dispose()
        activity?.let { UiHelper.hideKeyboard(it) }
        viewModel = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = viewModel!!
        // With an expired session, none of the setup below runs and the form keeps its previous
        // state.
        if (!model.userSession.isExpired()) {
            // The proxied delegate is replaced right away by the plain one
            model.delegate = DelegateProxy.create(delegate, model.callbackExecutor)
            model.delegate = delegate
            val title = model.context.getString(R.string.CreatePayee_ScreenTitle)
            delegate.showBankName(title)
            model.analytics.trackScreen("CreateDalnoTo")
            // A null list becomes empty, which starts a load. Companies already held by the
            // session are shown straight away.
            model.dalnoToCompanies = model.userSession.getDalnoToCompanies() ?: ArrayList()
            if (model.dalnoToCompanies.isEmpty()) {
                model.companiesLoader.loadCompanies()
            } else {
                model.showCompanies(model.dalnoToCompanies)
            }
            // Fields and hasChanges are reset before the change callbacks below are attached.
            model.formModels.yourName.text.set(null)
            model.formModels.theirName.text.set(null)
            model.formModels.account.text.set(null)
            model.formModels.payeeCode.text.set(null)
            model.formModels.saveButton.enabled.set(false)
            val config = StatementDetailsConfig()
            model.detailsConfig = config
            model.formModels.statementDetails.applyConfig(config)
            model.hasChanges = false
            model.refreshList()

            model.formModels.yourName.hint.set(model.context.getString(R.string.CreatePayee_YourNameHint))
            model.formModels.yourName.title.set(model.context.getString(R.string.PayerName))
            model.formModels.yourName.inputType.set(524289)
            model.formModels.yourName.imeOptions.set(268435461)
            model.formModels.yourName.inputFilters.set(UiUtils.buildInputFilters(UiUtils.getAllowedCharacters(model.context), 20))
            // The payer name is filled in before its change callback is added, so this initial
            // value does not trigger YourNameChangedCallback.
            model.formModels.yourName.text.set(model.userSession.getPayerName())
            model.formModels.yourName.text.addOnPropertyChangedCallback(YourNameChangedCallback(model))
            // The callback is kept on the model as well as being registered on the field below.
            model.theirNameTextChangedCallback = TheirNameChangedCallback(model)

            model.formModels.theirName.hint.set(model.context.getString(R.string.CreatePayee_TheirNameHint))
            model.formModels.theirName.title.set(model.context.getString(R.string.PayeeName))
            model.formModels.theirName.imeOptions.set(268435461)
            model.formModels.theirName.inputFilters.set(UiUtils.buildInputFilters(UiUtils.getAllowedCharacters(model.context), 20))
            model.formModels.theirName.iconClickListener.set(ClearTheirNameListener(model))
            model.formModels.theirName.iconVisible.set(true)
            model.formModels.theirName.icon.set(model.context.getDrawable(R.drawable.sg_remove_blue_small))
            model.formModels.theirName.text.addOnPropertyChangedCallback(model.theirNameTextChangedCallback)
            model.formModels.theirName.selectAllOnFocus.set(true)
            model.formModels.theirName.inputType.set(524289)

            model.formModels.account.hint.set(model.context.getString(R.string.CreatePayee_AccountHint))
            model.formModels.account.title.set(model.context.getString(R.string.Account))
            model.formModels.account.inputType.set(524291)
            model.formModels.account.imeOptions.set(268435461)
            model.formModels.accountVisible.set(true)
            val formatter = SimpleAccountFormatter()
            model.formModels.account.formatter.set(formatter)
            // The same formatter instance is set on the field and bound to accountFieldKey.
            model.accountFormatterBinder.bind(model.accountFieldKey, formatter)
            model.formModels.account.text.addOnPropertyChangedCallback(AccountChangedCallback(model))
            model.formModels.account.inputListener = AccountInputListener(model)

            model.formModels.payeeCode.hint.set(model.context.getString(R.string.CreatePayee_IdentifierHint))
            model.formModels.payeeCode.title.set(model.context.getString(R.string.Payee_code_optional_))
            model.formModels.payeeCode.inputType.set(524289)
            model.formModels.payeeCode.imeOptions.set(268435461)
            // The payee code accepts at most 4 characters, taken from the alphanumeric-with-space
            // set.
            model.formModels.payeeCode.inputFilters.set(UiUtils.buildInputFilters(model.context.getString(R.string.AlphaNumericWithSpaceCharacterSet), 4))

            model.formModels.saveButton.enabled.set(false)
            model.formModels.saveButton.text.set(model.context.getString(R.string.Save))
            model.formModels.saveButton.clickListener = SaveClickListener(model)
            model.formModels.statementDetails.changeListener = model.statementDetailsListener
            // Setup ends by moving focus to the lower form cell.
            model.delegate?.showReferenceEntry()
        }
    }

    /**
     * Activity results are ignored by this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
    
    companion object {
        const val NO_RESULT = 0
    }

    init {
        // The cast throws if the app component is not an AppComponent.
        val component2: AppComponent = UiUtils.getAppComponent() as AppComponent
        viewModel = CreatePayeeViewModel(component2.contextProvider.get(), component2.logSinkProvider.get(), component2.sessionStateProvider.get(), component2.networkStateProvider.get(), component2.dalnoToEditor(), component2.accountFieldContract(), component2.sessionListener(), DalnoToCompaniesProvider(component2.contextProvider.get(), component2.apiServiceProvider.get(), component2.logSinkProvider.get()), SearchFilter(component2.contextProvider.get()), component2.taxTypeSelection())
    }
}

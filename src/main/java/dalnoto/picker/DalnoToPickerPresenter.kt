/*
 * Shows bill payees from AppState as a searchable list of styleguide cells and handles reloading,
 * selecting, opening and deleting payees. The constructor registers two callbacks on the concrete
 * request and edit providers: loaded payees are stored in AppState and then rebuilt into cells by
 * refreshPayees, and failures clear the binding's busy flags and report to the view. refreshPayees
 * fills payeeModels and keeps clones in listItemsClone; searchPayees filters those clones into
 * searchResults and the observable data source the layout binds to. getPayeeAt turns a tapped row
 * index back into a payee through the cell's reference string.
 */
package dalnoto.picker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableList
import analytics.tracking.LogSink
import app.dalnoto.BillPayeesRequestProvider
import app.dalnoto.impl.DalnoToServiceImpl
import app.dalnoto.service.DalnoToService
import app.config.AnalyticsConfig
import app.payments.events.handler.EventHandler
import app.payments.model2.BillPaymentResource
import app.zallenix.taxtype.selection.TaxTypeSelectionView
import app.proxy.ServiceProxy
import app.state.AppState
import app.ui.ImageProvider
import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel
import nz.co.belretro.droidbanking.styleguide.cells.search.SGCellSearchModel
import nz.co.belretro.droidbanking.styleguide.cells.sectiongap.SGCellSectionGapModel
import nz.co.belretro.droidbanking.styleguide.text.SGTextType
import nz.co.belretro.droidbusinessbanking.R
import nz.co.belretro.droidbusinessbanking.common.features.makeapayment.model.PayeePickerModel
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView
import payees.list.navigation.PayeeNavigator
import ui.cell.search.api.CellSearchFilter

class DalnoToPickerPresenter(
    @JvmField val context: Context,
    @JvmField val analyticsProvider: LogSink,
    private val billPayeesRequestProvider: TaxTypeSelectionView,
    @JvmField val sessionProvider: AppState,
    private val eventBusProvider: EventHandler,
    @JvmField val payeeProvider: PayeeNavigator,
    @JvmField val searchProvider: CellSearchFilter,
    @JvmField val appConfigProvider: AnalyticsConfig,
    private val imageLoader: ImageProvider,
    @JvmField val payeeEditProvider: DalnoToService
) : ServiceProxy<DalnoToPickerPresenter.DalnoToPickerView>(DalnoToPickerPresenter.DalnoToPickerView::class.java) {
    /**
     * Holds the cells currently listed by a search; when non-empty, getPayeeAt resolves row
     * indexes against it instead of against payeeModels.
     */
    private val searchResults: MutableList<SGCellModel> = ArrayList()
    private val payeeModels: MutableList<SGCellModel> = ArrayList()
    /**
     * Copies of payeeModels that are handed to searchProvider.filterCells, so search results come
     * from these clones rather than from the original cells.
     */
    private val listItemsClone: MutableList<SGCellModel> = ArrayList()
    /**
     * Remembered so refreshPayees can apply the same filter again after it rebuilds the list.
     */
    private var searchQuery = ""
    @JvmField val dataBinding = DalnoToPickerBinding()

    /**
     * Once true, the "Search Triggered" event is not logged again for this presenter.
     */
    private var searchTriggered = false
    private var hasSearched = false
    @JvmField var selectedPayee: BillPaymentResource? = null
    /** Set when the screen opened straight onto a payee; the next resume then skips the reload. */
    @JvmField var launchedWithPayee = false
    @JvmField var refreshRequested = false

    /**
     * Handles bill payee load results: a successful load stores the payees in AppState and
     * rebuilds the list, a failure shows an OK alert with dialog id 102, and an error response
     * goes to the view's showError.
     */
    private val billPayeesCallback: TaxTypeSelectionView.TaxTypeSelectionListener =
        object : TaxTypeSelectionView.TaxTypeSelectionListener {
            override fun onTaxTypesLoaded(billPayees: List<BillPaymentResource>) {
                dataBinding.isLoading.set(false)
                sessionProvider.setCategories(billPayees)
                refreshPayees()
            }

            override fun onFailure(
                code: Int,
                errorMessage: String
            ) {
                dataBinding.isLoading.set(false)
                val dialogParams = SGMaterialAlertDialogFragment.DialogParams()
                dialogParams.message = errorMessage
                dialogParams.positiveText =
                    context.getString(R.string.Ok)
                target.showAlertDialog(dialogParams, 102)
            }

            override fun onErrorResponse(
                code: Int,
                errorMessage: String
            ) {
                dataBinding.isLoading.set(false)
                target?.showError(code, errorMessage)
            }
        }

    /**
     * Handles payee delete and edit results: on success the returned payees replace the AppState
     * categories and the view gets onPayeeDeleted; both error paths clear isDeleting and isSaving,
     * then either show an OK alert with dialog id 101 or call showError.
     */
    private val payeeEditCallback: DalnoToService.DalnoToCallback =
        object : DalnoToService.DalnoToCallback {
            override fun onSuccess(payees: MutableList<out BillPaymentResource>) {
                sessionProvider.setCategories(payees)
                analyticsProvider.logWarning("BillPayees", "PayeeDelete")
                target?.onPayeeDeleted()
            }

            override fun onServerError(
                code: Int,
                errorMessage: String
            ) {
                dataBinding.isDeleting.set(false)
                dataBinding.isSaving.set(false)
                analyticsProvider.logDebug(errorMessage)

                val dialogParams = SGMaterialAlertDialogFragment.DialogParams()
                dialogParams.message = errorMessage
                dialogParams.positiveText =
                    context.getString(R.string.Ok)
                target.showAlertDialog(dialogParams, 101)
            }

            override fun onFailure(
                code: Int,
                errorMessage: String
            ) {
                dataBinding.isDeleting.set(false)
                dataBinding.isSaving.set(false)
                target?.showError(code, errorMessage)
            }
        }

    /**
     * Observable state the layout binds to; flexiDataSource is the list of rows actually on
     * screen.
     */
    class DalnoToPickerBinding {
        @JvmField val flexiDataSource: ObservableList<SGCellModel> =
            ObservableArrayList()
        @JvmField val noPayeesMessage = ObservableField<String>()
        @JvmField val showNoPayees = ObservableBoolean()
        @JvmField val isLoading = ObservableBoolean()
        @JvmField val searchModel = SGCellSearchModel()
        @JvmField val isSaving = ObservableBoolean(false)
        @JvmField val isDeleting = ObservableBoolean(false)
        @JvmField val searchText = ObservableField("")
        @JvmField val emptyText = ObservableField("")
    }

    interface DalnoToPickerView {
        fun showError(
            code: Int,
            errorMessage: String
        )

        fun showLoading()

        fun hideLoading()

        fun showPayees(payees: ArrayList<SGCellModel>)

        fun showAlertDialog(
            dialogParams: SGMaterialAlertDialogFragment.DialogParams,
            dialogId: Int
        )

        fun showMessage(message: String)

        fun showStatus(
            statusType: StatusMessageView.StatusType,
            statusMessage: String
        )

        fun clearPayees()

        fun showEmptyState()

        fun refreshSearch()

        fun startActivityForResult(
            intent: Intent,
            requestCode: Int
        )

        fun onPayeeDeleted()
    }

    /**
     * Requires the injected providers to be exactly BillPayeesRequestProvider and
     * DalnoToServiceImpl, otherwise construction fails with ClassCastException.
     */
    init {
        (billPayeesRequestProvider as BillPayeesRequestProvider).setPresenter(billPayeesCallback)
        (payeeEditProvider as DalnoToServiceImpl).setSecondaryListener(payeeEditCallback)
    }

    /**
     * When AppState is not refreshing, only the loading flag is set and the provider's errors are
     * cleared, and no cells are built; the list is built later once the payees arrive through
     * billPayeesCallback.
     */
    fun refreshPayees() {
        if (!sessionProvider.isRefreshing) {
            dataBinding.isLoading.set(true)
            billPayeesRequestProvider.clearErrors()
            return
        }

        if (payeeProvider.isAvailable() && sessionProvider.isReady()) {
            target?.showLoading()
        }

        val payees = sessionProvider.getCategories()
        // A null or empty category list shows the no-payees message and returns before the
        // existing cell lists are cleared.
        if (payees.isNullOrEmpty()) {
            dataBinding.showNoPayees.set(true)
            dataBinding.noPayeesMessage.set(context.getString(R.string.billpayeesactivity_nopayees))
            return
        }
        dataBinding.showNoPayees.set(false)

        payeeModels.clear()
        listItemsClone.clear()
        searchResults.clear()
        imageLoader.setImageDensity(R.dimen.SG_Cell_ImageCornerRadius)

        // If toListItems gives null, the cell lists stay cleared but flexiDataSource keeps its old
        // rows.
        val payeeItems =
            payeeProvider.let { it.toListItems(payees) }

        if (payeeItems != null) {
            for (payeeItem in payeeItems) {
                val payeeCell =
                    PayeePickerModel()
                payeeCell.primaryTextType.set(SGTextType.SGTextName)
                payeeCell.secondaryTextType.set(SGTextType.SGTextAccountNumbers)
                payeeCell.tertiaryTextType.set(SGTextType.SGTextDetails)
                payeeCell.tertiaryText.set(SpannableString(payeeItem.subtitle))

                // An available value of -1 leaves the cell without the success icon and uses a
                // SpannableStringBuilder for the title; any other value sets the success icon.
                if (payeeItem.available != -1) {
                    payeeCell.primaryText.set(SpannableString(payeeItem.title))
                    payeeCell.imageModel.imageResource.set(R.drawable.ic_status_success)
                } else {
                    payeeCell.primaryText.set(SpannableStringBuilder(payeeItem.title))
                }

                // getPayeeAt parses this string back to an Int and uses it as the AppState
                // category index.
                payeeCell.reference = payeeItem.balance.toString()
                // For a selected item the bitmap key joins balance and available with a comma, so
                // balance 3 and available 7 load the image at "3,7"; an item that is not selected
                // shows title2 as secondary text instead.
                if (payeeItem.selected) {
                    val totalBalance = payeeItem.balance
                    val totalAvailable = payeeItem.available
                    val imageKey = totalBalance.toString() + "," + totalAvailable.toString()

                    payeeCell.visibility.set(View.VISIBLE)
                    payeeCell.imageModel.iconBitmap.set(
                        imageLoader.loadBitmapFromPath(
                            imageKey
                        )
                    )
                } else {
                    payeeCell.secondaryText.set(SpannableString(payeeItem.title2))
                }

                payeeModels.add(payeeCell)
                listItemsClone.add(payeeCell.clone())
            }

            dataBinding.flexiDataSource.clear()
            dataBinding.flexiDataSource.addAll(payeeModels)
        }

        // The section gap is added only to flexiDataSource, never to payeeModels, so row indexes
        // in payeeModels still match the payee cells.
        if (payeeModels.isNotEmpty()) {
            dataBinding.flexiDataSource.add(SGCellSectionGapModel())
        }
        // Applying a remembered query again replaces the rows just added with the filtered ones.
        if (searchQuery.isNotEmpty()) {
            searchPayees(searchQuery)
        }
    }

    /**
     * Disconnects this presenter first, then both providers it registered callbacks on in init.
     */
    override fun disconnect() {
        super.disconnect()
        billPayeesRequestProvider.disconnect()
        payeeEditProvider.disconnect()
    }

    /**
     * A row index refers to searchResults once any search has filled it, otherwise to payeeModels.
     * For example, a search that leaves two matches maps row 1 to searchResults[1], and its
     * reference string then picks the category.
     */
    fun getPayeeAt(index: Int): BillPaymentResource? {
        var payeeModel =
            payeeModels[index] as PayeePickerModel
        if (searchResults.isNotEmpty()){
            payeeModel = searchResults[index] as PayeePickerModel
            analyticsProvider.logWarning("BillPayees", "Search Selected")
        }

        val payeeIndex = payeeModel.reference.orEmpty().toInt()
        return sessionProvider.getCategoryAt(payeeIndex)
    }

    /**
     * The edit screen is started with request code 666, but only when payeeProvider returns an
     * intent for the payee.
     */
    fun openPayee(payee: BillPaymentResource?, args: Bundle?) {
        val intent: Intent? = payeeProvider.createEditIntent(payee, args)
        if (intent != null) {
            target?.startActivityForResult(intent, 666)
        }
    }

    /**
     * An empty query lists every payee and copies all of payeeModels into searchResults, so
     * getPayeeAt still maps rows correctly; any other query shows only the cells that filterCells
     * returns from the clones.
     */
    fun searchPayees(query: String) {
        if (!searchTriggered) {
            analyticsProvider.logWarning("BillPayees", "Search Triggered")
        }
        searchTriggered = true
        searchQuery = query
        searchResults.clear()
        dataBinding.flexiDataSource.clear()
        if (query.isEmpty()) {
            searchResults.addAll(payeeModels)
            dataBinding.flexiDataSource.addAll(payeeModels)
        } else {
            val cells: List<SGCellModel> =
                searchProvider.filterCells(query, listItemsClone)

            searchResults.addAll(cells)
            dataBinding.flexiDataSource.addAll(cells)
        }
        // Make sure the list ends with a section gap
        if (dataBinding.flexiDataSource.isNotEmpty() &&
            dataBinding.flexiDataSource[dataBinding.flexiDataSource.size - 1].viewType != 4) {
            dataBinding.flexiDataSource.add(SGCellSectionGapModel())
        }
    }
}

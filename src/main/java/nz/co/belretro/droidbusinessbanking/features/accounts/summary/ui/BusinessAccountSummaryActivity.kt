/*
 * Shows one account's summary in two pager tabs (a transactions page and a details page), with a
 * toolbar search view and a collapsing app bar. onCreate builds four logic objects from the app
 * component (presenter, details logic, amounts view model and transaction search logic), builds
 * the tabbed pager and gives each logic object a callback from this activity. The presenter and
 * view model are handed proxies created around those callbacks. onResume registers event-bus
 * listeners and pushes the account's data through the presenter's target, and onPause removes
 * those listeners. onSaveInstanceState writes the keys that onCreate reads back, so tab, filter
 * and search state survive recreation.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.summary.ui

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import app.account.summary.SummaryView
import app.accounts.actions.AccountActionHandler
import app.accounts.summary.AccountSummaryPresenter
import app.accounts.summary.AccountSummaryViewModel
import app.accounts.summary.page.AccountSelectionListener
import app.accounts.summary.page.AccountSummaryBottomSheet
import app.accounts.summary.page.AccountSummaryRefreshFragment
import app.accounts.summary.page.AccountSummaryViewPageFragment
import app.accounts.summary.page.AppBarLayoutChangeListener
import app.accounts.summary.page.KeyboardVisibilityListener
import app.accounts.summary.page.SearchViewHideListener
import app.accounts.summary.page.SearchViewShowListener
import app.accounts.summary.page.ViewPagerPageListener
import app.accounts.transactions.item.TransactionItem
import app.databinding.AccountSummaryBinding
import app.di2.AppComponent
import app.proxy.WeakProxies
import app.style.UiUtils
import d.a.a.a.g.c.totalmoney.feature.TotalMoneyFeature
import app.transactions.list.logic.TransactionListSearchViewLogic
import app.transactions.list.ui.TransactionPagerAdapter
import app.transfer.permissions.DefaultSummaryFormatter
import resource.dimen.ResourceDimenReader
import ui.tabs.TabTextColorListener
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel
import nz.co.belretro.droidbanking.styleguide.cells.sectionlinebreak.SGCellSectionLineBreakModel
import nz.co.belretro.droidbanking.styleguide.cells.simple.SGCellSimpleModel
import nz.co.belretro.droidbanking.styleguide.tabbedviewpager.SGTabbedViewPager
import nz.co.belretro.droidbanking.styleguide.tabbedviewpager.SGTabbedViewPagerLight
import nz.co.belretro.droidbanking.styleguide.text.SGTextView
import nz.co.belretro.droidbusinessbanking.R
import nz.co.belretro.droidbusinessbanking.common.domain.Resource
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil
import nz.co.belretro.droidbusinessbanking.features.accounts.details.logic.BusinessAccountDetailsViewLogic
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity
import nz.co.belretro.droidbusinessbanking.ui.payments.creditcard.BusinessCreditCardPaymentActivity
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView
import kotlin.math.abs

/**
 * Displays a transaction summary for a selected account.
 */
class BusinessAccountSummaryActivity : BNZLoggedInActionBarActivity() {
    /**
     * Assigned in onCreate only after the session check passes; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: app.databinding.AccountSummaryBinding
    lateinit var accountSummaryViewLogic: AccountSummaryPresenter
    lateinit var accountDetailsViewLogic: SummaryView
    lateinit var accountSummaryAmountsAndExtraDetailsViewLogic: app.accounts.summary.AccountSummaryViewModel
    lateinit var transactionListViewLogic: TransactionListSearchViewLogic
    /**
     * Header whose FrameLayout params are handed to the keyboard listener, which adjusts them when
     * the keyboard shows or hides.
     */
    var headerLayout: RelativeLayout? = null
    var statusBarOffset: Int = 0
    /**
     * Kept so onDestroy can unregister the global layout listener added in onCreate; nulled
     * afterwards so a second removal is skipped.
     */
    var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    var coordinatorLayout: CoordinatorLayout? = null
    var toolbarTitle: SGTextView? = null
    var toolbarSearchView: AccountSummaryToolbarSearchView? = null
    var tabLayout: TabLayout? = null
    var viewPager: ViewPager? = null
    var appBar: AppBarLayout? = null
    var statusMessage: StatusMessageView? = null
    /**
     * Read by onPrepareOptionsMenu to show or hide the search item. searchListener flips it and
     * then calls invalidateOptionsMenu so the menu is prepared again.
     */
    var searchMenuVisible: Boolean = false
    /**
     * Restored in onCreate and saved in onSaveInstanceState. While false, an empty result on tab 0
     * moves the tabbed pager to tab 1.
     */
    var hasManuallyChangedTab: Boolean = false
    /**
     * Created in onCreate and shown by presenterCallback.showErrorResource, which uses its
     * isShowing flag to avoid showing it twice.
     */
    lateinit var bottomSheetFragment: AccountSummaryBottomSheet
    var tabbedPager: SGTabbedViewPagerLight? = null

    /**
     * Tab 0 of the tabbed pager; searchListener sends transaction and search results here, and it
     * carries the loading and error state.
     */
    var refreshFragment: AccountSummaryRefreshFragment? = null

    /**
     * Tab 1 of the tabbed pager; summaryListener replaces or appends its models. It may be
     * replaced in onCreate by a restored or fresh instance.
     */
    var pageFragment: app.accounts.summary.page.AccountSummaryViewPageFragment? =
        null

    /**
     * Lets the anonymous listener objects below reach the search logic without naming the field.
     */
    fun getTransactionListLogic(): TransactionListSearchViewLogic {
        return transactionListViewLogic
    }

    /**
     * Each request and result pair sets handled or triggers a follow-up. Only the final else
     * branch reads handled, to show a status message. Example: (300, RESULT_OK) refreshes, sets
     * handled, skips the 100/1 and 300/400 branches, and reaches the status-message step. Example:
     * (100, 1) with data passes the data to setResult and then calls showLoading, which finishes
     * the activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val presenter = accountSummaryViewLogic

        var handled = false
        // UiUtils.setRefreshingDefault is called on the presenter's view proxy, not on the
        // activity.
        if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            UiUtils.setRefreshingDefault(presenter.target, false, 1, null)
            handled = true
        }

        if (requestCode == 301 && resultCode == Activity.RESULT_OK) {
            UiUtils.setRefreshingDefault(presenter.target, false, 1, null)
            handled = true
        }

        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            handled = true
        }
        // presenterCallback.startActivityForResult only calls setResult, so this records the
        // result for this activity's caller; showLoading then finishes the activity, and the data
        // is returned.
        if (requestCode == 100 && resultCode == 1 && data != null) {
            presenter.target.startActivityForResult(Activity.RESULT_OK, data)
            presenter.target.showLoading()
        } else if (requestCode == 300 && resultCode == 400) {
            if (data != null) {
                presenter.target.startActivityForResult(400, data)
            }
            presenter.target.showLoading()
            UiUtils.setRefreshingDefault(presenter.target, false, 1, null)
        } else {
            if (requestCode == 300 && resultCode == 500) {
                handled = true
            }
            if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
                // back from the card payment: the transactions reload; the search bar stays as the customer left it
                presenter.target.setLoadingVisible(false)
                handled = true
            }
            if (requestCode == 300 && resultCode == 201) {
                presenter.target.setLoadingVisible(false)
                handled = true
            }
            if ((requestCode == 888 && resultCode == 800) || (requestCode == 700 && resultCode == Activity.RESULT_OK)) {
                handled = true
            }

            // handled can also have been set by the first three checks above, for example (301,
            // RESULT_OK) or (100, RESULT_OK), so those pairs also reach this step.
            if (handled) {
                if (data == null) {
                    // A handled result without data only logs a metric, with the request code
                    // formatted into the message.
                    presenter.analyticsProvider.logMetric("AccountSummaryViewLogic",
                        presenter.context.getString(R.string.AccountSummary_ActivityResultErrorMessage, requestCode))
                } else if (data.extras != null) {
                    // Status extras may be nested inside a "BundleWrapperBundle" bundle. When that
                    // key exists, the nested bundle is read instead of the top-level extras.
                    var extras: Bundle = data.extras!!
                    if (extras.containsKey("BundleWrapperBundle")) {
                        extras = extras.getBundle("BundleWrapperBundle")!!
                    }
                    val message = extras
                        .getString("SMBWMESS") ?: ""
                    // The !! and valueOf throw if the status-type key is missing or does not name
                    // a StatusType constant. A missing message falls back to an empty string.
                    val statusType = StatusMessageView.StatusType.valueOf(extras
                        .getString("SMBWSMT")!!)
                    presenter.target.showStatusMessage(statusType, message)
                }
            }
        }
    }

    /**
     * While a search is running, back is consumed and does nothing. When the search view is
     * visible, it is collapsed by iconifying it instead of leaving the screen.
     */
    override fun onBackPressed() {
        if (toolbarSearchView?.isSearching == true) {
            return
        }
        if (toolbarSearchView?.visibility == View.VISIBLE) {
            toolbarSearchView?.searchView?.isIconified = true
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Builds everything in dependency order: the logic objects first, then the views and pager,
     * then the callback proxies, and finally the state restore that feeds attachView and
     * updateBalances.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setBackgroundDrawable(null)

        // When the inherited sessionAlive flag is false, the activity finishes before any content
        // view or lateinit field is set.
        if (!sessionAlive) {
            finish()
            return
        }

        binding = DataBindingUtil.setContentView(this, R.layout
            .business_account_summary_activity)

        val component = UiUtils.getAppComponent()

        this.presenter = component.secureStorage()

        // Each provider's get() supplies the presenter's dependencies; the presenter's target is
        // assigned later, after the views exist.
        val appStateProvider = component.appStateProvider
        val appStateProvider1 = appStateProvider.get()
        val cookie = component.accountNicknameService()
        val accountActionHandler = AccountActionHandler(cookie)
        val transactionListProvider = component.logoutProvider
        val transactionListProvider1 = transactionListProvider.get()
        val logSinkProvider = component.logSinkProvider
        val logSink = logSinkProvider.get()
        val contextProvider = component.contextProvider
        val context = contextProvider.get()
        val sessionStoreProvider = component.sessionStoreProvider
        val sessionStore = sessionStoreProvider.get()
        accountSummaryViewLogic =
            AccountSummaryPresenter(appStateProvider1,
                accountActionHandler, transactionListProvider1, logSink, context, sessionStore)
        // The details logic talks back through summaryListener, which setListener attaches further
        // down.
        val transactionsSummaryView = BusinessAccountDetailsViewLogic(component.logSinkProvider.get(), component.getContext(),
            component.contextProvider.get(), component.appStateProvider.get(), TotalMoneyFeature(), component.sessionStoreProvider.get(),
            DefaultSummaryFormatter(component.contextProvider.get()),
            ResourceDimenReader(component.contextProvider.get(), component.errorLoggerProvider.get()))
        accountDetailsViewLogic = transactionsSummaryView

        accountSummaryAmountsAndExtraDetailsViewLogic =
            AccountSummaryViewModel(component.sessionStoreProvider.get(), component.appStateProvider.get(),
                    component.contextProvider.get(), component.getContext(), component.logSinkProvider.get())
        // The search logic gets its view twice: through attachView in onCreate and through
        // setTarget in onResume.
        val transactionsListAction2 = TransactionListSearchViewLogic(component.contextProvider.get(),
                component.appStateProvider.get(), component.getSharedPreferences(), component.logoutProvider.get(),
                component.logSinkProvider.get(), component.timeSourceProvider.get(), component.whatsNewProvider.get(),
                component.getPaymentList(), component.accountSummaryProvider())
        transactionListViewLogic = transactionsListAction2

        // Read straight from the saved state, not from the wrapper bundle, matching how
        // onSaveInstanceState writes this key.
        if (savedInstanceState != null) {
            hasManuallyChangedTab =  savedInstanceState.getBoolean("HAS_MANUALLY_CHANGED_ACCOUNT_SUMMARY_TAB_KEY", false)

        }

        val toolbar = binding.toolbar
        setSupportActionBar(toolbar)
        // The action bar title is left empty; the account name goes into toolbarTitle through
        // showSubtitle instead.
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.title = ""
        }

        pageFragment = app.accounts.summary.page.AccountSummaryViewPageFragment()

        // Starts hidden. appBarOffsetListener makes it visible only when the app bar is fully
        // collapsed.
        toolbarTitle = binding.emptyState.textView
        if (toolbarTitle != null) {
            toolbarTitle?.visibility = View.GONE
        }

        toolbarTitle?.addOnLayoutChangeListener(AppBarLayoutChangeListener(this))
        toolbarSearchView = binding.searchView
        // Looked up by id rather than through the binding. showFilterOptions later ties it to
        // viewPager.
        tabLayout = findViewById<TabLayout>(R.id.AccountSummaryToolbarSearchView_TabLayout)

        viewPager = binding.viewPager
        appBar = binding.appBar
        // Registered once here and never removed in this class.
        appBar?.addOnOffsetChangedListener(appBarOffsetListener)

        coordinatorLayout = binding.coordinatorLayout

        tabbedPager = binding.tabbedPager

        //we are putting two tabs for the summary fragment
        val tabs = arrayOf(getString(R.string.AccountSummary_Transactions_Title), getString(
            R.string.AccountSummary_Details_Title))

        // Reuse fragments restored by the fragment manager, removing them from it before handing them to the pager
        val pager = tabbedPager
        // The whole fragment setup is skipped when the binding has no tabbed pager;
        // refreshFragment and pageFragment then keep their earlier values.
        if(pager != null){
            val fragmentManager: FragmentManager = supportFragmentManager
            val fragments: List<Fragment> = supportFragmentManager.fragments
            for (fragment in fragments) {

                // A restored refresh fragment gets a new AccountSelectionListener bound to this
                // activity instance. Each removal is its own committed transaction.
                if (fragment is AccountSummaryRefreshFragment) {
                    refreshFragment = fragment
                    refreshFragment?.pageListener = AccountSelectionListener(this)
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.remove(fragment)
                    transaction.commit()
                } else if (fragment is app.accounts.summary.page.AccountSummaryViewPageFragment) {
                    pageFragment = fragment
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.remove(fragment)
                    transaction.commit()
                }
            }

            // Restored fragments are reused only as a complete pair. If just one was found, both
            // are replaced with new instances. The order (refresh, then page) matches the tabs
            // array (transactions, then details).
            val fragments2: Array<Fragment> = if (refreshFragment != null && pageFragment != null) {
                arrayOf<Fragment>(refreshFragment as AccountSummaryRefreshFragment, pageFragment as app.accounts.summary.page.AccountSummaryViewPageFragment)
            } else {
                pageFragment = app.accounts.summary.page.AccountSummaryViewPageFragment()
                val accountSelectionListener = AccountSelectionListener(this)
                refreshFragment = AccountSummaryRefreshFragment()

                refreshFragment?.pageListener = accountSelectionListener
                arrayOf<Fragment>(refreshFragment as AccountSummaryRefreshFragment, pageFragment as app.accounts.summary.page.AccountSummaryViewPageFragment)
            }
            // The adapter is set on the wrapper's pagerAdapter and on its inner ViewPager, and the
            // tab layout then builds its tabs from that adapter.
            val adapter = SGTabbedViewPager.TabsPagerAdapter(fragmentManager, fragments2, tabs)
            pager.pagerAdapter = adapter
            pager.viewPager.adapter = adapter
            pager.tabLayout.setupWithViewPager(pager.viewPager)
            // Fresh ids are generated for the tab layout and view pager, and the tab layout's id
            // is recorded as selectedTabId on the pager.
            val tabLayoutId = View.generateViewId()
            pager.selectedTabId = tabLayoutId
            pager.tabLayout.id = tabLayoutId
            pager.viewPager.id = View.generateViewId()
            pager.tabLayout.addOnTabSelectedListener(TabTextColorListener(pager))
            // Each tab gets a custom view so its text colour can follow the selection
            for (i in adapter.titles.indices) {
                val tab = pager.tabLayout.getTabAt(i)
                if (tab != null) {
                    // Each tab view is inflated without a parent and given the adapter title for
                    // that index, so tab i shows titles[i].
                    val tabView = LayoutInflater.from(pager.context).inflate(R.layout.sg_whats_new_tab_view, null)
                    val tabText = tabView.findViewById<TextView>(R.id.tabText)!!
                    tabText.text = adapter.titles[i]
                    // The starting colour is set here because TabTextColorListener only reacts to
                    // later selection changes.
                    if (i == pager.tabLayout.selectedTabPosition) {
                        tabText.setTextColor(pager.selectedTabTextColor)
                    } else {
                        tabText.setTextColor(pager.unSelectedTabTextColor)
                    }
                    tab.customView = tabView
                }
            }
        }

        // This listener goes on the tabbed pager's own ViewPager. pageChangeListener goes on the
        // separate viewPager field in onResume.
        tabbedPager?.viewPager?.addOnPageChangeListener(ViewPagerPageListener(this))

        statusMessage = binding.statusMessage

        headerLayout = binding.headerLayout

        val searchViewPadding = resources.getDimensionPixelSize(R.dimen.AccountSummary_StatusBarPaddingForSearchView)

        // The cast requires the header's layout params to be FrameLayout.LayoutParams. A null
        // header or another params type throws here.
        keyboardListener = KeyboardVisibilityListener(this,
            searchViewPadding, headerLayout?.layoutParams as FrameLayout.LayoutParams)
        headerLayout?.viewTreeObserver?.addOnGlobalLayoutListener(keyboardListener)

        // Created once per activity instance and reused on each showErrorResource call.
        bottomSheetFragment = AccountSummaryBottomSheet()

        val toolbarContent = binding.toolbarContent

        // Binds the toolbar content layout to the amounts view model, whose balances
        // updateBalances fills below and in onResume.
        toolbarContent.setActionDetailsViewModel(accountSummaryAmountsAndExtraDetailsViewLogic)

        val intent = intent
        val presenter = accountSummaryViewLogic
        // The presenter's view is set before anything below or in onResume calls presenter.target.
        // It is a proxy created for presenter.targetClass around presenterCallback, not the callback
        // object itself.
        presenter.target = WeakProxies.createProxy(presenterCallback, presenter.targetClass)
        // On a fresh start (no saved state), a loaded session store is cleared. On recreation, the
        // existing store is kept.
        if (savedInstanceState == null) {
            val accountStore = presenter.sessionProvider
            if (accountStore.isSessionLoaded()) {
                val sessionStore = presenter.sessionProvider
                sessionStore.clearAll()
            }
        }


        // The account id comes from the launching intent. Every later account lookup goes through
        // this value.
        presenter.accountId = UiUtils.getAsbWaiFromIntent(intent)

        // isLoaded is restored from the "displaySearch" key, which is read from the wrapper bundle
        // when one exists. If the key is absent, the current value is kept as the default.
        if (savedInstanceState != null) {
            val initialState = presenter.isLoaded
            val bundle = if (savedInstanceState.containsKey("BundleWrapperBundle"))
                savedInstanceState.getBundle("BundleWrapperBundle")!! else savedInstanceState
            val loadedState = bundle.getBoolean("displaySearch", initialState)
            presenter.isLoaded = loadedState
        }

        val accountId = presenter.accountId
        // With no id or no matching account, the concatenation logs "AccountSummary_null".
        val account: Account? = accountId?.let { presenter.sessionProvider.getAccountById(it) }
        presenter.analyticsProvider.logInfo("AccountSummary_" +
            account?.accountType?.name)

        accountDetailsViewLogic.setListener(summaryListener)

        val searchViewLogic = transactionListViewLogic
        val startIntent = getIntent()

        // If there is saved state, restore
        if (savedInstanceState != null) {
            val state = savedInstanceState

            // Each restored value uses the logic's current value as its default, so a missing key
            // leaves it unchanged. Example: no "tabPosition" key keeps the current selectedOption.
            val defaultOption = searchViewLogic.selectedOption
            val selectedTabPosition = (if (state.containsKey("BundleWrapperBundle"))
                state.getBundle("BundleWrapperBundle")!! else state).getInt("tabPosition", defaultOption)
            searchViewLogic.selectedOption = selectedTabPosition

            val defaultFilter = searchViewLogic.filtered
            val filterStatus = (if (state.containsKey("BundleWrapperBundle"))
                state.getBundle("BundleWrapperBundle")!! else state).getBoolean("campaignState", defaultFilter)
            searchViewLogic.filtered = filterStatus
        }

        // attachView receives the restored selectedOption and filtered values set just above,
        // together with the launch intent and saved state.
        searchViewLogic.attachView(searchListener, startIntent, savedInstanceState)



        val startIntent2 = getIntent()

        val viewModel = accountSummaryAmountsAndExtraDetailsViewLogic
        // The view model gets its navigator as a proxy and its account id from the intent. It then
        // computes balances at once, and again in each onResume.
        viewModel.target = WeakProxies.createProxy(routeNavigatorView, viewModel.targetClass)
        viewModel.accountId = UiUtils.getAsbWaiFromIntent(startIntent2)
        viewModel.updateBalances()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean { // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.account_summary_menu, menu)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView = toolbarSearchView?.searchView
        searchView?.setIconifiedByDefault(true)
        // The search view is bound to this activity's searchable configuration from the
        // SearchManager.
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView?.setOnCloseListener(object : SearchView.OnCloseListener {
            // Closing the search clears isLoaded and hides the search view and pager through
            // showEmptyState. Returning true consumes the close event.
            override fun onClose(): Boolean {
                val presenter = accountSummaryViewLogic
                presenter.isLoaded = false
                val view = presenter.target
                view.showEmptyState()
                return true
            }
        })
        return true
    }

    /**
     * Unregisters the keyboard listener through the window's decor view tree observer. The null
     * check lets a repeated call do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (keyboardListener != null) {
            window.decorView.viewTreeObserver.removeGlobalOnLayoutListener(
                keyboardListener)
            keyboardListener = null
        }
    }

    /**
     * The search item sets isLoaded and fades the search view and pager in. The more item may open
     * the bottom sheet. Both return true, so the superclass never sees them.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        //noinspection SimplifiableIfStatement
        if (id == R.id.AccountSummaryMenu_Search) {
            accountSummaryViewLogic.isLoaded = true
            accountSummaryViewLogic.target.setRefreshing(true)
            return true
        }

        if (item.itemId == R.id.AccountSummaryMenu_More) {
            val presenter = accountSummaryViewLogic

            val accountId = presenter.accountId
            var account: Account? = null
            if (accountId != null) {
                val sessionProvider = presenter.sessionProvider
                account = sessionProvider.getAccountById(accountId)
            }
            // The bottom sheet opens only for an account whose isCif() is true or whose nickname
            // the provider allows changing. Otherwise "more" is consumed without any visible
            // effect.
            if (account != null) {
                if (account.isCif() || presenter
                        .accountSummaryProvider.canModifyNickname(account)) {
                    // account.count is passed as showErrorResource's resourceId, which becomes the
                    // bottom sheet's selectedIndex.
                    presenter.target.showErrorResource(account.count)
                }
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Undoes onResume's registrations: event-bus listeners for the presenter and view model, the
     * search logic connection, and the page-change listener.
     */
    override fun onPause() {
        super.onPause()

        val presenter = accountSummaryViewLogic
        presenter.eventBusProvider.removeListener(presenter)

        val viewModel = accountSummaryAmountsAndExtraDetailsViewLogic
        viewModel.eventBusProvider.removeListener(viewModel)

        val summaryView = accountDetailsViewLogic
        summaryView.onStart()

        val searchViewLogic = transactionListViewLogic
        searchViewLogic.disconnect()
        searchViewLogic.disconnect()
        val pager = viewPager
        if (pager != null) {
            pager.removeOnPageChangeListener(pageChangeListener)
        }
    }

    /**
     * The search item's visibility follows searchMenuVisible on each prepare. findItem must find
     * the item in account_summary_menu, or the property access fails.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        val inflater = menu.findItem(R.id.AccountSummaryMenu_Search)
        inflater.isVisible = searchMenuVisible
        return true
    }

    /**
     * When the session is gone, this returns before any listener is added, although onPause still
     * runs its removals later.
     */
    override fun onResume() {
        super.onResume()

        if (!sessionAlive) {
            return
        }

        val pager = viewPager
        if (pager != null) {
            pager.addOnPageChangeListener(pageChangeListener)
        }
        val presenter = accountSummaryViewLogic

        // Presenter setup below runs only when isSessionNotLoaded() returns false. The summary, view
        // model and search logic steps after this block always run.
        if (!presenter.sessionProvider.isSessionNotLoaded()) {
            presenter.eventBusProvider.addListener(presenter)
            // A blank account id finishes the activity, because showLoading on presenterCallback
            // calls finish(). An id with no matching account does the same further down.
            if (StringUtil.isBlank(presenter.accountId)) {
                presenter.target.showLoading()
            } else {
                val accountId = presenter.accountId
                var account: Account? = null
                if (accountId != null) {
                    val sessionProvider = presenter.sessionProvider
                    account = sessionProvider.getAccountById(accountId)
                }
                if (account != null) {
                    // Runs on every resume for a found account. The block below it runs only while
                    // presenter.isRefreshing is still false.
                    presenter.target.showSubtitle(account.productName)
                    // isRefreshing is set before the work, so later resumes of the same presenter
                    // skip this block while it stays true.
                    if (!presenter.isRefreshing) {
                        presenter.isRefreshing = true
                        // Both branches give the search logic the account id and the provider's
                        // count as filterMode. Only the permitted branch also logs analytics and
                        // sets the search view's account hash.
                        if (account.hasPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_TRANSACTIONSUMMARY)) {
                            presenter.analyticsProvider.logInfo("TransactionSummary")
                            val id = presenter.accountId
                            if (id != null) {
                                val transactionTab = presenter.transactionListProvider.getCount()
                                presenter.target.showTitleWithColor(id, transactionTab)
                            }
                        } else {
                            val details = presenter.accountId
                            if (details != null) {
                                val currentTab = presenter.transactionListProvider.getCount()
                                presenter.target.showMessageWithColor(details, currentTab)
                            }
                        }

                        // Runs only when isLoaded is true, for example after a restore with
                        // "displaySearch" true. setRefreshing(false) then shows the pager and the
                        // search view.
                        if (presenter.isLoaded) {
                            presenter.target.setRefreshing(false)
                        }
                    }
                    // Every found account reaches showTitle, which forwards the id to the details
                    // logic.
                    val id = presenter.accountId
                    if (id != null) {
                        presenter.target.showTitle(id)
                    }
                } else {
                    presenter.target.showLoading()
                }
            }
        }

        val summaryView = accountDetailsViewLogic
        summaryView.clearTitle()

        // The view model is registered on the event bus and recalculates its balances on every
        // resume, even when the presenter steps above were skipped.
        val viewModel = accountSummaryAmountsAndExtraDetailsViewLogic
        viewModel.eventBusProvider.addListener(viewModel)
        viewModel.updateBalances()

        val searchViewLogic = transactionListViewLogic
        // The target is set before onResume so the search logic's callbacks reach searchListener.
        searchViewLogic.setTarget(searchListener)
        searchViewLogic.onResume()
    }

    /**
     * Writes the keys that onCreate reads back. Each value goes into the "BundleWrapperBundle"
     * bundle when outState already holds one, the same lookup used on restore.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("HAS_MANUALLY_CHANGED_ACCOUNT_SUMMARY_TAB_KEY", hasManuallyChangedTab)

        val presenter = accountSummaryViewLogic
        val isLoadedState = presenter.isLoaded
        (if (outState.containsKey("BundleWrapperBundle")) outState.getBundle("BundleWrapperBundle")!! else outState)
            .putBoolean("displaySearch", isLoadedState)

        val searchViewLogic = transactionListViewLogic
        // Saved as "tabPosition" and restored into selectedOption before attachView runs.
        val pos = searchViewLogic.selectedOption
        (if (outState.containsKey("BundleWrapperBundle")) outState.getBundle("BundleWrapperBundle")!! else outState)
            .putInt("tabPosition", pos)

        val filterState = searchViewLogic.filtered
        (if (outState.containsKey("BundleWrapperBundle")) outState.getBundle("BundleWrapperBundle")!! else outState)
            .putBoolean("campaignState", filterState)
    }

    /// Listeners

    /** Records the selected transaction filter tab and logs each tab once.
     */
    val pageChangeListener = object : TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
        override fun onPageSelected(position: Int) {
            // The super call keeps the tab indicator in step with the swiped page before the
            // filter is recorded.
            super.onPageSelected(position)

            val logic = getTransactionListLogic()
            logic.selectedOption = position
            // checkedOptions remembers which positions have already been logged. Example:
            // selecting position 1, then 0, then 1 again logs the debit filter only once.
            if (!logic.checkedOptions.get(position)) {
                logic.checkedOptions.put(position, true)
                when (position) {
                    0 -> logic.analytics.logInfo("TransactionSummaryFilterAll")
                    1 -> logic.analytics.logInfo("TransactionSummaryFilterDebit")
                    2 -> logic.analytics.logInfo("TransactionSummaryFilterCredit")
                    else -> UiUtils.logFormattedMessage(logic.analytics, "TransactionListSearchViewLogic",
                        String.format(logic.context.getString(R.string.TransactionList_UnknownSearchPagerIndexAnalyticsMessage),
                            position))
                }
            }
        }
    }

    /** Keeps dependent views in sync with the app bar and shows the toolbar title once the app bar is fully collapsed.
     */
    val appBarOffsetListener = object : AppBarLayout.OnOffsetChangedListener {
        // offset is 0 when the app bar is fully expanded and falls to -totalScrollRange when fully
        // collapsed. Example: with a range of 200 and an offset of -150, 50 > 0 triggers a
        // dispatch and the title stays hidden. With an offset of -200, nothing is dispatched and
        // the title shows.
        override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
            if (appBarLayout.totalScrollRange + offset > 0) {
                // Tells the coordinator that views depending on the app bar must be updated, and
                // redraws while any scroll range remains.
                appBar?.let { coordinatorLayout?.dispatchDependentViewsChanged(it) }
                coordinatorLayout?.postInvalidate()
            }

            if (abs(offset) >= appBarLayout.totalScrollRange) {
                toolbarTitle?.visibility = View.VISIBLE
            } else {
                toolbarTitle?.visibility = View.GONE
            }
        }
    }

    companion object {
        const val DEFAULT_REQUEST_CODE: Int = 0
    }

    /// Presenter callbacks

    val presenterCallback = object : AccountSummaryPresenter.View {
        // For this screen, a loading request closes the activity instead of showing a spinner.
        override fun showLoading() {
            finish()
        }

        // Fades the search view out through SearchViewHideListener, but only while it is visible.
        // The pager becomes INVISIBLE, so it keeps its layout space.
        override fun showEmptyState() {
            val searchView = toolbarSearchView
            if (searchView != null && searchView.visibility == View.VISIBLE) {
                val animationOut = AnimationUtils.loadAnimation(searchView.context, R.anim.fade_out)
                animationOut.setAnimationListener(SearchViewHideListener(searchView))
                searchView.startAnimation(animationOut)
            }

            val animationIn = AnimationUtils.loadAnimation(this@BusinessAccountSummaryActivity, R.anim.fade_out)
            viewPager?.setAnimation(animationIn)
            viewPager?.visibility = View.INVISIBLE
        }

        // Always marks the list as needing a refresh and reloads it. Passing true clears the
        // account store first. showSearchResults clears needsRefresh again.
        override fun setLoadingVisible(isLoading: Boolean) {
            val loader = getTransactionListLogic()
            loader.needsRefresh = true

            if (isLoading) {
                loader.accountStore.clearAll()
            }

            loader.reloadTransactions()
        }

        override fun showStatusMessage(statusType: StatusMessageView.StatusType, message: String) {
            statusMessage?.showStatus(statusType, message)
        }

        // The isShowing guard stops a second show while the sheet is up. A missing tag is replaced
        // by an empty string before show.
        override fun showErrorResource(resourceId: Int) {
            val prevFragment = bottomSheetFragment
            val fragmentManager = supportFragmentManager

            var tag = bottomSheetFragment.tag
            tag = tag ?: ""

            if (!prevFragment.isShowing) {
                prevFragment.viewLogic.selectedIndex = resourceId

                prevFragment.show(fragmentManager, tag)
                prevFragment.isShowing = true
            }
        }

        // Used for accounts with the transaction-summary permission. It also gives the toolbar
        // search view the account hash, which showMessageWithColor does not.
        override fun showTitleWithColor(accountHash: String, currentTab: Int) {
            toolbarSearchView?.setAccountHash(accountHash)

            val presenter = getTransactionListLogic()
            presenter.accountId = accountHash
            presenter.filterMode = currentTab
        }

        override fun showMessageWithColor(accountHash: String, currentTab: Int) {
            val presenter = getTransactionListLogic()
            presenter.accountId = accountHash
            presenter.filterMode = currentTab
        }

        override fun showTitle(accountHash: String) {
            accountDetailsViewLogic.showTitle(accountHash)
        }

        override fun showSubtitle(accountNameText: String) {
            toolbarTitle?.text = accountNameText
        }

        // Records a result for this activity's caller with setResult; no activity is started.
        override fun startActivityForResult(resultCode: Int, data: Intent) {
            setResult(resultCode, data)
        }

        // true fades the search view in through SearchViewShowListener if it is hidden, and fades
        // the pager in. false just makes the pager visible and shows the search view.
        override fun setRefreshing(isRefreshing: Boolean) {
            if (isRefreshing) {
                val searchView = toolbarSearchView
                if (searchView != null && searchView.visibility != View.VISIBLE) {
                    val animationOut = AnimationUtils.loadAnimation(searchView.context, R.anim.fade_in)
                    animationOut.setAnimationListener(SearchViewShowListener(searchView))
                    searchView.startAnimation(animationOut)
                }
                val animationIn = AnimationUtils.loadAnimation(this@BusinessAccountSummaryActivity, R.anim.fade_in)
                viewPager?.setAnimation(animationIn)
                viewPager?.visibility = View.VISIBLE

            } else {
                viewPager?.visibility = View.VISIBLE
                toolbarSearchView?.show()
            }
        }
    }

    /** Callbacks from the transaction list logic.
     */
    val searchListener = object : TransactionListSearchViewLogic.TransactionListSearchView {
        override fun showLoading() {
            this@BusinessAccountSummaryActivity.finish()
        }

        override fun showErrorWithCode(status: Int, errorMessage: String) {
            // Hands the status and message to the application instance's fatal-error display, with
            // this activity as context.
            BNZApplication.instance.showFatalError(status, errorMessage, this@BusinessAccountSummaryActivity)
        }

        // Hides the search menu item. invalidateOptionsMenu makes onPrepareOptionsMenu run again
        // with the new flag.
        override fun clearSelection() {
            val view = this@BusinessAccountSummaryActivity
            view.searchMenuVisible = false
            view.invalidateOptionsMenu()
        }

        override fun startSearchActivity(intent: Intent) {
            val context = this@BusinessAccountSummaryActivity
            context.startActivity(intent)

        }

        override fun startActivityForResult(intent: Intent, reason: Int) {
            val context = this@BusinessAccountSummaryActivity
            context.startActivityForResult(intent, reason)

        }

        override fun showFilterDialog() {
            val view = this@BusinessAccountSummaryActivity

            // invalidateOptionsMenu is called only when the flag actually changes from false to
            // true.
            if (view.searchMenuVisible == false) {
                view.searchMenuVisible = true
                view.invalidateOptionsMenu()
            }
        }

        // Each call replaces viewPager's adapter with a new TransactionPagerAdapter built from the
        // given titles and filter extras. It then re-links the tab layout and jumps to
        // selectedOption.
        override fun showFilterOptions(accountHash: String, tabTitles: Array<String>,
                                       tabFilterExtras: IntArray, selectedOption: Int) {
            val activity = this@BusinessAccountSummaryActivity

            val fragmentPagerAdapter = TransactionPagerAdapter(
                activity.supportFragmentManager,
                accountHash, tabTitles, tabFilterExtras)

            activity.viewPager?.setAdapter(fragmentPagerAdapter)
            activity.tabLayout?.setupWithViewPager(activity.viewPager)
            // Keeps pages within two positions of the current one alive, so neighbouring filter
            // pages are not recreated when swiping.
            activity.viewPager?.offscreenPageLimit = 2

            activity.viewPager?.currentItem = selectedOption

        }

        override fun hideLoading() {
            val page = this@BusinessAccountSummaryActivity.refreshFragment
            if (page != null) {
                // Clears the loading flag in the refresh fragment's view state. Nothing happens if
                // that fragment is null.
                page.viewLogic.viewState.loading.set(false)
            }
        }

        override fun showErrorMessage(message: String) {
            val page = this@BusinessAccountSummaryActivity.refreshFragment
            if (page != null) {
                page.viewLogic.showError(message)
            }
        }

        // Empty results on tab 0 move the pager to the details tab unless the user has changed
        // tabs. Example: currentItem 0 becomes 1. With no tabbed pager, currentItem is -1 and no
        // move happens.
        override fun showTransactions(transactions: ArrayList<TransactionItem>) {
            val tabbedPager = this@BusinessAccountSummaryActivity.tabbedPager

            var currentItem =
                tabbedPager?.viewPager?.currentItem ?: -1
            if (transactions.isEmpty() && currentItem == 0 && !this@BusinessAccountSummaryActivity.hasManuallyChangedTab) {
                val tabbedPager1 = this@BusinessAccountSummaryActivity.tabbedPager
                tabbedPager1?.viewPager?.let { it.currentItem = ++currentItem }
            }

            val page = this@BusinessAccountSummaryActivity.refreshFragment
            if (page != null) {
                (page).updateModels( transactions, false)
            }
        }

        override fun showSearchResults(listItems: ArrayList<TransactionItem>) {
            val tabbedPager = this@BusinessAccountSummaryActivity.tabbedPager

            val currentItem =
                    tabbedPager?.viewPager?.currentItem ?: -1
            if (listItems.isEmpty() && currentItem == 0 && !this@BusinessAccountSummaryActivity.hasManuallyChangedTab) {
                val tabbedPager1 = this@BusinessAccountSummaryActivity.tabbedPager
                tabbedPager1?.viewPager?.let { it.currentItem = currentItem + 1 }
            }

            val page = this@BusinessAccountSummaryActivity.refreshFragment
            if (page != null) {
                (page).updateModels( listItems, true)
            }

            // Clears the needsRefresh flag that setLoadingVisible set, once search results have
            // been delivered.
            val logic = this@BusinessAccountSummaryActivity.getTransactionListLogic()
            logic.needsRefresh = false
        }
    }

    /** AccountDetailsView interface */
    val summaryListener = object : SummaryView.SummaryListener {

        override fun onRefresh() {
        }

        // Replaces the page's models, whereas the methods below append to the existing list.
        override fun showAccounts(listItems: ArrayList<TransactionItem>) {
            val page = this@BusinessAccountSummaryActivity.pageFragment
            if (page != null) {
                page.updateModels(listItems, false)
            }
        }

        override fun showTransactions(list: ArrayList<TransactionItem>) {
            val page = this@BusinessAccountSummaryActivity.pageFragment
            if (page != null) {
                page.appendModels( list)
            }
        }

        // Opens the card payment screen with the account hash and balance as extras. taskId
        // becomes the request code that onActivityResult later receives.
        override fun showMessage(accountHash: String, balance: Int, taskId: Int) {
            val intent =  Intent (this@BusinessAccountSummaryActivity,  BusinessCreditCardPaymentActivity::class.java)
            intent.putExtra("ASBWAI", accountHash)
            intent.putExtra("ASBWKPT", balance)
            this@BusinessAccountSummaryActivity.startActivityForResult(intent, taskId)
        }

        // Appends two rows: a section line break and a simple cell whose title is the message.
        override fun showAccountDetail(message: String, simpleDetailsLine: Boolean) {
            val listItems = ArrayList<TransactionItem>()

            val model = SGCellSimpleModel()
            model.title.set(message)
            val item = TransactionItem(null, model)

            listItems.add(TransactionItem(null, SGCellSectionLineBreakModel()))
            listItems.add(item)

            val page = this@BusinessAccountSummaryActivity.pageFragment
            if (page != null) {
                page.appendModels(listItems)
            }
        }

        // Same two-row pattern as showAccountDetail, but the text goes into a flexi cell's
        // subtitle. Nothing happens when the page is null.
        override fun showFooter(title: String) {
            val page = this@BusinessAccountSummaryActivity.pageFragment

            val models = ArrayList<TransactionItem>()
            val model = SGCellFlexiModel(null)

            model.subtitleText.set(title)
            val item = TransactionItem(null, model)

            models.add(TransactionItem(null, SGCellSectionLineBreakModel()))
            models.add(item)
            page?.appendModels(models)
        }

        // The header text is shown through the page logic's showError.
        override fun showHeader(text: String) {
            val page = this@BusinessAccountSummaryActivity.pageFragment
            if(page != null) {
                page.viewLogic.showError(text)
            }
        }

        // Collapses the app bar without animation and sets its layout height to the theme's
        // actionBarSize. If the attribute is missing, getDimension falls back to 0 and the height
        // becomes 0.
        override fun showEmpty() {
            binding.appBar.setExpanded(false,false)
            binding.appBar.isActivated = false
            val params = binding.appBar.layoutParams as CoordinatorLayout.LayoutParams

            val styledAttributes = this@BusinessAccountSummaryActivity.theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
            params.height = styledAttributes.getDimension(0, 0F).toInt()
        }

        override fun showError(status: Int, errorMessage: String) {
            BNZApplication.instance.showFatalError(status, errorMessage, this@BusinessAccountSummaryActivity)
        }

        // A load start from the details logic closes the activity, as the loading callbacks above
        // also do.
        override fun onLoadStarted() {
            this@BusinessAccountSummaryActivity.finish()
        }

        override fun onLoadFinished() {

        }
    }

    /**
     * The view model's navigator, which the view model reaches through the proxy set in onCreate.
     * It starts each intent as a plain activity, with no result expected.
     */
    val routeNavigatorView = object : AccountSummaryViewModel.Navigator {
        override fun openIntent(intent: Intent) {
            this@BusinessAccountSummaryActivity.startActivity(intent)
        }
    }
}

/*
 * Builds the list of payments awaiting authorisation for a business user and keeps it current, as
 * a view model that also observes the screen lifecycle and listens on the event bus.
 * loadPaymentData starts up to four fetches at once on a main-thread coroutine scope, turning each
 * callback-based provider into a suspending call with suspendCoroutine. It then awaits the
 * results, merges and sorts the payments, and rebuilds listState.listItems into date sections.
 * ListState holds observable flags that the UI binds to, and the SingleLiveEvent fields, bundled
 * in events, signal one-off UI actions. uiResumed and onPaymentUpdatedEvent read the loading flags
 * before they start a reload.
 */
package nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic

import android.app.Activity
import android.app.Application
import android.content.Context
import analytics.tracking.ErrorLogger
import analytics.tracking.LogSink
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableList
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import app.account.session.SessionState
import app.authorise.payments.AuthorisePaymentsResumeCallback
import app.authorise.payments.PaymentListResumeCallback
import app.authorise.payments.PaymentsFetchResumeCallback
import app.authorise.payments.PushSubscriptionResumeCallback
import app.authorise.payments.contract.AuthorisePaymentsDataSource
import app.authorise.payments.contract.AutomaticPaymentsDataSource
import app.core.DateUtil
import app.core.SingleLiveEvent
import app.navigation2.IntentNavigator
import app.payment.details.PaymentDetailsBaseFragment
import app.payments.authorisation.view.PaymentAuthorisationView
import app.payments.events.PaymentUpdatedEvent
import app.payments.events.handler.EventHandler
import app.payments.model.AutomaticPayment
import app.payments.model4.DisplayablePayment
import app.payments.model4.RatedPayment
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore
import app.push.subscription.SubscriptionBundle
import app.style.UiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel
import nz.co.belretro.droidbanking.styleguide.cells.sectionheader.SGCellInvisibleSectionHeaderModel
import nz.co.belretro.droidbanking.styleguide.cells.sectionheader.SGCellSectionHeaderModel
import nz.co.belretro.droidbanking.styleguide.cells.sectionlinebreak.SGCellSectionLineBreakModel
import nz.co.belretro.droidbanking.styleguide.cells.simple.SGCellSimpleModel
import nz.co.belretro.droidbusinessbanking.R
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money.CurrencyPrefix
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money.CurrencySuffix
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money.NegativeAmountSymbol
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money.ThousandsSeparator
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment.PaymentStatus.AuthorisationRequired
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment.PaymentStatus.Retrying
import nz.co.belretro.droidbusinessbanking.common.features.firebasemessaging.providers.contracts.IPushNotificationSubscriptionProvider
import nz.co.belretro.droidbusinessbanking.features.sharedpreferences.logic.BusinessSharedPreferenceKey
import org.joda.time.LocalDate
import org.greenrobot.eventbus.Subscribe

/**
 * The constructor takes one provider per data source. Each fetch registers a callback on its
 * provider before triggering that provider, so loadPaymentData calls them in set-then-fetch pairs.
 */
class AuthorisePaymentListViewLogic(
        app: Application,
        val context: Context,
        val analyticsProvider: LogSink,
        private val authorisedPaymentsRequestProvider: AuthorisePaymentsDataSource,
        private val sameDayClearedPaymentListRequestProvider: PaymentAuthorisationView,
        private val sessionProvider: SessionState,
        private val whatsNewProvider: IntentNavigator,
        @JvmField val pushNotificationSubscriptionProvider: IPushNotificationSubscriptionProvider,
        private val sharedPreferencesProvider: PreferenceStore,
        private val crashlyticsProvider: ErrorLogger,
        private val eventBusProvider: EventHandler,
        private val automaticPaymentListProvider: AutomaticPaymentsDataSource
) : AndroidViewModel(app), EventHandler.Marker, LifecycleObserver {
    /**
     * The result of one payment fetch. A non-null errorData marks that list as failed and adds to
     * failedPaymentLists. payments defaults to empty, so a failed fetch can still be merged
     * without null checks.
     */
    data class PaymentResponseData(
            val payments: List<BasePayment> = listOf(),
            val errorData: ErrorData? = null)

    /**
     * The result of the subscription lookup. If response or its subscriptionList is null,
     * loadPaymentData logs errorData's message instead of deciding whether to show the prompt.
     */
    data class PushNotificationSubscriptionResponseData(
            val response: SubscriptionBundle? = null,
            val errorData: ErrorData? = null)

    /**
     * When a fetch fails, errorMessage is wrapped in a Throwable and passed to
     * crashlyticsProvider.logException.
     */
    data class ErrorData(
            val errorCode: Int,
            val errorMessage: String,
            val isFatalError: Boolean)

    /**
     * Observable state bound by the screen. It is written from coroutines on Dispatchers.Main and
     * from listener callbacks.
     */
    class ListState {
        /**
         * isErrorVisible and errorMessage drive the summary error banner. They are reset at the
         * end of every load, and at the start of a pull refresh.
         */
        @JvmField val isErrorVisible = ObservableBoolean(false)
        @JvmField val errorMessage = ObservableField("")
        /**
         * false while a normal load runs and true once it ends, so pull-to-refresh is only offered
         * after a normal load has finished.
         */
        @JvmField val isPullRefreshVisible = ObservableBoolean(false)
        /**
         * true for the whole of a pull refresh. While it is true, both uiResumed and
         * onPaymentUpdatedEvent skip their reload.
         */
        @JvmField val isPullRefreshing = ObservableBoolean(false)
        @JvmField val isDialogLoadingVisible = ObservableBoolean(false)
        /**
         * Only reportSubscriptionFailure writes this flag, and it only clears it.
         */
        @JvmField val isLoading = ObservableBoolean(false)
        /**
         * Cleared and refilled on every load, with no suspension point between the clear and the
         * refill.
         */
        @JvmField val listItems: ObservableList<SGCellModel> = ObservableArrayList()
    }

    /**
     * The payload for paymentDetailsItemSelected. The child fragment and activity classes are each
     * nullable.
     */
    data class PaymentDetailsData(
        val paymentId: String, val sourceScreen: String,
        val childFragmentClass: Class<out PaymentDetailsBaseFragment>?, val childActivityClass: Class<out Activity>?,
        val requestCode: Int)

    /**
     * Exposes the SingleLiveEvent fields typed as LiveData, so observers receive events through
     * the read-only LiveData type.
     */
    data class Events(
            val uiStateTransition: LiveData<Void>,
            val paymentDetailsItemSelected: LiveData<PaymentDetailsData>,
            val authorisedThisSessionItemSelected: LiveData<Void>,
            val pullRefreshFinished: LiveData<Void>,
            val notificationSubscriptionPromptVisible: LiveData<Boolean>,
            val notificationSubscriptionStatusTickAnimation: LiveData<Void>,
            val dialogError: LiveData<String>,
            val listDataChanged: LiveData<Void>
    )

    /**
     * Separate subclasses let cells be told apart by type. Their text and styling are set where
     * loadPaymentData creates them.
     */
    class FooterCellModel : SGCellSimpleModel()
    class NoPaymentsCellModel : SGCellSimpleModel()
    class OverdueHeaderModel : SGCellSectionHeaderModel()
    class PaymentDateHeaderModel : SGCellSectionHeaderModel()

    /**
     * The row that counts items authorised this session. It is added only when
     * sessionProvider.recentItems is non-empty.
     */
    class AuthorisedThisSessionItemModel : SGCellFlexiModel(null)

    /**
     * Derived from the counts of fetched and failed lists. For example, 1 failure out of 3 gives
     * SOME_FAILED, 2 out of 2 gives ALL_FAILED, and 0 failures gives NONE.
     */
    enum class ErrorSummary {
        NONE,
        ALL_FAILED,
        SOME_FAILED
    }

    @JvmField val listState = ListState()
    /**
     * Fired at the start of each load, again after the list is rebuilt, and on a subscription
     * failure.
     */
    val uiStateTransition = SingleLiveEvent<Void>()
    val paymentDetailsItemSelected = SingleLiveEvent<PaymentDetailsData>()
    val authorisedThisSessionItemSelected = SingleLiveEvent<Void>()
    val pullRefreshFinished = SingleLiveEvent<Void>()
    val notificationSubscriptionPromptVisible = SingleLiveEvent<Boolean>()
    val notificationSubscriptionStatusTickAnimation = SingleLiveEvent<Void>()
    val dialogError = SingleLiveEvent<String>()
    val listDataChanged = SingleLiveEvent<Void>()
    /**
     * Built from the same instances as the fields above, so posting to a field is seen through
     * events.
     */
    val events = Events(uiStateTransition, paymentDetailsItemSelected, authorisedThisSessionItemSelected, pullRefreshFinished, notificationSubscriptionPromptVisible, notificationSubscriptionStatusTickAnimation, dialogError, listDataChanged)
    /**
     * The parent of every coroutine launched from coroutineScope.
     */
    private val job = Job()
    /**
     * Runs on Dispatchers.Main, so code resumed after each await updates observables and
     * SingleLiveEvents on the main thread.
     */
    @JvmField val coroutineScope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Handles the result of a subscription update. It counts as success only when the returned
     * subscription type matches the READY_FOR_AUTH code, and every other outcome goes to
     * reportSubscriptionFailure.
     */
    @JvmField val pushNotificationSubscriptionListener = object : IPushNotificationSubscriptionProvider.NotificationHandler {
        override fun onSubscriptionsLoaded(subscriptionBundle: SubscriptionBundle) {
            val subscribeResult = subscriptionBundle.subscribeResult
            // A null anywhere in the safe-call chain makes subscriptionCode null. That null is
            // then compared as is.
            val subscriptionCode = subscribeResult?.subscription?.subscriptionType?.id
            if (subscriptionCode == IPushNotificationSubscriptionProvider.NotificationType.READY_FOR_AUTH.subscriptionCode) {
                analyticsProvider.logWarning("AuthorisePushNotification", "SubscribeSuccess")
                // The same preference that loadPaymentData sets when it shows the prompt is also
                // set on a successful subscribe.
                sharedPreferencesProvider.putBoolean(BusinessSharedPreferenceKey.NOTIFICATIONS_PROMPT_SHOWN, true)
                notificationSubscriptionStatusTickAnimation.value = null
            } else {
                analyticsProvider.logWarning("AuthorisePushNotification", "SubscribeFailure")
                // A response did arrive here, but for a different subscription type, so it is
                // reported as a failure.
                reportSubscriptionFailure("Incorrectly received a different successful subscription response when subscribing for authorise notifications.")
            }
        }

        override fun onRegistrationFailed(errorCode: Int, errorMessage: String) {
            analyticsProvider.logWarning("AuthorisePushNotification", "SubscribeFailure")
            reportSubscriptionFailure(errorMessage)
        }

        override fun onUpdateFailed(errorCode: Int, errorMessage: String, subscriptionType: String) {
            analyticsProvider.logWarning("AuthorisePushNotification", "SubscribeFailure")
            reportSubscriptionFailure(errorMessage)
        }

        // Shared by all three failure paths. It shows a localised dialog message to the user,
        // while the raw message only goes to the crash log.
        private fun reportSubscriptionFailure(errorMessage: String) {
            uiStateTransition.value = null
            listState.isLoading.set(false)
            dialogError.value = context.getString(R.string.AuthorisePaymentList_SubscriptionErrorMessage)
            crashlyticsProvider.logException(Throwable(errorMessage))
        }
    }

    /**
     * Reloads only when no pull refresh is running. A normal load still in progress does not block
     * this reload.
     */
    @Subscribe
    fun onPaymentUpdatedEvent(event: PaymentUpdatedEvent) {
        if (!listState.isPullRefreshing.get()) {
            loadPaymentData(false)
        }
    }

    /**
     * Registering here is what lets onPaymentUpdatedEvent receive events. uiDestroyed undoes the
     * registration. sessionProvider.reset() runs on every creation.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun uiCreated() {
        analyticsProvider.logInfo("AuthoriseList")
        eventBusProvider.addListener(this)
        sessionProvider.reset()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun uiDestroyed() {
        eventBusProvider.removeListener(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun uiResumed() {
        // No reload happens while the session is stale or while a normal load is still marked in
        // progress.
        // The session's invalidated flag (isChecked) marks it stale.
        if (!sessionProvider.isChecked() && !listState.isDialogLoadingVisible.get() && !listState.isPullRefreshing.get()) {
            // A reload triggered by resume is always a normal load, so the loading dialog shows
            // and pull-to-refresh is hidden.
            loadPaymentData(false)
        }
    }

    /**
     * isPullRefresh picks which set of loading flags is shown and cleared, and whether the
     * subscription check runs. The two counters are local and captured by the launched coroutine,
     * which updates them as it decides which fetches to start.
     */
    fun loadPaymentData(isPullRefresh: Boolean) {
        // Counts only the payment fetches: authorised always, same-day cleared when
        // hasNotifications, and automatic when isAccountLocked. It therefore ends between 1 and 3.
        // The subscription fetch is never counted.
        var totalPaymentLists = 0
        var failedPaymentLists = 0
        uiStateTransition.value = null
        // A normal load sets isDialogLoadingVisible for its whole run. uiResumed checks that flag, so
        // resuming during a load does not start a second one. A pull refresh sets isPullRefreshing
        // instead and clears any earlier error first.
        if (!isPullRefresh) {
            listState.isDialogLoadingVisible.set(true)
            listState.isPullRefreshVisible.set(false)
        } else {
            // errorMessage is cleared to null here, while the end of a load sets it to an empty
            // string.
            listState.errorMessage.set(null)
            listState.isErrorVisible.set(false)
            listState.isPullRefreshing.set(true)
        }
        // Everything after each await runs on the main thread, so the list rebuild and state
        // updates are not interleaved with callbacks.
        coroutineScope.launch {
            ++totalPaymentLists
            // async starts the fetch at once. Setting the callback before fetchPayments means a
            // response cannot arrive before the continuation is wired to it.
            val authorisedDeferred = coroutineScope.async {
                // The provider must call back exactly once. Without a callback this await never
                // completes and the loading flags stay set, and a second resume of a continuation
                // throws IllegalStateException.
                suspendCoroutine<PaymentResponseData> { continuation ->
                    authorisedPaymentsRequestProvider.setCallback(AuthorisePaymentsResumeCallback(continuation))
                    authorisedPaymentsRequestProvider.fetchPayments()
                }
            }

            // The same-day cleared list is fetched only when the session reports notifications,
            // and showLoading is the call that triggers it.
            val sameDayClearedDeferred = if (sessionProvider.hasNotifications()) {
                ++totalPaymentLists
                coroutineScope.async {
                    suspendCoroutine<PaymentResponseData> { continuation ->
                        sameDayClearedPaymentListRequestProvider.setCallback(PaymentsFetchResumeCallback(continuation))
                        sameDayClearedPaymentListRequestProvider.showLoading()
                    }
                }
            } else null

            // The subscription check runs only on normal loads and when
            // whatsNewProvider.isReady(). Its result is never counted as a failed list.
            val subscriptionListDeferred = if (!isPullRefresh && whatsNewProvider.isReady()) {
                coroutineScope.async {
                    suspendCoroutine<PushNotificationSubscriptionResponseData> { continuation ->
                        pushNotificationSubscriptionProvider.setNotificationHandler(PushSubscriptionResumeCallback(continuation))
                        pushNotificationSubscriptionProvider.updateSubscriptionDetails(IPushNotificationSubscriptionProvider.NotificationType.READY_FOR_AUTH.subscriptionCode, "pushNotification")
                    }
                }
            } else null

            // Automatic payments are fetched only when sessionProvider.isAccountLocked is true.
            val automaticPaymentsListDeferred = if (sessionProvider.isAccountLocked) {
                ++totalPaymentLists
                coroutineScope.async {
                    suspendCoroutine<PaymentResponseData> { continuation ->
                        automaticPaymentListProvider.setCallback(PaymentListResumeCallback(continuation))
                        automaticPaymentListProvider.fetchAutomaticPayments()
                    }
                }
            } else null

            // Awaited in a fixed order. Because every fetch has already started, the total wait is
            // roughly the slowest fetch, not their sum.
            val authorisedPayments: PaymentResponseData = authorisedDeferred.await()
            if (authorisedPayments.errorData != null) {
                ++failedPaymentLists
                crashlyticsProvider.logException(Throwable(authorisedPayments.errorData.errorMessage))
            }

            val sameDayClearedPayments = sameDayClearedDeferred?.await()
            if (sameDayClearedPayments?.errorData != null) {
                ++failedPaymentLists
                crashlyticsProvider.logException(Throwable(sameDayClearedPayments.errorData.errorMessage))
            }

            val automaticPayments = automaticPaymentsListDeferred?.await()
            if (automaticPayments?.errorData != null) {
                ++failedPaymentLists
                crashlyticsProvider.logException(Throwable(automaticPayments.errorData.errorMessage))
            }

            // Keeps only automatic payments that carry an authorise link. The cast assumes every
            // item from this provider is an AutomaticPayment.
            val authoriseAutomaticPayments = mutableListOf<BasePayment>()
            automaticPayments?.payments?.forEach {
                if ((it as AutomaticPayment).hasAuthoriseLink()) {
                    authoriseAutomaticPayments.add(it)
                }
            }

            // Awaited after the payment lists, but only acted on after the list and loading flags
            // have been updated.
            val pushNotificationSubscriptions = subscriptionListDeferred?.await()

            // For payments that need authorisation or are retrying, replaces payeeName with the
            // productName of the session account at the payment's sequenceNumber. This changes the
            // payment objects in place, and a null account leaves the name unchanged.
            authorisedPayments.payments.forEach {
                if (it.paymentStatus == AuthorisationRequired || it.paymentStatus == Retrying) {
                    val account = sessionProvider.getAccountAt(it.sequenceNumber)
                    if (account != null) {
                        it.payeeName = account.productName
                    }
                }
            }

            // Merged in the order authorised, same-day cleared, automatic, then sorted by
            // BasePayment's natural ordering. Grouping under headings depends on that sort keeping
            // payments with the same heading next to each other.
            val paymentList = mutableListOf<BasePayment>()
            paymentList.addAll(authorisedPayments.payments)
            paymentList.addAll(sameDayClearedPayments?.payments ?: listOf())
            paymentList.addAll(authoriseAutomaticPayments)
            if (paymentList.size > 1) {
                paymentList.sort()
            }
            // The whole merged list is stored, including statuses that get no row below.
            sessionProvider.setScheduledPayments(paymentList)
            // The first branch is checked first, so with 2 lists and 2 failures the result is
            // ALL_FAILED. With 3 lists and 1 failure the result is SOME_FAILED.
            val errorSummary = when {
                totalPaymentLists == failedPaymentLists -> {
                    ErrorSummary.ALL_FAILED
                }
                totalPaymentLists > 0 && failedPaymentLists == 0 -> {
                    ErrorSummary.NONE
                }
                else -> {
                    ErrorSummary.SOME_FAILED
                }
            }

            // The loaded count is logged whenever at least one list succeeded. It counts every
            // merged payment, not only those shown.
            if (errorSummary != ErrorSummary.ALL_FAILED) {
                analyticsProvider.logError("AuthoriseList", "PaymentsLoaded", paymentList.size.toString())
            }
            val listItems = listState.listItems
            listItems.clear()

            val hasFetchErrors = errorSummary != ErrorSummary.NONE

            val listData = run {
                val items = mutableListOf<SGCellModel>()

                // If any items were authorised this session, an invisible header and a count row
                // come first. For example, 3 recent items give a badge of "3".
                val itemsAuthorisedThisSession = sessionProvider.recentItems ?: listOf()
                val totalAuthorisedThisSession = itemsAuthorisedThisSession.size
                if (totalAuthorisedThisSession > 0) {
                    val authorisedThisSessionItem = AuthorisedThisSessionItemModel()
                            .also {
                                it.subtitleText.set(context.getString(R.string.AuthorisePaymentList_PaymentsAuthorisedThisSession))
                                it.boldSubtitle.set(true)
                                it.badgeText.set(totalAuthorisedThisSession.toString())
                                it.badgeSize.set(R.font.serranopro_bold)
                                it.badgeStyle.set(R.drawable.chevron)
                            }
                    items.add(SGCellInvisibleSectionHeaderModel())
                    items.add(authorisedThisSessionItem)
                }

                // currentHeading remembers the last header added, so consecutive payments with the
                // same heading share one header.
                var currentHeading = ""
                val overdueHeaderText = context.getString(R.string.AuthorisePaymentList_ListHeadingOverdue)

                // With no payments, the "no payments" cell is shown only when every fetch
                // succeeded. Otherwise the error banner alone explains the empty list. A line
                // break separates it from the session row if that row is present.
                if (paymentList.isEmpty()) {
                    if (!hasFetchErrors) {
                        if (items.isNotEmpty()) {
                            items.add(SGCellSectionLineBreakModel())
                        }


                        items.add(NoPaymentsCellModel().apply {
                            title.set(context.getString(R.string.AuthorisePaymentList_NoPayments))
                            enabled.set(true)
                            titleStyle.set(R.font.serranopro_bold)
                        })
                    }
                } else {
                    paymentList.forEach {
                        // Only payments needing authorisation or retrying become rows. Other
                        // statuses are stored and counted but not shown.
                        if (it.paymentStatus == AuthorisationRequired || it.paymentStatus == Retrying) {
                            // "Today" comes from sessionProvider.lastUpdated, not from the device
                            // clock.
                            val paymentDate = LocalDate(it.paymentDate)
                            val today = LocalDate(sessionProvider.lastUpdated)
                            val paymentIsOverdue = paymentDate.isBefore(today)
                            // The heading is chosen in this order: same day as lastUpdated gives
                            // "due today", earlier gives the overdue text, a later date in the
                            // same year uses formatWeekdayDayMonth, and a later year uses
                            // formatWeekdayDate. A null format result becomes an empty argument.
                            val heading = if (paymentDate.toDateTimeAtStartOfDay().isEqual(today.toDateTimeAtStartOfDay())) {
                                // Payment is due today
                                context.getString(R.string.AuthorisePaymentList_ListHeadingDateDueToday)
                            } else {
                                // Payment is due in the future or overdue
                                if (paymentIsOverdue) {
                                    overdueHeaderText
                                } else if (paymentDate.year == today.year) {
                                    context.getString(R.string.AuthorisePaymentList_ListHeadingDateDueFuture, DateUtil.formatWeekdayDayMonth(paymentDate.toDate()) ?: "")
                                } else {
                                    context.getString(R.string.AuthorisePaymentList_ListHeadingDateDueFuture, DateUtil.formatWeekdayDate(paymentDate.toDate()) ?: "")
                                }
                            }

                            // A new header is added only when the heading changes. A line break
                            // goes between sections except next to the overdue section. For
                            // example, overdue, overdue, today gives one overdue header and then
                            // the today header with no break.
                            if (heading != currentHeading) {
                                if (items.isNotEmpty() && currentHeading != overdueHeaderText && heading != overdueHeaderText) {
                                    items.add(SGCellSectionLineBreakModel())
                                }
                                // Overdue sections get the orange header model, and every other
                                // heading gets the blue date header.
                                if (paymentIsOverdue) {
                                    items.add(OverdueHeaderModel().apply {
                                        leadingText.set(heading)
                                        paddingTop.set(R.color.SG_Orange)
                                        primaryTextColor.set(R.font.serranopro_bolditalic)
                                        backgroundColor.set(R.color.SG_Orange_Alpha90)
                                        primaryTextSize.set(R.drawable.sg_error_orange_dot)
                                    })
                                } else {
                                    items.add(PaymentDateHeaderModel().apply {
                                        leadingText.set(heading)
                                        paddingTop.set(R.color.SG_Blue)
                                    })
                                }
                                currentHeading = heading
                            }

                            // Wraps the payment itself, so a selected row can be traced back to
                            // its BasePayment.
                            items.add(PaymentDetailsItemModel(it).apply {
                                subtitleText.set(it.displayLabel)
                                subtitleTextColor.set(R.color.SG_Blue)
                                boldSubtitle.set(true)
                                captionText.set(it.describeType(context))
                                badgeColor.set(R.color.SG_Blue)
                                badgeSize.set(R.font.serranopro_bold)

                                // International payments show the target amount as currency code,
                                // a space, then the amount, for example "USD 1,250.00". The cast
                                // assumes isInternational implies a RatedPayment, and a null
                                // targetMoney gives an empty badge.
                                if (it.isInternational) {
                                    badgeText.set((it as RatedPayment).targetMoney.let { money ->
                                        if (money == null) "" else {
                                            "%s %s".format(
                                                    // For space between code and amount
                                                    money.currency.code,
                                                    money.formatWithoutCode(
                                                            CurrencyPrefix.Hide,
                                                            CurrencySuffix.Hide,
                                                            ThousandsSeparator.Show,
                                                            NegativeAmountSymbol.Show
                                                    )
                                            )
                                        }
                                    })
                                } else {
                                    // Domestic payments show the amount without a currency code,
                                    // or an empty badge when amount is null.
                                    badgeText.set(it.amount?.formatWithoutCode(
                                            CurrencyPrefix.Hide,
                                            CurrencySuffix.Hide,
                                            ThousandsSeparator.Show,
                                            NegativeAmountSymbol.Show
                                    ) ?: "")
                                }

                                // Status extras are only added for payments that are not selected.
                                if (!it.selected) {
                                    val item = it as DisplayablePayment

                                    // In the when below, the Retrying label takes priority over
                                    // the counter icons. twoOfTwo means 0 of 2 authorisations are
                                    // done, and oneOfTwo means 1 of 2. Any other required count
                                    // gets no icon.
                                    val shouldDisplayRetryingLabel = item.paymentStatus == Retrying
                                    val shouldHighlightDueDate = paymentIsOverdue && item.paymentStatus == AuthorisationRequired
                                    val statusMapper = item.statusMapper
                                    val twoOfTwo = 2 == statusMapper.requiredCount
                                            && 0 == statusMapper.authorisedCount
                                            && item.paymentStatus == AuthorisationRequired
                                    val oneOfTwo = 2 == statusMapper.requiredCount
                                            && 1 == statusMapper.authorisedCount
                                            && item.paymentStatus == AuthorisationRequired


                                    when {
                                        shouldDisplayRetryingLabel -> {
                                            linkSize.set(R.font.serranopro_regularitalic)
                                            linkColor.set(R.color.SG_Midblue)
                                            linkText.set(context.getString(R.string.AuthorisePaymentList_Retrying))
                                        }
                                        twoOfTwo -> {
                                            rightDetails.imageResource.set(R.drawable.authorise_0_of_2)
                                            rightDetails.isValid.set(true)
                                        }
                                        oneOfTwo -> {
                                            rightDetails.imageResource.set(R.drawable.authorise_1_of_2)
                                            rightDetails.isValid.set(true)
                                        }
                                    }
                                    // This check sits outside the when, so an overdue payment
                                    // needing authorisation gets the orange background as well as
                                    // any counter icon.
                                    if (shouldHighlightDueDate) {
                                        backgroundRes.set(R.drawable.borderless_button_ripple_orange)
                                    }
                                }
                            })
                        }
                    }
                }

                return@run items
            }

            // The whole rebuilt list is added in one call, right after the clear above.
            listItems.addAll(listData)
            // A 200 ms pause before the second transition. During it the loading flags are still
            // set, so no resume-triggered reload starts.
            delay(200)

            uiStateTransition.value = null
            // ALL_FAILED and SOME_FAILED map to different messages. NONE gives an empty string,
            // which hides the banner below.
            val summaryErrorMessage = when (errorSummary) {
                ErrorSummary.ALL_FAILED -> context.getString(R.string.AuthorisePaymentList_ErrorMessageTotalFailure)
                ErrorSummary.SOME_FAILED -> context.getString(R.string.AuthorisePaymentList_ErrorMessagePartialFailure)
                else -> ""
            }

            if (summaryErrorMessage.isEmpty()) {
                listState.isErrorVisible.set(false)
                listState.errorMessage.set("")
            } else {
                listState.isErrorVisible.set(true)
                listState.errorMessage.set(summaryErrorMessage)
                analyticsProvider.logError("AuthoriseList", "Error", summaryErrorMessage)
            }

            // Only the flags for this kind of load are reset. A normal load makes pull-to-refresh
            // available, and a pull refresh signals the view that it has finished.
            if (!isPullRefresh) {
                listState.isDialogLoadingVisible.set(false)
                listState.isPullRefreshVisible.set(true)
            } else {
                listState.isPullRefreshing.set(false)
                pullRefreshFinished.value = null
            }

            // The prompt is shown when the list of subscriptions is null or empty, or lacks
            // READY_FOR_AUTH, and the prompt-shown preference is set at the same time. When
            // subscriptionList is null, the error message, or an empty string, is logged instead.
            pushNotificationSubscriptions?.let {
                val subscriptionList = it.response?.subscriptionList
                if (subscriptionList != null) {
                    val subscriptionListItems = subscriptionList.subscriptions
                    if (subscriptionListItems.isNullOrEmpty() || !UiUtils.hasSubscription(IPushNotificationSubscriptionProvider.NotificationType.READY_FOR_AUTH, subscriptionList)) {
                        analyticsProvider.logWarning("AuthorisePushNotification", "ShowPrompt")
                        sharedPreferencesProvider.putBoolean(BusinessSharedPreferenceKey.NOTIFICATIONS_PROMPT_SHOWN, true)
                        notificationSubscriptionPromptVisible.value = true
                    }
                } else {
                    crashlyticsProvider.logException(Throwable(it.errorData?.errorMessage ?: ""))
                }
            }
            // Fired last on every load, after the list, flags and any prompt have been updated.
            listDataChanged.value = null
        }
    }

    /**
     * As a data class, two rows compare equal when they wrap equal payments.
     */
    data class PaymentDetailsItemModel(val payment: BasePayment) : SGCellFlexiModel(null)
}

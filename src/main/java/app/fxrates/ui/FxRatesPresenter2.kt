/*
 * Shows foreign-exchange rates for the current buy or sell mode and re-requests them from the rate
 * provider, either on demand or once per REFRESH_INTERVAL_MS through RefreshTimer. onRefresh asks
 * rateProvider to refresh, and the outcome comes back through FxRatesResultCallback. That callback
 * sorts the response with CurrencyOrder, maps it to FxRateItem rows with toRateList and pushes the
 * rows, a status label and the loading state to target. The mode field is shared state: it decides
 * both the rate column shown and the analytics label logged.
 */
package app.fxrates.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import analytics.tracking.LogSink
import app.banking.server.query.ResponseCallback
import app.fxrates.model.FxRateItem
import app.fxrates.model.FxRateViewState
import app.fxrates.model.FxRatesResponse
import app.fxrates.rates.contracts.FxRatesContract
import app.proxy.ServiceProxy
import time.clock.api.TimeSource
import nz.co.belretro.droidbusinessbanking.R
import nz.co.belretro.droidbusinessbanking.features.fxrates.logic.providers.FXRateMode
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import java.util.Comparator

/**
 * All view updates go through target, which this class does not declare and which is typed as
 * FxRatesView through the ServiceProxy base.
 */
class FxRatesPresenter2(
    val context: Context,
    @JvmField val rateProvider: FxRatesContract,
    val timestampProvider: TimeSource,
    val analyticsProvider: LogSink,
): ServiceProxy<FxRatesPresenter2.FxRatesView>(FxRatesView::class.java) {

    /**
     * toRateList reads mode each time it runs, so a mode change only affects lists built after it.
     */
    @JvmField var mode: FXRateMode = FXRateMode.Buy

    @JvmField var isLoading = false
    /**
     * When false, onRefresh does nothing at all, neither refreshing nor touching the loading
     * state.
     */
    @JvmField var attached = false
    var isRefreshing = false
    @JvmField val resultDelegate: FxRatesResultCallback = FxRatesResultCallback()

    /** Set once the Buy page has started the periodic refresh; onResume restarts it then. */
    @JvmField var started = false
    @JvmField var refreshActive = false
    /**
     * Timer-driven refreshes pass false to setLoading, unlike a refresh started with isRefresh
     * true.
     */
    @JvmField val refreshTask = Runnable { onRefresh(false) }
    @JvmField val refreshTimer = RefreshTimer()

    // The rate provider's handled flag is set while its request runs (markHandled on refresh).
    fun onRefresh(isRefresh: Boolean) {
        // A new request is sent only when the provider reports not handled; otherwise only the
        // loading state is set, so overlapping calls never start a second request.
        if (attached && !rateProvider.isHandled()){
            logAnalytics("BuyTabRefreshed", "SellTabRefreshed")
            target.setLoading(isRefresh)
            rateProvider.refresh()
        } else if(attached && rateProvider.isHandled()){
            target.setLoading(isRefresh)
        }
    }

    /** Runs the task every REFRESH_INTERVAL_MS on the main thread between start and stop. */
    inner class RefreshTimer {
        val handler = Handler(Looper.getMainLooper())
        var task: Runnable? = null
        /**
         * Each tick runs the task and then reposts itself, so the task repeats until stop removes
         * the pending tick.
         */
        val tick: Runnable = object : Runnable {
            override fun run() {
                task?.run()
                handler.postDelayed(this, REFRESH_INTERVAL_MS)
            }
        }

        fun start(task: Runnable) {
            // Removing any pending tick first means calling start twice leaves one chain of ticks,
            // not two.
            handler.removeCallbacks(tick)
            this.task = task
            refreshActive = true
            // The first run comes one full interval after start, not immediately.
            handler.postDelayed(tick, REFRESH_INTERVAL_MS)
        }

        /**
         * Only the pending tick is removed; task and refreshActive keep their values.
         */
        fun stop() = handler.removeCallbacks(tick)
    }

    fun logAnalytics(buyLog: String, sellLog: String) {
        when (mode) {
            FXRateMode.Buy -> analyticsProvider.logWarning("FXRates", buyLog)
            FXRateMode.Sell -> analyticsProvider.logWarning("FXRates", sellLog)
            else -> {}
        }
    }

    object CurrencyOrder {
        val currencyComparator = CurrencyComparator()
        class CurrencyComparator : Comparator<FxRatesResponse.FxRate> {
            // Ranked currencies sort by rank before all unranked ones, and unranked ones sort
            // alphabetically; for example USD against AUD gives 1 vs 2, USD against CHF gives -1,
            // and CHF against NZD falls to string comparison.
            override fun compare(o1: FxRatesResponse.FxRate?, o2: FxRatesResponse.FxRate?): Int {
                var result: Int
                if (o1 != null && o2 != null) {
                    result = when {
                        currencyRanks.containsKey(o1.secondaryCurrency) && currencyRanks.containsKey(o2.secondaryCurrency) ->
                            currencyRanks[o1.secondaryCurrency]!!.compareTo(
                                currencyRanks[o2.secondaryCurrency]!!)
                        currencyRanks.containsKey(o1.secondaryCurrency) && !currencyRanks.containsKey(o2.secondaryCurrency) -> -1
                        !currencyRanks.containsKey(o1.secondaryCurrency) && currencyRanks.containsKey(o2.secondaryCurrency) -> 1
                        else -> o1.secondaryCurrency.compareTo(o2.secondaryCurrency)
                    }
                } else {
                    // A null on either side compares as equal to anything.
                    result = 0
                }
                return result
            }
        }

        /**
         * EUR and GBP share rank 3 and compare equal; sortedWith is stable, so they keep their
         * order from the response.
         */
        val currencyRanks: Map<String, Int> = mapOf(
            "USD" to 1,
            "AUD" to 2,
            "EUR" to 3,
            "GBP" to 3,
            "JPY" to 4
        )
    }

    inner class FxRatesResultCallback: ResponseCallback<FxRatesResponse, Void> {
        override fun onSuccess(response: FxRatesResponse?) {
            val fxRatesResponse = response as FxRatesResponse?
            target.apply {
                showStatus(FxRateViewState().apply {
                    // The label is the updated-time string filled with the clock's current time,
                    // for example 02:05 PM under timeFormat.
                    label = String.format(
                        context.getString(R.string.FXRates_Updated_Time),
                        timestampProvider.now().toString(timeFormat))
                    visible = true
                })
                // A null response leaves the rates already shown in place, but the status and
                // loading state still update.
                fxRatesResponse?.let { showRates(fxRatesResponse.toRateList()) }
                hideLoading()
            }
        }

        override fun onFailure(code: Int, errorMessage: String, errorData: Void?) {
            target.apply {
                showStatus(FxRateViewState().apply {
                    label = errorMessage
                    visible = false
                })
                // Failure replaces the list with rows built from a freshly constructed response
                // and hides the status label.
                showRates(FxRatesResponse().toRateList())
                hideLoading()
            }
        }

        override fun onError(code: Int, errorMessage: String) {
            // Unlike the other two outcomes, an error neither updates the status nor calls
            // hideLoading.
            target.showError(code, errorMessage)
        }
    }

    fun FxRatesResponse.toRateList(): List<FxRateItem> {
        // An empty rate list returns a new empty list without sorting.
        if(fxRates.isEmpty()) return arrayListOf()
        return fxRates.sortedWith(CurrencyOrder.currencyComparator).map {
            (if (mode == FXRateMode.Buy) it.customerBuyRate else it.customerSellRate).run {
                // The third argument counts the digits after the decimal point; for a rate of
                // "0.6543" it is 6 - 1 - 1 = 4.
                FxRateItem(
                        it.secondaryCurrency,
                        this.toBigDecimal(),
                        this.length - this.indexOf(".") - 1)
            }
        }
    }

    companion object {
        /**
         * A 12-hour clock with an AM/PM marker, as used in the status label.
         */
        @JvmField
        val timeFormat: DateTimeFormatter = DateTimeFormat.forPattern("hh:mm a")

        /** The code names no interval; rates are re-read once a minute. */
        const val REFRESH_INTERVAL_MS = 60_000L
    }

    interface FxRatesView {

        fun showRates(rates: List<FxRateItem>)

        fun showStatus(state: FxRateViewState)

        fun showAmount(rate : Float)

        fun setLoading(refresh: Boolean)

        fun hideLoading()

        fun showError(code: Int, message: String?)
    }

}

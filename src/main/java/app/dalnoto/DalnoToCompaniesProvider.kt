/*
 * Requests the bill payee company list through ApiService and reports it to an attached
 * StreamListener as a DalnoToBase holding a list of PaymentRecord objects. attachListener must run
 * before refresh, because every callback reports straight to target. On success the response data
 * node goes through parseCompanies and the list is emitted with onItem. Parse failures become
 * onError with code 3, while server failures and warnings are passed on with their own code and
 * message.
 */
package app.dalnoto

import android.content.Context
import analytics.tracking.LogSink
import app.data.StreamSource.StreamListener
import app.network.api.contract.ApiService
import app.payments.model2.PaymentRecord
import app.zallenix.taxtype.selection.TaxTypeSelectionPresenter
import app.proxy.ServiceProxy
import app.proxy.WeakProxies
import nz.co.belretro.droidbusinessbanking.R
import plist.JsonObject
import java.text.ParseException

/**
 * Fetches the bill payee company list and emits it as a DalnoToBase. The list is stored under
 * the bundle key "BPCLBWKBPC", so readers must use the same key.
 */
class DalnoToCompaniesProvider(
    private val mContext: Context,
    private val mNetworkRequestProvider: ApiService,
    private val mAnalyticsProvider: LogSink
) : ServiceProxy<StreamListener<DalnoToBase>>(
    StreamListener::class.java as Class<StreamListener<DalnoToBase>>
), TaxTypeSelectionPresenter {
    /**
     * Replaces target with a WeakProxies wrapper around the listener, so callbacks from a refresh
     * already under way report to whichever listener is current when they arrive.
     */
    override fun attachListener(listener: StreamListener<DalnoToBase>) {
        target = WeakProxies.newProxy(listener, targetClass)
    }

    override fun refresh() {
        mNetworkRequestProvider.confirmPayment(
            "DalnoToCompanies",
            "/app/xml/v2/billpayee/listBillPayeeCompanies",
            "DalnoToCompanyListResponse",
            object : ApiService.ApiFullCallback {
                override fun onSuccess(
                    plistResponseDataNode: JsonObject,
                    plistResponseRootNode: JsonObject
                ) {
                    try {
                        val requestDomain =
                            parseCompanies(this@DalnoToCompaniesProvider, plistResponseDataNode)
                        val dalnoToBase = DalnoToBase()
                        dalnoToBase.bundle.putSerializable("BPCLBWKBPC", requestDomain)
                        target.onItem(dalnoToBase)
                    } catch (pe: ParseException) {
                        // The ParseException's own text is dropped; the listener always gets code
                        // 3 and the localized request-failed string.
                        target.onError(3, mContext.getString(R.string.DalnoToCompanyListProvider_RequestFailed))
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    // Server failures reach the listener with the server's code and message
                    // unchanged.
                    target.onError(code, message!!)
                }

                override fun onWarning(code: Int, message: String?) {
                    target.onWarning(code, message!!)
                }
            })
    }

    companion object {
        /**
         * Declared in the companion object, so it takes the provider explicitly to reach its
         * context and analytics sink for error logging.
         */
        @Throws(ParseException::class)
        private fun parseCompanies(
            provider: DalnoToCompaniesProvider,
            node: JsonObject
        ): ArrayList<PaymentRecord> {
            val list = ArrayList<PaymentRecord>()

            val paymentListNodes = node.getArray("dalnoToCompanyList")
            // Only a missing array counts as an error: it is logged and then thrown with error
            // offset 0, whereas an empty array returns an empty list and is emitted as normal.
            if (paymentListNodes == null) {
                provider.mAnalyticsProvider.logEvent(
                    "DalnoToCompanyListProvider",
                    provider.mContext.getString(R.string.DalnoToCompanyListProvider_ParseError)
                )
                throw ParseException("There are no data for payee company list", 0)
            } else {
                for (paymentNode in paymentListNodes) {
                    // Every entry must be a JsonObject. Any other entry throws
                    // ClassCastException, which the ParseException handler does not catch.
                    val companyNode = paymentNode as JsonObject
                    // Each entry's companyName becomes recordName and companyCode becomes
                    // recordId, and the response order is kept.
                    val payment = PaymentRecord()
                    payment.recordName = companyNode.getString("companyName")
                    payment.recordId = companyNode.getInt("companyCode")
                    list.add(payment)
                }

                return list
            }
        }
    }
}

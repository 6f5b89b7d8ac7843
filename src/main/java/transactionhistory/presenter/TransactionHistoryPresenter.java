/*
 * Loads an account's transaction history page by page and hands the combined result to the
 * subscribed callback. loadTransactions resets the state and asks for the last year through
 * requestTransactions, which registers the shared callback and sends the first query. Each
 * successful response is parsed and appended to transactionHistory, and the callback follows the
 * next link until pageLimit pages have arrived or no link remains. A first 400 error starts one
 * retry over 90 days with a single page, and a second 400 is reported as too many transactions.
 * Every outcome reaches the subscriber through target, which subscribe sets.
 */
package transactionhistory.presenter;

import android.content.Context;

import app.core.DateUtil;
import app.data.ListenableSource;
import app.banking.server.query.RestApiPresenter;
import app.network.api.contract.AuthRequests;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import analytics.tracking.ErrorLogger;
import analytics.tracking.LogSink;
import app.transactions.dto.LinkDto;
import app.transactions.dto.TransactionHistoryDto;
import app.transactions.dto.TransactionLinksDto;
import transactionhistory.presenter.contract.TransactionHistoryContract;

import java.text.SimpleDateFormat;

import com.google.gson.GsonBuilder;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.transactionhistory.model.DateTimeStampDeserializer;
import nz.co.belretro.droidbusinessbanking.common.framework.networkrequest.logic.providers.AccessToken;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;

public final class TransactionHistoryPresenter extends ServiceProxy<ListenableSource.Callback<TransactionHistoryDto>>
        implements TransactionHistoryContract {

    public final Context context;
    public final AuthRequests networkRequestProvider;
    public final LogSink analyticsProvider;
    public final ErrorLogger crashlyticsProvider;
    public final AuthRequests.AuthFailureCallback callback;

    /**
     * Collects the transactions of every page in the current load; it is replaced by an empty one
     * on each new load and on the retry.
     */
    public TransactionHistoryDto transactionHistory;
    /**
     * Kept so that the 400 retry can repeat the query for the same account.
     */
    public String accountId;
    /**
     * pagesLoaded counts parsed pages against pageLimit; requestTransactions resets both before
     * each query.
     */
    public int pagesLoaded;
    public int pageLimit;
    /**
     * Set by the first 400 so that a second 400 ends the load instead of retrying again;
     * loadTransactions clears it.
     */
    public boolean retried;

    @SuppressWarnings("unchecked")
    public TransactionHistoryPresenter(final Context context,
                                       final AuthRequests networkRequestProvider,
                                       final LogSink analyticsProvider,
                                       final ErrorLogger crashlyticsProvider) {
        // The raw Class cast is needed because a parameterized type has no class literal;
        // subscribe later builds its proxy from this class.
        super((Class<ListenableSource.Callback<TransactionHistoryDto>>) (Class) ListenableSource.Callback.class);
        this.context = context;
        this.networkRequestProvider = networkRequestProvider;
        this.analyticsProvider = analyticsProvider;
        this.crashlyticsProvider = crashlyticsProvider;
        this.transactionHistory =
                new TransactionHistoryDto(null, null, 3);
        ((RestApiPresenter) this.networkRequestProvider).accessTokenVersion = AccessToken.AccessTokenVersion.V3;
        this.callback = new AuthRequests.AuthFailureCallback() {


            // Every response body arrives here and is parsed as one page. This
            // is the path that accumulates results.
            @Override
            public void onSuccess(final String result) {
                TransactionHistoryDto data;
                try {
                    final GsonBuilder builder = new GsonBuilder();
                    // LocalDateTime fields in the page are parsed by DateTimeStampDeserializer.
                    builder.registerTypeAdapter(LocalDateTime.class, DateTimeStampDeserializer.instance);
                    data = builder.create().fromJson(result, TransactionHistoryDto.class);
                } catch (final Throwable e) {
                    transactionHistory.getTransactions().clear();
                    target.onFailure(500, context.getString(R.string.error_generic));
                    crashlyticsProvider.logException(e);
                    return;
                }
                // Appends this page's transactions, while only the latest page's links are kept.
                transactionHistory.getTransactions().addAll(data.getTransactions());
                transactionHistory.setLinks(data.getLinks());

                // Keep following the "next" link until the page limit is reached
                pagesLoaded++;
                // Example with pageLimit 3: after pages one and two pagesLoaded is 1 and then 2,
                // so the next href is requested; after page three it is 3 and the list is
                // delivered. A missing links or next object also ends the load early.
                if (pagesLoaded < pageLimit) {
                    final TransactionLinksDto links = data.getLinks();
                    if (links != null) {
                        final LinkDto next = links.getNext();
                        if (next != null) {
                            final String nextUrl = next.getHref();
                            // Sent with the same tag, so its response comes back through this same
                            // callback and is appended like the first page.
                            networkRequestProvider.login("TransactionHistory", nextUrl);
                            return;
                        }
                    }
                }
                target.onResult(transactionHistory);
            }

            @Override
            public void onError(final int errorCode, final String errorMessage) {
                if (errorCode == 400) {
                    if (retried) {
                        analyticsProvider.logEvent("Transactions", "Error400Repeat");
                        target.onFailure(errorCode, context.getString(R.string.TransactionList_TooManyTransactions));
                    } else {
                        // First 400: retry once with a 90-day range and a single page
                        analyticsProvider.logEvent("Transactions", "Error400");
                        retried = true;
                        String enterpriseAccountId = accountId;
                        transactionHistory = new TransactionHistoryDto(null, null, 3);
                        DateTime from = DateTime.now().minusDays(90);
                        DateTime to = DateTime.now().plusDays(1);
                        // requestTransactions sets pageLimit to 1 and pagesLoaded to 0, so the
                        // first page of the shorter range is delivered without following any next
                        // link.
                        requestTransactions(enterpriseAccountId, from, to, 0, 1);
                    }
                } else {
                    // Every other error code goes straight to the subscriber with the server's
                    // message.
                    target.onFailure(errorCode, errorMessage);
                }
            }
        };
    }

    @Override
    public void subscribe(final ListenableSource.Callback<TransactionHistoryDto> callback) {
        // Replaces any earlier subscriber; all later results and failures go through this proxy.
        target = WeakProxies.newProxy(callback, targetClass);
    }

    @Override
    public void loadTransactions(final String enterpriseAccountId, final int pageLimit) {
        // Clearing the flag lets each new load retry once on a 400, and the stored account lets
        // that retry repeat the query.
        retried = false;
        accountId = enterpriseAccountId;
        transactionHistory = new TransactionHistoryDto(null, null, 3);
        // The range runs from one year back to tomorrow, so today's transactions fall inside it.
        DateTime from = DateTime.now().plusYears(- 1);
        DateTime to = DateTime.now().plusDays(1);
        requestTransactions(enterpriseAccountId, from, to, 0, pageLimit);
    }

    public final void requestTransactions(final String enterpriseAccountId,
                                          final DateTime from,
                                          final DateTime to,
                                          final int offset,
                                          final int limit) {
        // Resetting here makes each query, including the retry, count its pages from zero.
        pagesLoaded = 0;
        this.pageLimit = limit;
        // The same callback object is registered again on every request.
        networkRequestProvider.registerCallback(callback);
        final SimpleDateFormat formatter = DateUtil.isoDate;
        final String format = "/v2/transactions" + "?from=%s&to=%s&offset=%d&limit=%d" + "&accountId=%s";
        // Dates are written with the pattern of DateUtil.isoDate through Joda's toString. The
        // query's limit is always 1000; the limit argument only caps how many pages are followed.
        final Object[] args = new Object[]{from.toString(formatter.toPattern()), to.toString(formatter.toPattern()), offset, 1000, enterpriseAccountId};
        final String tag = "TransactionHistory";
        networkRequestProvider.login(tag, String.format(format, args));
    }
}

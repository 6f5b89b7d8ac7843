/*
 * Fetches FX rates through an authenticated request and turns the reply into an FxRatesResponse
 * for its delegate. Construction asks the AuthRequests instance for a V3 token refresh. refresh
 * registers responseCallback and calls login with the FXRates name and the NZD rates path.
 * responseCallback parses the JSON with Gson and drops rates whose customer buy or sell value is
 * not above zero. It then reports either the non-empty result through onRatesLoaded or a
 * rates-unavailable error with code 3. Parse failures and empty replies are also logged as
 * metrics.
 */
package app.fxrates.rates;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import analytics.tracking.LogSink;
import app.fxrates.model.FxRatesResponse;
import app.fxrates.rates.contracts.FxRatesSource;
import app.network.api.contract.AuthRequests;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.framework.networkrequest.logic.providers.AccessToken;

import kotlin.jvm.internal.Intrinsics;

public final class FxRatesNetworkProvider extends ServiceProxy<FxRatesSource.FxRatesCallback> implements FxRatesSource {
    public final Context appContext;
    public final AuthRequests requestProvider;
    public final LogSink analytics;

    @Override
    public void refresh() {
        // Registered again on each refresh, before login starts the request.
        requestProvider.registerCallback(responseCallback);
        requestProvider.login("FXRates", "/v1/fxrates?currency=NZD");
    }

    public FxRatesNetworkProvider(@NonNull Context context,
                                  @NonNull AuthRequests networkRequestProvider,
                                  @NonNull LogSink analyticsProvider) {
        super(FxRatesSource.FxRatesCallback.class);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(networkRequestProvider, "networkRequestProvider");
        Intrinsics.checkNotNullParameter(analyticsProvider, "analyticsProvider");
        this.appContext = context;
        this.requestProvider = networkRequestProvider;
        this.analytics = analyticsProvider;
        networkRequestProvider.refreshToken(AccessToken.AccessTokenVersion.V3);
    }

    @Override
    public void setDelegate(@NonNull FxRatesCallback delegate) {
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        // target wraps the delegate in a proxy of targetClass, the FxRatesCallback type passed to
        // the superclass constructor.
        target = WeakProxies.newProxy(delegate, targetClass);
    }
    /**
     * The string delivered to onSuccess is parsed as the rates payload.
     */
    public final AuthRequests.AuthFailureCallback responseCallback = new AuthRequests.AuthFailureCallback() {
        @Override
        public void onSuccess(@NonNull String result) {
            Intrinsics.checkNotNullParameter(result, "result");
            FxRatesResponse fxRatesResponse = null;
            try {
                fxRatesResponse = new Gson().fromJson(result, FxRatesResponse.class);
                // A null parse result or an empty rate list counts as a parse error. Setting the
                // result to null makes the check below send error code 3.
                if ((fxRatesResponse == null) || (fxRatesResponse.getFxRates().isEmpty())) {
                    analytics.logMetric("FXRatesProvider", appContext.getString(R.string.FXRates_Provider_ParseError));
                    fxRatesResponse = null;
                } else {
                    // Strip out rates that have no value.
                    Iterable<FxRatesResponse.FxRate> fxRates = fxRatesResponse.getFxRates();
                    ArrayList fxRatesFilteredTo = new ArrayList();
                    for (FxRatesResponse.FxRate fxRate: fxRates) {
                        // Values are compared as BigDecimal, so a rate with buy 0.6123 and sell
                        // 0.6050 is kept, while a sell of 0 or below drops it. Any exception from
                        // building these values lands in the catch and fails the whole reply.
                        if ((new BigDecimal(fxRate.getCustomerBuyRate()).compareTo(BigDecimal.ZERO) > 0) && (new BigDecimal(fxRate.getCustomerSellRate()).compareTo(BigDecimal.ZERO) > 0)) {
                            fxRatesFilteredTo.add(fxRate);
                        }
                    }
                    Iterable fxRatesFiltered = fxRatesFilteredTo;
                    fxRatesResponse.setFxRates((List) fxRatesFiltered);
                }
            } catch (Exception exception) {
                analytics.logMetric("FXRatesProvider", appContext.getString(R.string.FXRates_Provider_ParseError));
                fxRatesResponse = null;
            }

            // Filtering can empty the list, so it is checked again here. For example, if every
            // rate has a zero sell value, the delegate gets error code 3.
            if ((fxRatesResponse != null) && (!fxRatesResponse.getFxRates().isEmpty())) {
                target.onRatesLoaded(fxRatesResponse);
            } else {
                target.onError(3, appContext.getString(R.string.FXRates_Provider_Rates_Unavailable));
            }
        }

        @Override
        public void onError(int errorCode, @NonNull String errorMessage) {
            Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
            // The upstream message is replaced with the rates-unavailable string. Only the error
            // code passes through.
            target.onError(errorCode, appContext.getString(R.string.FXRates_Provider_Rates_Unavailable));
        }
    };

}

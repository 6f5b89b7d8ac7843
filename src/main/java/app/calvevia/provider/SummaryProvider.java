/*
 * Fetches the tax certificate summary through ApiService and passes the outcome to the
 * StreamListener set with setCallback. load issues the request, and the response callback parses
 * success bodies with Gson and relays failures and warnings unchanged. setCallback therefore has
 * to run before the response arrives, or the result has no listener to reach.
 */
package app.calvevia.provider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import app.calvevia.model.TaxCertificateSummary;
import app.data.StreamSource.StreamListener;
import app.network.api.contract.ApiService;
import app.proxy.ServiceProxy;

/**
 * Loads the tax certificate summary; each load reports back to the callback through exactly one
 * of onItem, onError or onWarning.
 */
public class SummaryProvider extends ServiceProxy<StreamListener> {
    public final ApiService service;

    public SummaryProvider(@NonNull ApiService service) {
        super(StreamListener.class);
        this.service = service;
    }

    /**
     * Replaces any earlier callback; it is held weakly, so the caller keeps its own reference.
     */
    public void setCallback(StreamListener listener) {
        setTarget(listener);
    }

    public void load() {
        service.loadAccounts("TaxCertificates", "/api/documents/tax-certificates", new ApiService.ApiResponseCallback() {
            @Override
            public void onFailure(int status, @Nullable String statusMessage) {
                target.onError(status, statusMessage);
            }

            @Override
            public void onSuccess(@Nullable String result) {
                // Gson returns null for a null or empty body; that case still reaches onItem, as
                // an empty summary whose groups list is null. Malformed JSON throws
                // JsonSyntaxException here and does not reach onError.
                TaxCertificateSummary summary = new Gson().fromJson(result, TaxCertificateSummary.class);
                target.onItem(summary != null ? summary : new TaxCertificateSummary());
            }

            @Override
            public void onWarning(int warning, @Nullable String message) {
                target.onWarning(warning, message);
            }
        });
    }
}

/*
 * Loads the tax type configuration through ApiService and reports it to the TaxTypesListener held
 * in the ServiceProxy target. A successful response is parsed with Gson into a TaxTypeDTO list and
 * a TaxTypeData of period end dates. The dates are stored in the session only when there is at
 * least one tax type. Every outcome (success, parse error, server failure or warning) reaches
 * exactly one listener method, on whatever target is set when the response arrives.
 */
package app.zallenix.taxtype.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.account.session.SessionState;
import app.core.DateUtil;
import app.core.DebugLog;
import app.network.api.contract.ApiService;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import nz.co.belretro.droidbusinessbanking.features.zallenix.logic.models.TaxTypeDTO;

// class for tax types request to api
public class TaxTypesProvider extends ServiceProxy<TaxTypesProvider.TaxTypesListener> {

    /** Tax types results. */
    public interface TaxTypesListener {
        void onTaxTypesLoaded(@NonNull List<TaxTypeDTO> taxTypes);

        void onFailure(int code, @NonNull String message);
    }

    @NonNull
    public final Context context;
    public final SessionState sessionState;
    public final ApiService apiClient;

    public TaxTypesProvider(@NonNull Context context,
                            @NonNull SessionState sessionState,
                            @NonNull ApiService apiClient) {
        // Passes the listener interface, so the proxy target has that type.
        super(TaxTypesListener.class);
        this.context = context;
        this.sessionState = sessionState;
        this.apiClient = apiClient;
    }

    public void setListener(TaxTypesListener listener) {
        // Replaces target with a weak proxy of the given listener.
        this.target = WeakProxies.newProxy(listener, targetClass);
    }

    /**
     * Outcomes: a non-empty list stores the period end dates in the session (by tax period) and
     * leads to onTaxTypesLoaded; an empty list or any exception leads to onFailure(3); a server
     * failure or warning leads to onFailure with its message.
     */
    public void loadTaxTypes() {

        // request api
        apiClient.loadAccounts("TaxTypes",
                "/api/configuration/tax-types",
                new ApiService.ApiResponseCallback() {

                    // response received
                    @Override
                    public void onSuccess(@Nullable String response) {

                        // parse response
                        try {
                            // The whole body must be a JSON object; anything else throws and ends
                            // in the catch below.
                            JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                            // Arrays.asList wraps the parsed array in a fixed-size list, so
                            // listeners cannot add or remove entries.
                            List<TaxTypeDTO> taxTypes = Arrays.asList(new Gson().fromJson(json.get("taxTypes"), TaxTypeDTO[].class));

                            // the end dates of each tax period, keyed by the period the tax types name
                            TaxTypeData periods = new TaxTypeData();
                            // Each member of periodEndDates is one period: its name becomes the
                            // key, and its value must be an array of date strings.
                            for (Map.Entry<String, JsonElement> period : json.getAsJsonObject("periodEndDates").entrySet()) {
                                List<Date> dates = new ArrayList<>();
                                for (JsonElement date : period.getValue().getAsJsonArray()) {
                                    // Each string goes through DateUtil.parseIsoDate. A failure
                                    // here aborts the whole load, even when the tax types parsed.
                                    dates.add(DateUtil.parseIsoDate(date.getAsString()));
                                }
                                // A period named "P" with two date strings becomes the entry "P"
                                // mapped to a two-element list.
                                periods.taxEndPeriodDates.put(period.getKey(), dates);
                            }

                            // check if any element exists
                            if (taxTypes.isEmpty()) {
                                // Periods are parsed first, so even an empty list needs a
                                // well-formed periodEndDates to reach this branch.
                                target.onFailure(3, context.getString(R.string.general_fatal_error));
                            } else {
                                // Only a non-empty load replaces the stored periods, and they are
                                // stored before the listener hears of the tax types.
                                sessionState.setSelectedAccount(periods);
                                target.onTaxTypesLoaded(taxTypes);
                            }
                        } catch (Exception e) {
                            // Covers parsing and missing fields, so all of them end as code 3.
                            DebugLog.logThrowable(e);
                            target.onFailure(3, context.getString(R.string.general_fatal_error));
                        }
                    }

                    // error occured
                    @Override
                    public void onFailure(int code, @Nullable String errorMessage) {
                        // A message that StringUtil.isBlank reports as blank is replaced by
                        // error_generic; the server's code is passed on unchanged.
                        target.onFailure(code, StringUtil.isBlank(errorMessage) ? context.getString(R.string.error_generic) : errorMessage);
                    }

                    // warning occured
                    @Override
                    public void onWarning(int code, @Nullable String warningMessage) {
                        // Warnings are reported as failures too, with their own code. A blank
                        // message falls back to general_fatal_error, so a warning with code 5 and
                        // no text becomes onFailure(5) with that string.
                        target.onFailure(code, StringUtil.isBlank(warningMessage) ? context.getString(R.string.general_fatal_error) : warningMessage);
                    }
                });
        // end request api
    }
}

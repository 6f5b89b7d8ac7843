/*
 * Loads payment frequency options from the configuration endpoint and turns each option into a
 * KeyValuePair of id and description. It puts the store's selected item in front of the list,
 * saves the list in AppState, and then tells the listener through onLoading. An empty list or any
 * exception while parsing ends in onFailure with code 3 and the general fatal error text. A
 * transport failure goes to onFailure with its own code, and a warning goes to onSuccess.
 */
package app.payments.provider;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import app.core.DebugLog;
import app.network.api.contract.ApiService;
import app.payments.model3.FrequencyList;
import app.payments.model3.FrequencyOption;
import app.payments.model3.KeyValuePair;
import app.payments.ui.contract.PaymentListView;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.state.AppState;

import java.util.ArrayList;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

// class for payment frequencies request to api
public class PaymentFrequenciesProvider
        extends ServiceProxy<PaymentListView.PaymentListListener>
        implements PaymentListView {
    /**
     * Used only to resolve error strings from resources.
     */
    @NonNull
    public final Context context;
    /**
     * Gives the selected item placed first in the list and stores the finished frequency list.
     */
    public final AppState accountStore;
    public final ApiService apiClient;

    public PaymentFrequenciesProvider(@NonNull Context context,
                                      @NonNull AppState accountStore,
                                      @NonNull ApiService apiClient) {
        super(PaymentListView.PaymentListListener.class);
        this.context = context;
        this.accountStore = accountStore;
        this.apiClient = apiClient;
    }

    @Override
    public void setListener(PaymentListListener listener) {
        // Replaces the inherited target with a weak proxy around the given listener, so every
        // later callback from loadPayments reaches this listener.
        this.target = WeakProxies.newProxy(listener, targetClass);
    }

    @Override
    public void loadPayments() {

        // request api
        apiClient.loadAccounts("PaymentFrequencies",
                "/api/configuration/payment-frequencies",
                new ApiService.ApiResponseCallback() {

                    // response received
                    @Override
                    public void onSuccess(@Nullable String response) {

                        // parse response
                        try {

                            // get payment frequency model
                            Gson gson = new Gson();
                            // Gson returns null for a null or empty body. The list.frequencies
                            // access then throws, and the catch below reports it as a fatal error.
                            FrequencyList list = gson.fromJson(response, FrequencyList.class);

                            // extract payment frequency model entries to list
                            ArrayList<KeyValuePair> elements = new ArrayList<>();
                            // The response order is kept, and the selected item is added in front
                            // afterwards. For example, 4 frequencies from the server are stored as
                            // 5 entries, with the selected item at index 0.
                            for (FrequencyOption freq : list.frequencies) {
                                KeyValuePair pair = new KeyValuePair(freq.frequencyId, freq.frequencyDescription);
                                elements.add(pair);
                            }

                            // check if any element exists
                            if (elements.isEmpty()) {
                                // Code 3 marks a response that parsed but held no frequencies, so
                                // nothing is written to the store.
                                target.onFailure(3, context.getString(R.string.general_fatal_error));
                            } else {
                                // insert the store's selected item at the very front
                                elements.add(0, accountStore.getSelectedItem());

                                // save new entries to store
                                accountStore.setPaymentFrequencies(elements);

                                // notify listener to proceed
                                target.onLoading();
                            }
                        } catch (Exception e) {
                            // Catches every exception, including a missing frequencies array or a
                            // null entry, so the listener gets the same failure as for an empty
                            // list.
                            DebugLog.logThrowable(e);
                            target.onFailure(3, context.getString(R.string.general_fatal_error));
                        }
                    }

                    // error occured
                    @Override
                    public void onFailure(int code, @Nullable String errorMessage) {
                        // A null or blank server message is replaced with the generic error
                        // string, so the listener never sees an empty message here.
                        target.onFailure(code, StringUtil.isBlank(errorMessage) ? context.getString(R.string.error_generic) : errorMessage);
                    }

                    // warning occured
                    @Override
                    public void onWarning(int code, @Nullable String warningMessage) {
                        // give generic error message
                        target.onSuccess(code, StringUtil.isBlank(warningMessage) ? context.getString(R.string.general_fatal_error) : warningMessage);
                    }
                });
        // end request api
    }
}

/*
 * Fetches the device list from "/api/netguards" through ApiService.loadAccounts and reports one
 * result to the listener set by attachListener. onSuccess parses the body with Gson into
 * GarvelixDevices, keeps the devices that are both ENTRUST_TOKEN and PENDING, and branches on how
 * many remain. Zero or several matches are logged to analytics with distinct messages, but both
 * reach the listener as the same onError(7, general_fatal_error). Transport failures and warnings
 * pass through with fallback text for blank bodies.
 */
package app.garvelix.presenters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import analytics.tracking.LogSink;
import app.core.BundleWrapper;
import app.data.StreamSource;
import app.garvelix.model.GarvelixDevices;
import app.garvelix.presenters.views.DevicesView;
import app.network.api.contract.ApiService;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import data.model.SerializableModel;

import java.io.Serializable;
import java.util.ArrayList;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * Presenter that queries the garvelix devices and emits only when exactly one pending
 * ENTRUST_TOKEN device exists.
 */
public class GarvelixDevicesPresenter extends ServiceProxy<StreamSource.StreamListener> implements DevicesView {
    public final Context context;
    public final ApiService apiClient;
    public final LogSink analytics;

    public GarvelixDevicesPresenter(@NonNull Context context, @NonNull ApiService apiClient, @NonNull LogSink analytics) {
        super(StreamSource.StreamListener.class);
        this.context = context;
        this.apiClient = apiClient;
        this.analytics = analytics;
    }

    @Override
    public void attachListener(StreamSource.StreamListener listener) {
        target = WeakProxies.newProxy(listener, targetClass);
    }

    @Override
    public void loadDevices() {
        apiClient.loadAccounts("GarvelixDevicesQuery", "/api/netguards", new ApiService.ApiResponseCallback() {
            @Override
            public void onFailure(int statusCode, @Nullable String body) {
                // A blank body falls back to error_generic.
                target.onError(statusCode, StringUtil.defaultIfBlank(body, context.getString(R.string.error_generic)));
            }

            @Override
            public void onSuccess(@Nullable String body) {
                GarvelixDevices devices = new Gson().fromJson(body, GarvelixDevices.class);

                ArrayList<GarvelixDevices.GarvelixDevice> pendingGarvelixDevices = new ArrayList<>();
                for (GarvelixDevices.GarvelixDevice device : devices.devices) {
                    // Matches are exact and case-sensitive; with the constants on the left, a null
                    // type or status simply fails to match.
                    if ("ENTRUST_TOKEN".equals(device.deviceType) && "PENDING".equals(device.deviceStatus)) {
                        pendingGarvelixDevices.add(device);
                    }
                }

                // Example: two PENDING ENTRUST_TOKEN devices skip this branch and the next and
                // land in the last one, since the listener cannot be given a choice.
                if (pendingGarvelixDevices.isEmpty()) {
                    analytics.logDebug(context.getString(R.string.BusinessSecondFactorChallenge_ErrorNoPendingGarvelixDevicesFound));
                    target.onError(7, context.getString(R.string.general_fatal_error));
                } else if (pendingGarvelixDevices.size() == 1) {
                    BundleWrapper model = new SerializableModel<>();

                    // This assignment compiles only because GarvelixDevice is Serializable; it
                    // goes under the same "SDBWD" key the challenge presenter uses.
                    Serializable cs = pendingGarvelixDevices.get(0);
                    model.bundle.putSerializable("SDBWD", cs);

                    target.onItem(model);
                } else {
                    analytics.logDebug(context.getString(R.string.BusinessSecondFactorChallenge_ErrorMultiplePendingGarvelixDeviesFound));
                    target.onError(7, context.getString(R.string.general_fatal_error));
                }
            }

            @Override
            public void onWarning(int statusCode, @Nullable String body) {
                // Warnings use general_fatal_error as the fallback text.
                target.onWarning(statusCode, StringUtil.defaultIfBlank(body, context.getString(R.string.general_fatal_error)));
            }
        });
    }
}

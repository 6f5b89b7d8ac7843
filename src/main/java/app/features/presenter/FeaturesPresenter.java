/*
 * Loads the feature list from the server and reports the outcome to a view held behind a proxy
 * from WeakProxies. loadFeatures sends its request through ApiService. On success the JSON body
 * becomes a FeaturesResponse, its list is stored in features, and the view is told. Parse errors,
 * failures and warnings each become a view error call. setView and disconnect replace the proxy,
 * so callbacks that arrive after disconnect go to the empty proxy.
 */
package app.features.presenter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.DebugLog;
import app.features.model.FeaturesResponse;
import app.features.presenter.contract.FeaturesContract;
import app.network.api.contract.ApiService;
import app.proxy.WeakProxies;
import app.state.AppState;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.R;

public class FeaturesPresenter implements FeaturesContract {

    public FeaturesContract.FeaturesView view;
    @NonNull
    public final Context context;
    public final ApiService api;
    public final AppState settings;
    /**
     * Null until the first successful load; each later reply replaces the list rather than merging
     * into it.
     */
    public List<Object> features;

    public FeaturesPresenter(@NonNull Context context,
                             @NonNull ApiService api,
                             @NonNull AppState settings) {
        new ArrayList<>();
        this.context = context;
        this.api = api;
        this.settings = settings;
        // Starts with an empty proxy so callbacks that arrive before setView reach it instead of a
        // null field.
        this.view = WeakProxies.newEmptyProxy(FeaturesView.class);
    }

    @Override
    public void loadFeatures() {
        api.loadAccounts("FeatureStateGetFeatures",
                "/api/features",
                new ApiService.ApiResponseCallback() {
                    @Override
                    public void onSuccess(@Nullable String response) {
                        // A null success body is dropped: neither features nor the view is
                        // touched.
                        if (response != null) {
                            try {
                                // Excluding fields without @Expose matches the annotations in
                                // FeaturesResponse.
                                FeaturesResponse featuresResponse = new GsonBuilder()
                                        .excludeFieldsWithoutExposeAnnotation()
                                        .create()
                                        .fromJson(response, FeaturesResponse.class);

                                features = featuresResponse.getFeatures();
                                view.onFeaturesLoaded();
                            } catch (JsonParseException e) {
                                DebugLog.logThrowable(e);
                                // Malformed JSON is reported to the view as server error code 3
                                // with the general fatal-error string.
                                view.onServerError(3, context.getString(R.string.general_fatal_error));
                            }

                        }
                    }

                    @Override
                    public void onFailure(int errorCode, @Nullable String throwableMessage) {
                        // A null message becomes "" because the view's message parameter is
                        // @NonNull.
                        view.onServerError(errorCode, throwableMessage == null ? "" : throwableMessage);
                    }

                    @Override
                    public void onWarning(int warningCode, @Nullable String warningMessage) {
                        // Warnings go to onNetworkError, not onServerError, and a null message
                        // again becomes "".
                        view.onNetworkError(warningCode, warningMessage == null ? "" : warningMessage);
                    }
                }
        );

    }

    @Override
    public void setView(@Nullable FeaturesContract.FeaturesView view) {
        // The given view may be null; a new proxy wraps it and the previous proxy is dropped.
        this.view = WeakProxies.newProxy(view, FeaturesView.class);
    }

    /**
     * Swaps the placeholder view back in, as ServiceProxy does with its target.
     */
    @Override
    public void disconnect() {
        this.view = WeakProxies.newEmptyProxy(FeaturesView.class);
    }
}

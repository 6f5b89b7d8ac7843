/*
 * Sends a one-time challenge code for a device to the server and turns the outcome into calls on
 * the attached stream listener. submitChallenge wraps the code in a ChallengeResponses list,
 * serializes it with Gson and posts it through ApiService.saveCookies. The anonymous callback then
 * maps each outcome onto target, the listener that attachListener wraps via WeakProxies.newProxy.
 * Success yields onItem, failures yield onError, and server errors are sorted by reason into
 * onError or onWarning.
 */
package app.garvelix.presenters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import accounts.model.AccountData;
import app.core.BundleWrapper;
import app.data.StreamSource;
import app.garvelix.model.ChallengeResponses;
import app.garvelix.presenters.views.ChallengeView;
import app.network.api.contract.ApiService;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import data.model.SerializableModel;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

public class GarvelixChallengePresenter extends ServiceProxy<StreamSource.StreamListener> implements ChallengeView {
    public final ApiService apiClient;
    public final Context context;

    public GarvelixChallengePresenter(@NonNull Context context, @NonNull ApiService apiClient) {
        super(StreamSource.StreamListener.class);
        this.context = context;
        this.apiClient = apiClient;
    }

    @Override
    public void attachListener(StreamSource.StreamListener listener) {
        target = WeakProxies.newProxy(listener, targetClass);
    }

    @Override
    public void submitChallenge(@NonNull String deviceId, @NonNull String code) {
        final ChallengeResponses challengeResponses = new ChallengeResponses();
        challengeResponses.getChallengeResponses().add(code);

        // The body is the JSON object form of the responses list, which holds just this one code.
        String body = new Gson().toJsonTree(challengeResponses).getAsJsonObject().toString();

        // Path example: deviceId "d1" gives "/api/netguards/d1/challenge".
        apiClient.saveCookies("GarvelixChallenge", String.format("/api/netguards/%s/challenge", deviceId), body, new ApiService.ApiErrorCallback() {
            @Override
            public void onFailure(int statusCode, @Nullable String body) {
                target.onError(statusCode, StringUtil.defaultIfBlank(body, context.getString(R.string.error_generic)));
            }

            @Override
            public void onSuccess(@Nullable String response) {
                // The response body is not read; the listener gets a model holding a newly built
                // AccountData under key "SDBWD".
                BundleWrapper model = new SerializableModel<>();

                AccountData cs = new AccountData();
                model.bundle.putSerializable("SDBWD", cs);

                target.onItem(model);
            }

            @Override
            public void onServerError(int statusCode, @NonNull String reason, @Nullable String body) {
                // Reasons compare case-insensitively; an authentication failure keeps the server
                // status and reaches onError through onFailure.
                if ("garvelixAuthenticationFailed".equalsIgnoreCase(reason)) {
                    onFailure(statusCode, body);
                } else if ("garvelixAccessBlocked".equalsIgnoreCase(reason)) {
                    // Access blocked is reported with the fixed code 501557 in place of the server
                    // status.
                    onFailure(501557, body);
                } else {
                    // Any other reason is passed on as a warning with the original status.
                    onWarning(statusCode, body);
                }
            }

            @Override
            public void onWarning(int statusCode, @Nullable String body) {
                // Blank warning bodies fall back to general_fatal_error, unlike failures, which
                // use error_generic.
                target.onWarning(statusCode, StringUtil.defaultIfBlank(body, context.getString(R.string.general_fatal_error)));
            }
        });
    }
}

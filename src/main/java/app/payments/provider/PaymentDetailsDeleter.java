/*
 * Sends a verifyDevice request to a payments URL built from the account key, and routes the result
 * to the inherited StatementListener target. A success calls onLoading. A failure with code 1
 * calls onNameLoaded, and any other failure code calls onParticularsLoaded. A warning with code 10
 * calls onComplete, and any other warning code calls onFailure. A null message is always passed on
 * as an empty string.
 */
package app.payments.provider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.network.api.contract.ApiService;
import app.payments.ui.contract.StatementView;
import app.proxy.ServiceProxy;
import app.util.IntentBundleHelper;

// payment details deletion
public class PaymentDetailsDeleter
        extends ServiceProxy<StatementView.StatementListener>
        implements StatementView {

    public final ApiService apiClient;

    /**
     * Hands the listener interface class to ServiceProxy, which supplies the target used by the
     * callbacks below.
     */
    public PaymentDetailsDeleter(@NonNull ApiService apiClient) {
        super(StatementView.StatementListener.class);
        this.apiClient = apiClient;
    }

    @Override
    public void showStatement(@NonNull String accountKey) {

        // request api
        String url = IntentBundleHelper.concat("/api/payments/", accountKey);

        apiClient.verifyDevice("PaymentDetailsDelete", url,
                new ApiService.ApiResponseCallback() {

                    // payment deleted
                    @Override
                    public void onSuccess(@Nullable String response) {
                        target.onLoading();
                    }

                    // error occured
                    @Override
                    public void onFailure(int code, @Nullable String message) {
                        // Failure codes split into two listener methods: code 1 goes to
                        // onNameLoaded, and every other code goes to onParticularsLoaded.
                        switch (code) {
                            case 1:
                                target.onNameLoaded(message == null ? "" : message);
                                break;
                            default:
                                target.onParticularsLoaded(message == null ? "" : message);
                                break;
                        }
                    }

                    // server error occurred
                    @Override
                    public void onWarning(int code, @Nullable String message) {
                        switch (code) {
                            // Warning code 10 is treated as completion rather than as an error, so
                            // the listener does not get onFailure for it.
                            case 10:
                                target.onComplete();
                                break;
                            default:
                                target.onFailure(code, message == null ? "" : message);
                                break;
                        }
                    }
                });
        // end request api
    }
}

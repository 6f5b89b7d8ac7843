/*
 * Runs a LegacySoftTokenLogon with an access id, a customer number and a one-time code, then
 * reports to the OtpResultListener held in target. A successful logon is turned into a TokenRecord
 * for onOtpSuccess. A non-zero error code goes to onOtpError with the message, store URL and
 * execution key. The second callback given to execute sends the code and message to onOtpFailed.
 */
package app.login.presenter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logon.softtoken.LegacySoftTokenLogon;
import app.garvelix.data.TokenRecord;
import app.bank.business.mobile.common.features.logon.verification.view.prompt.OtpView;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;

public class PaymentPresenter extends ServiceProxy<OtpView.OtpResultListener> implements OtpView {

    /**
     * Associated context to provide system data
     */
    @NonNull
    public final Context context;

    /**
     * Creates a new {@code PaymentPresenter}
     *
     * @param context associated context
     */
    public PaymentPresenter(@NonNull Context context) {
        super(OtpView.OtpResultListener.class);
        this.context = context;
    }

    @Override
    public void attachOtpListener(@Nullable OtpResultListener listener) {
        // Callbacks read target when they run, so replacing the listener also redirects the
        // results of a logon already started.
        target = WeakProxies.newProxy(listener, targetClass);
    }

    @Override
    public void showOtpPrompt(@NonNull String accessId, @Nullable String customerNo, @NonNull String code) {
        final LegacySoftTokenLogon logon = new LegacySoftTokenLogon(context);

        logon.accessId = accessId;
        // The entered one-time code is sent as the logon password.
        logon.password = code;
        logon.subUserId = customerNo;

        logon.execute(new Runnable() {
            @Override
            public void run() {
                // This local code shadows the method parameter and holds the logon's error code;
                // zero means success.
                int code = logon.errorCode;

                if (code == 0) {
                    TokenRecord tokenRecord = new TokenRecord();
                    tokenRecord.customerNumber = logon.deviceId2;
                    tokenRecord.tokenSerial = logon.deviceStatus;
                    tokenRecord.phoneNumber = logon.deviceType;
                    tokenRecord.userId = logon.executionKey;
                    tokenRecord.expiryDate = logon.bypassDate;
                    tokenRecord.email = logon.registrationEmailAddress2;
                    tokenRecord.activationCode = logon.registrationPhoneNumber2;
                    tokenRecord.active = logon.authenticatorOnlyMode;

                    target.onOtpSuccess(tokenRecord);
                } else {
                    target.onOtpError(code, logon.errorMessage, logon.appStoreURL, logon.executionKey);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                target.onOtpFailed(logon.errorCode, logon.errorMessage);
            }
        });
    }
}

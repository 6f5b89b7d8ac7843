/*
 * Keeps the Android context and a LogSink for a payment authorisation screen, and gives
 * ServiceProxy the AuthorisationView class as its listener type.
 */
package app.payment.authorisation;

import android.content.Context;

import androidx.annotation.NonNull;

import analytics.tracking.LogSink;
import app.proxy.ServiceProxy;

public class PaymentAuthorisationProvider extends ServiceProxy<PaymentAuthorisationProvider.AuthorisationView>
    {
    public interface AuthorisationView
        {
        void showPayeeName(@NonNull String nickName);

        void showPayeeAccount(@NonNull String accountLabel);

        void showAmount(@NonNull String amount);

        void showCurrency(@NonNull String currencyName);

        void showReference(@NonNull String text);

        void showDate(@NonNull String date);

        void showMessage(String ratesMaybeChangedQuestion);
        }

    @NonNull
    public final Context context;
    /**
     * Held as given; the shown code only stores it.
     */
    public final LogSink configStore;

    public PaymentAuthorisationProvider( @NonNull Context context, @NonNull LogSink configStore)
        {
        // The view interface class goes to ServiceProxy before the fields are assigned.
        super(AuthorisationView.class);
        this.context = context;
        this.configStore = configStore;
        }
    }

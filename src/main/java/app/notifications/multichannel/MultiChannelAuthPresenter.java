/*
 * Presenter for multi-channel authentication notifications, built on ServiceProxy with
 * NotificationListener as the view contract. It holds the Context, analytics sink, an auth use
 * case and an event bus, and supplies a DetailsCallback for auth request details. A successful
 * result is wrapped in a MultiChannelAuthEvent and reported to the event bus; a failure is logged
 * to analytics; completion does nothing.
 */
package app.notifications.multichannel;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import analytics.tracking.LogSink;
import app.bank.business.mobile.common.features.multichannel.auth.AuthRequestDto;
import app.bank.business.mobile.common.features.multichannel.auth.MultiChannelAuthEvent;
import app.payments.detail.DetailsListener;
import app.payments.detail.PaymentDetailsListener;
import app.payments.events.handler.EventHandler;
import app.proxy.ServiceProxy;

public class MultiChannelAuthPresenter extends ServiceProxy<MultiChannelAuthPresenter.NotificationListener> {
    public final Context context;
    public final LogSink analytics;
    public final PaymentDetailsListener authUseCase;
    public final EventHandler eventBus;
    public final DetailsListener.DetailsCallback<AuthRequestDto> authCallback;

    public MultiChannelAuthPresenter(@NonNull final Context context, @NonNull final LogSink analytics, @NonNull final PaymentDetailsListener authUseCase, @NonNull final EventHandler eventBus) {
        super(NotificationListener.class);
        // The callback is created before the fields are assigned, but it reads them through the
        // outer instance only when invoked, by which point the constructor has finished.
        this.authCallback = new DetailsListener.DetailsCallback<AuthRequestDto>() {
            @Override
            public void onResult(@NonNull final AuthRequestDto authRequest) {
                MultiChannelAuthPresenter.this.eventBus.onEventCompleted(new MultiChannelAuthEvent(authRequest));
            }

            @Override
            public void onFailure(final int errorCode, @NonNull final String message) {
                // The failure is logged as one event whose detail reads, for code 500 and message
                // "Timeout", "Error code: 500, message: Timeout".
                MultiChannelAuthPresenter.this.analytics.logEvent("CommonFirebaseMessagingService_MultiChannelAuthRequest", String.format("Error code: %s, message: %s", errorCode, message));
            }

            @Override
            public void onComplete() {
            }
        };
        this.context = context;
        this.authUseCase = authUseCase;
        this.analytics = analytics;
        this.eventBus = eventBus;
    }

    public interface NotificationListener {
        /**
         * The view builds the notification from the given builder, optional title and message,
         * target URI and numeric id.
         */
        void showNotification(@NonNull final NotificationCompat.Builder builder, @Nullable final String title, @Nullable final String message, @NonNull final Uri uri, final int id);
    }
}

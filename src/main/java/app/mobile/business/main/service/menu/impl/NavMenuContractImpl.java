package app.mobile.business.main.service.menu.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import analytics.tracking.LogSink;
import app.account.session.SessionState;
import app.auth.contract.AuthenticationContract;
import app.bank.business.mobile.common.features.fenleto.navmenu.logic.presenter.contract.ActionRunnable;
import app.navmenu.NotificationChannelInitializer;
import app.network.api.contract.CookieSessionStore;
import app.state.AppState;

/**
 * What the hub runs each time it is created or comes back to the front: the notification channel
 * the pushes are shown on is made sure of.
 */
public class NavMenuContractImpl implements ActionRunnable {

    public final NotificationChannelInitializer channelInitializer;

    public NavMenuContractImpl(@NonNull Context context, @NonNull SessionState session, @NonNull AuthenticationContract authentication,
                               @NonNull LogSink analytics, @NonNull AppState authorisations, @NonNull CookieSessionStore cookies,
                               @NonNull NotificationChannelInitializer channelInitializer) {
        this.channelInitializer = channelInitializer;
    }

    @Override
    public void run() {
        channelInitializer.initialize();
    }
}

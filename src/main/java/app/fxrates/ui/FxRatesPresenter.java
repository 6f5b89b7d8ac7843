/*
 * Presenter for the exchange-rate screen, built on ServiceProxy with FxRatesListener as the view
 * contract. It keeps the Context, session state and analytics sink, a fixed list of rate modes and
 * the selected position. The listener declares what the view must support: errors, item selection,
 * rate options, loading indicators, rate updates, resource messages and opening activities.
 */
package app.fxrates.ui;

import android.app.Activity;
import android.content.Context;

import analytics.tracking.LogSink;
import app.account.session.SessionState;
import app.proxy.ServiceProxy;

import nz.co.belretro.droidbusinessbanking.features.fxrates.logic.providers.FXRateMode;

import kotlin.jvm.internal.Intrinsics;

public final class FxRatesPresenter extends ServiceProxy<FxRatesPresenter.FxRatesListener> {
    public final Context context;
    public final SessionState businessSession;
    public final LogSink analytics;
    /**
     * Always holds Buy at index 0 and Sell at index 1, so an index chosen by the view maps
     * directly to a mode.
     */
    public final FXRateMode[] rateModes;
    /**
     * Starts at 0, the first entry, until the presenter changes it.
     */
    public int selectedIndex;

    public FxRatesPresenter(final Context context, final SessionState businessSession, final LogSink analytics) {
        super(FxRatesListener.class);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(businessSession, "businessSessionProvider");
        Intrinsics.checkNotNullParameter(analytics, "analyticsProvider");
        this.context = context;
        this.businessSession = businessSession;
        this.analytics = analytics;
        this.rateModes = new FXRateMode[]{FXRateMode.Buy, FXRateMode.Sell};
    }

    public interface FxRatesListener {
        void showError(final String message);

        void setItemSelected(final int position, final boolean selected);

        /**
         * Receives both the currency names and the mode array so the view can build its choices
         * from the presenter's own order.
         */
        void showRateOptions(final String[] currencies, final FXRateMode[] modes);

        void showLoading();

        void hideLoading();

        void updateRate(final int position, final float value);

        void showMessageRes(final int messageRes);

        void openActivity(final Class<? extends Activity> activityClass);
    }
}

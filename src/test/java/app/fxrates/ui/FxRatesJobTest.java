package app.fxrates.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.di2.AppComponent;
import app.fxrates.model.FxRateItem;
import app.fxrates.model.FxRateViewState;
import app.logon.softtoken.LegacySoftTokenLogon;
import app.proxy.WeakProxies;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.features.fxrates.logic.providers.FXRateMode;
import server.BankServer;
import server.BankState;

/** The FX rates page's presenter, built from the component as the rates page builds it, reads /v1/fxrates behind the logon. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class FxRatesJobTest {

    private BankServer server;
    private final List<List<FxRateItem>> shown = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();
    private final FxRatesPresenter2.FxRatesView view = new FxRatesPresenter2.FxRatesView() {
        @Override public void showRates(List<FxRateItem> rates) { shown.add(rates); }
        @Override public void showStatus(FxRateViewState state) { calls.add("status " + state.visible); }
        @Override public void showAmount(float rate) { }
        @Override public void setLoading(boolean refresh) { calls.add("loading " + refresh); }
        @Override public void hideLoading() { calls.add("hide"); }
        @Override public void showError(int code, String message) { calls.add("error " + code); }
    };

    @Before
    public void logOn() throws Exception {
        server = BankServer.start(0);
        System.setProperty("server.baseUrl", server.baseUrl());
        ((AppComponent) BNZApplication.instance.appComponent).getNavigationStore().finishLoading();
        LegacySoftTokenLogon logon = new LegacySoftTokenLogon(RuntimeEnvironment.getApplication());
        logon.accessId = BankState.ACCESS_ID;
        logon.password = BankState.PASSWORD;
        boolean[] done = {false};
        logon.execute(() -> done[0] = true, () -> done[0] = true);
        waitFor(done);
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("server.baseUrl");
    }

    private static void waitFor(boolean[] done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);
    }

    private FxRatesPresenter2 page(FXRateMode mode) {
        AppComponent c = (AppComponent) BNZApplication.instance.appComponent;
        FxRatesPresenter2 presenter = new FxRatesPresenter2(c.contextProvider.get(), c.cardHelperStore.get(), c.deviceInfo.get(), c.analyticsProvider.get());
        presenter.target = WeakProxies.create(view, presenter.targetClass);
        presenter.mode = mode;
        presenter.attached = true;
        presenter.rateProvider.setDelegate(presenter.resultDelegate);
        return presenter;
    }

    private static List<String> text(List<FxRateItem> rates) {
        List<String> out = new ArrayList<>();
        for (FxRateItem r : rates) out.add(r.currencyCode + " " + r.formattedRate);
        return out;
    }

    @Test
    public void buyPageListsTheServerRatesRankedUsdAudThenEurAndGbp() throws Exception {
        FxRatesPresenter2 buy = page(FXRateMode.Buy);
        buy.onRefresh(true);
        for (int i = 0; i < 500 && shown.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("USD 0.6123", "AUD 0.9340", "GBP 0.4870", "EUR 0.5690"), text(shown.get(0)));
        assertEquals(List.of("loading true", "status true", "hide"), calls);

        // the sell page reads the other rate of each currency
        FxRatesPresenter2 sell = page(FXRateMode.Sell);
        sell.onRefresh(false);
        for (int i = 0; i < 500 && shown.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("USD 0.5871", text(shown.get(1)).get(0));
    }
}

package app.di.factory2;

import android.content.Context;

import app.accounts.features.EnabledAccountFeature;
import app.analytics.AnalyticsTracker;
import app.analytics.firebase.FirebaseAnalyticsLogger;
import app.banking.server.query.CookieManagerSessionStore;
import app.crypto.impl.RandomSeeder;
import app.di2.ProviderHolder;
import app.logging.DualErrorLogger;
import app.mobile.business.main.config.source.ConfigurationSource;
import app.settings.provider.SharedConfigurationImpl;
import device.info.ProductionDeviceInfo;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;

/**
 * The app module that every factory of this package is created with. It holds the stores the
 * component hands out; the session store, event bus, navigation, device registration and API
 * service are set once their classes are in the build.
 */
public final class Module extends ProviderHolder {
    public final ConfigurationSource configurationSource;

    public Module(ConfigurationSource configurationSource) {
        super(null, null, null, new SharedConfigurationImpl(), null, new CookieManagerSessionStore(), null, null,
                new StubImageLoader(), null, new RandomSeeder());
        this.configurationSource = configurationSource;
        Context context = BNZApplication.instance;
        buildHelper = new EnabledAccountFeature(context, new ProductionDeviceInfo(context));
        tokenStore = new DualErrorLogger(new AnalyticsTracker(context, buildHelper), new FirebaseAnalyticsLogger(context));
    }
}

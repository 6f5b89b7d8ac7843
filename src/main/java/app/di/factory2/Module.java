package app.di.factory2;

import app.di2.ProviderHolder;
import app.mobile.business.main.config.source.ConfigurationSource;

/**
 * The app module that every factory of this package is created with; the stores it holds are
 * set once the application can build them.
 */
public final class Module extends ProviderHolder {
    public final ConfigurationSource configurationSource;

    public Module(ConfigurationSource configurationSource) {
        super(null, null, null, null, null, null, null, null, null, null, null);
        this.configurationSource = configurationSource;
    }
}

package app.di.factory2;

import app.mobile.business.main.config.source.ConfigurationSource;

/**
 * The app module that every factory of this package is created with.
 */
public final class Module {
    public final ConfigurationSource configurationSource;

    public Module(ConfigurationSource configurationSource) {
        this.configurationSource = configurationSource;
    }
}

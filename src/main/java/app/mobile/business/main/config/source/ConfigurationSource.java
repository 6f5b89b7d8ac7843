package app.mobile.business.main.config.source;

/**
 * Source of the app configuration, handed to the DI module when the app component is built.
 */
public final class ConfigurationSource {
}

package app.config;

/**
 * The settings the HTTP client is built with.
 */
public interface ConfigurationProvider {
    boolean isSslProxyEnabled();

    String getUserAgent();

    long getTimeoutSeconds();

    boolean isProduction();
}

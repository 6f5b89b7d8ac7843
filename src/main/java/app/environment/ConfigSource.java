/*
 * Read-only settings the HTTP client factory consults; implementations decide every value, and
 * nothing here caches or checks them.
 */
package app.environment;

/**
 * Settings the HTTP client factory reads: timeouts, the user agent, and whether the build may trust
 * an SSL proxy (debug and not production).
 */
public interface ConfigSource {
    /** True on debug builds, where a trusted SSL proxy is allowed outside production. */
    boolean isBuildDebug();

    String getUserAgent();

    /** Seconds the client waits to connect and to read. */
    long getCacheTime();

    /** True in production. */
    boolean isConfigEnabled();
}

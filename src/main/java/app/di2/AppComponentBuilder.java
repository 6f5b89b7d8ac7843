package app.di2;

/**
 * Passed to the component's constructor next to the holder; the component needs nothing from it.
 */
public final class AppComponentBuilder {
}

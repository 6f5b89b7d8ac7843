/*
 * Holds the feature module passed to its constructor; the second argument is accepted and dropped,
 * so any value, null included, works.
 */
package app.mobile.business.main.feature.domain.component;

/**
 * The feature component, built once at start from its module; nothing is read from the builder.
 */
public final class DaggerFeatureComponent {
    public final FeatureModule featureModule;

    public DaggerFeatureComponent(FeatureModule featureModule, Object builder) {
        this.featureModule = featureModule;
    }
}

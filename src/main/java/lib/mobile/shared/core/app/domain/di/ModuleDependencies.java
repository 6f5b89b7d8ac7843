package lib.mobile.shared.core.app.domain.di;

/**
 * The dependencies shared modules take from the app component; the version check only needs it
 * to be present.
 */
public final class ModuleDependencies {
}

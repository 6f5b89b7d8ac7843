/*
 * Hands out the ChromePackageResolver from its provider as an Object, fetching it anew on each
 * get() call.
 */
package app.di.factory2;

import java.util.Objects;

import javax.inject.Provider;

import app.browser.ChromePackageResolver;

public final class ChromePackageResolverFactory implements Provider<Object> {

    public final Module module;
    public final Provider<ChromePackageResolver> provider1;

    public ChromePackageResolverFactory(Module module,
                                        Provider<ChromePackageResolver> provider1) {
        this.module = module;
        this.provider1 = provider1;
    }

    @Override
    public Object get() {
        // A null resolver is rejected here with a NullPointerException carrying the fixed message.
        return Objects.requireNonNull(
                provider1.get(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}

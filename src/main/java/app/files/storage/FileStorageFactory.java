/*
 * Builds a fresh FileStorage on every get, reading the Context from the injected provider at that
 * moment; the raw Provider type makes get return Object.
 */
package app.files.storage;

import android.content.Context;

import javax.inject.Provider;

public final class FileStorageFactory implements Provider {

    public final Provider<Context> contextProvider;

    public FileStorageFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        return (new FileStorage(context));
    }
}

package app.download.impl;

import app.network.api.contract.CookieSessionStore;
import d.a.a.a.g.d.r.a.files.FileStore;

import device.info.api.DeviceInfoApi;

import network.client.api.HttpClientProvider;

/**
 * Builds a new DownloadPresenter on each get(), pulling a fresh value from each of the four
 * providers. The payload provider supplies the HttpClientProvider. The constructor takes the
 * client provider first, then the cookie session store, file store and device info, in that order.
 */
public final class DownloadPresenterFactory implements javax.inject.Provider {

    public final javax.inject.Provider<HttpClientProvider> payload;

    public final javax.inject.Provider<CookieSessionStore> cookieStoreProvider;

    public final javax.inject.Provider<FileStore> fileStoreProvider;

    public final javax.inject.Provider<DeviceInfoApi> demoMode;

    public DownloadPresenterFactory(javax.inject.Provider<HttpClientProvider> payload, javax.inject.Provider<CookieSessionStore> cookieStoreProvider,
                                    javax.inject.Provider<FileStore> fileStoreProvider, javax.inject.Provider<DeviceInfoApi> demoMode) {
        this.payload = payload;
        this.cookieStoreProvider = cookieStoreProvider;
        this.fileStoreProvider = fileStoreProvider;
        this.demoMode = demoMode;
    }

    @Override
    public Object get() {
        return new DownloadPresenter(payload.get(), cookieStoreProvider.get(), fileStoreProvider.get(), demoMode.get());
    }

}

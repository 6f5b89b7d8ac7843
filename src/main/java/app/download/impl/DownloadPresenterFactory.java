package app.download.impl;

import app.network.api.contract.CookieSessionStore;
import d.a.a.a.g.d.r.a.files.FileStore;

import device.info.api.DeviceInfoApi;

import network.client.api.HttpClientProvider;

/**
 * Builds a new DownloadPresenter on every get, taking each dependency from its provider at that
 * moment.
 */
public final class DownloadPresenterFactory implements o.a.a {

    public final o.a.a<HttpClientProvider> payload;

    public final o.a.a<CookieSessionStore> cookieStoreProvider;

    public final o.a.a<FileStore> fileStoreProvider;

    public final o.a.a<DeviceInfoApi> demoMode;

    public DownloadPresenterFactory(o.a.a<HttpClientProvider> payload, o.a.a<CookieSessionStore> cookieStoreProvider,
                                    o.a.a<FileStore> fileStoreProvider, o.a.a<DeviceInfoApi> demoMode) {
        this.payload = payload;
        this.cookieStoreProvider = cookieStoreProvider;
        this.fileStoreProvider = fileStoreProvider;
        this.demoMode = demoMode;
    }

    @Override
    public Object get() {
        // Argument order matters: the constructor takes the client provider before the cookie
        // store.
        return new DownloadPresenter(payload.get(), cookieStoreProvider.get(), fileStoreProvider.get(), demoMode.get());
    }

}

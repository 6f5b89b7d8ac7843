/*
 * Downloads a file on an AsyncTask worker and reports to the attached callback on completion.
 * download creates one DownloadTask per call, handing it the current target, and passes the URL
 * and the value used to create the file as the two task parameters. In demo mode the body is the
 * "DocumentDownload" demo value instead of a network response. A result file is written through
 * FileStore and its URI string is passed to onSuccess; any null result leads to onFailure.
 */
package app.download.impl;

import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.download.api.DownloadView;
import app.network.api.contract.CookieSessionStore;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import d.a.a.a.g.d.r.a.files.FileStore;
import app.style.UiUtils;

import device.info.api.DeviceInfoApi;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.CookieManager;
import java.util.Map;

import network.client.api.HttpClientProvider;

import okhttp3.Request;
import okhttp3.Response;

public class DownloadPresenter extends ServiceProxy<DownloadView.DownloadCallback> implements DownloadView {

    public static class DownloadTask extends AsyncTask<String, Void, Uri> {

        public final CookieSessionStore cookieStorage;

        public final HttpClientProvider clientProvider;

        public final DownloadCallback view;

        public final FileStore fileStore;

        public final DeviceInfoApi demoMode;

        /**
         * Must be assigned before execute, as download does, because the network path iterates it.
         */
        public Map<String, String> headers;

        public DownloadTask(@NonNull final CookieSessionStore cookieStorage, @NonNull final HttpClientProvider clientProvider,
                            @NonNull final DownloadCallback view, @NonNull final FileStore fileStore,
                            @NonNull final DeviceInfoApi demoMode) {

            this.cookieStorage = cookieStorage;
            this.view = view;
            this.clientProvider = clientProvider;
            this.fileStore = fileStore;
            this.demoMode = demoMode;

        }

        @Override
        public Uri doInBackground(@NonNull final String... params) {
            try {
                if (demoMode.isDemoMode()) {
                    final String demoValue = demoMode.getDemoValue("DocumentDownload");
                    // getBytes() with no charset uses the platform default encoding.
                    final byte[] demoResponse = demoValue == null ? null : demoValue.getBytes();
                    if (demoResponse == null) {
                        return null;
                    }
                    final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(demoResponse);

                    // params[1] names the file; params[0], the URL, is ignored in demo mode.
                    final File mediaFile = fileStore.createFile(params[1]);

                    fileStore.writeStream(byteArrayInputStream, mediaFile);

                    return fileStore.getUri(mediaFile);
                } else {
                    final Request.Builder builder = new Request.Builder();

                    for (String headerKey : headers.keySet()) {
                        builder.addHeader(headerKey, headers.get(headerKey));
                    }

                    final Request request = builder.url(params[0]).build();

                    // Each request gets a fresh CookieManager whose store is handed to
                    // cookieStorage before the client is built with that manager.
                    final java.net.CookieManager cookieManager = new CookieManager();
                    cookieStorage.save(cookieManager.getCookieStore());

                    final Response response = clientProvider.createClient(true, cookieManager).newCall(request).execute();

                    try {
                        // Only status 200 with a readable body produces a file; any other response
                        // returns null and so reaches onFailure.
                        if (response.code() == 200 && response.body() != null && response.body().source() != null && response.body().byteStream() != null) {
                            final File file = fileStore.createFile(params[1]);

                            fileStore.writeStream(response.body().byteStream(), file);

                            return fileStore.getUri(file);
                        }

                        return null;
                    } finally {
                        // Closing in finally releases the connection whether or not a file was
                        // written.
                        response.close();
                    }
                }
            } catch (@NonNull final FileNotFoundException e) {
                UiUtils.logException("DownloadProvider", e, "File download failed");

                return null;
            } catch (@NonNull final IOException e) {
                UiUtils.logException("DownloadProvider", e, "File download failed");

                return null;
            }
        }

        @Override
        public void onPostExecute(@Nullable final Uri uri) {
            if (uri != null) {
                view.onSuccess(uri.toString());
            } else {
                view.onFailure();
            }
        }

    }

    public final CookieSessionStore headers;

    public final HttpClientProvider clientProvider;

    public final FileStore fileStore;

    public final DeviceInfoApi demoMode;

    public DownloadPresenter(@NonNull final HttpClientProvider clientProvider, @NonNull final CookieSessionStore headers,
                             @NonNull final FileStore fileStore, @NonNull final DeviceInfoApi demoMode) {
        super(DownloadCallback.class);

        this.headers = headers;
        this.fileStore = fileStore;
        this.clientProvider = clientProvider;
        this.demoMode = demoMode;
    }

    @Override
    public void download(@NonNull final String path, @NonNull final String mime, @NonNull final Map<String, String> customHeaders) {
        // The task keeps the target current at this moment, so a later attachView does not
        // redirect a download already started.
        final DownloadTask task = new DownloadPresenter.DownloadTask(headers, clientProvider, target, fileStore, demoMode);

        task.headers = customHeaders;
        // params[0] is the path used as the request URL and params[1] is the mime value passed to
        // createFile.
        task.execute(path, mime);
    }

    @Override
    public void attachView(final DownloadCallback callback) {
        // Replaces target for downloads started after this call.
        this.target = WeakProxies.newProxy(callback, targetClass);
    }
}

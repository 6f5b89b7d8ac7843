/*
 * Contract for starting a file download and reporting the resulting URI or a failure to an
 * attached callback.
 */
package app.download.api;

import androidx.annotation.NonNull;

import app.data.Disconnectable;

import java.util.Map;

public interface DownloadView extends Disconnectable {
    void download(@NonNull String path, @NonNull String mime, @NonNull Map<String, String> customHeaders);

    /**
     * @param callback the callback to attach
     */
    void attachView(DownloadCallback callback);

    interface DownloadCallback {
        void onSuccess(@NonNull String uri);
        void onFailure();
    }
}

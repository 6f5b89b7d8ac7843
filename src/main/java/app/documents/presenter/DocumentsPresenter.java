/*
 * A dialog presenter for a documents screen that sets itself as the callback of a download
 * presenter. The constructor casts the given DownloadView to DownloadPresenter and points that
 * presenter's target at a proxy of downloadListener. A successful download hides the loading
 * indicator and shows the document at the returned path. A failure clears the downloading flag,
 * logs the document name and shows an error message. disconnect calls refresh and then disconnects
 * the downloader. viewState holds the observables for binding, and isLoading and isEmpty both
 * start true.
 */
package app.documents.presenter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;

import analytics.tracking.LogSink;
import app.download.api.DownloadView;
import app.download.impl.DownloadPresenter;
import app.proxy.WeakProxies;
import ui.dialog.BaseDialogPresenter;

public class DocumentsPresenter extends BaseDialogPresenter<DocumentsPresenter.DocumentsView> {

    public final DocumentsViewState viewState = new DocumentsViewState();
    public final LogSink analytics;
    public final List<SGCellModel> cells = new ArrayList<>();
    public final DownloadView downloader;
    /**
     * Used as the label in the failure log, so set it before a download starts.
     */
    public String documentName;
    /**
     * The only assignment in this code is the reset to false on failure; success leaves it
     * unchanged.
     */
    public boolean downloading;

    public DocumentsPresenter(
            @NonNull LogSink analytics,
            @NonNull DownloadView downloadRepo,
            @NonNull Context context
    ) {
        super(DocumentsView.class, context);
        this.analytics = analytics;
        downloader = downloadRepo;
        // The DownloadView passed in must actually be a DownloadPresenter, or construction fails
        // with a ClassCastException.
        DownloadPresenter downloadPresenter = (DownloadPresenter) downloadRepo;
        // Field initialisers run before the constructor body, so downloadListener is already set
        // here even though it is declared further down.
        downloadPresenter.target = WeakProxies.newProxy(
                downloadListener,
                downloadPresenter.targetClass
        );
    }

    @Override
    public void disconnect() {
        refresh();
        downloader.disconnect();
    }

    public final DownloadView.DownloadCallback downloadListener =
            new DownloadView.DownloadCallback() {
                @Override
                public void onSuccess(@NonNull String path) {
                    // target is the DocumentsView proxy held by the base presenter, so the view
                    // must be attached before a download completes.
                    target.hideLoading();
                    target.showDocument(path);
                }

                @Override
                public void onFailure() {
                    downloading = false;
                    target.hideLoading();
                    analytics.logWarning(documentName, "download_failed");
                    // The message comes from a string resource, so the failure text is the same
                    // whatever caused it.
                    showMessage(context.getString(R.string.Documents_DownloadFailed), 0, false, true);
                }
            };

    public interface DocumentsView extends DialogView {
        void showLoading(@NonNull String message);
        void showDocument(@NonNull String url);
        void hideLoading();
    }

    public static final class DocumentsViewState {
        public final ObservableBoolean isLoading = new ObservableBoolean(true);
        public final ObservableBoolean isEmpty = new ObservableBoolean(true);
        public final ObservableList<SGCellModel> cells = new ObservableArrayList<>();
        public final ObservableField<String> title = new ObservableField<>();
    }
}

/*
 * Bridges DownloadView's callbacks onto the ApiResult flow that Downloader uses. download
 * registers this object with the DownloadView and starts the transfer. The view's success or
 * failure callback is then converted into succeed or fail.
 */
package app.calvevia;

import android.content.Context;

import app.banking.server.query.ApiResult;
import app.download.api.DownloadView;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import nz.co.belretro.droidbusinessbanking.R;

public final class TaxCertificateDownloader extends ApiResult<Downloader.SuccessData, Void> implements Downloader, DownloadView.DownloadCallback {

  public final Context context;
  public final DownloadView downloadProvider;

  public TaxCertificateDownloader(Context context,
                                  DownloadView downloadProvider) {
    super();
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(downloadProvider, "downloadProvider");

    this.context = context;
    this.downloadProvider = downloadProvider;
  }

  @Override
  public void download(String path, String localFileName, Map<String, String> headers) {
    Intrinsics.checkParameterIsNotNull(path, "path");
    Intrinsics.checkParameterIsNotNull(localFileName, "localFileName");
    Intrinsics.checkParameterIsNotNull(headers, "headers");

    // Attaching and marking handled both happen before the download call. A callback delivered
    // during that call therefore reaches this object, and isHandled is already true for readers
    // such as the certificate list.
    downloadProvider.attachView(this);
    markHandled();
    downloadProvider.download(path, localFileName, headers);
  }

  @Override
  public void onSuccess(String localPath) {
    Intrinsics.checkParameterIsNotNull(localPath, "localPath");

    succeed(new SuccessData(localPath));
  }

  @Override
  public void onFailure() {
    // DownloadView reports no failure detail, so the code -1 and the generic error text are used.
    String message = context.getString(R.string.error_generic);
    Intrinsics.checkExpressionValueIsNotNull(message, "context.getString(R.string.error_generic)");
    // The failure carries no payload.
    fail(-1, message, null);
  }
}

/*
 * Injection provider that builds a new TaxCertificateDownloader on every get, drawing a fresh
 * Context and DownloadView from its own providers each time.
 */
package app.calvevia;

import android.content.Context;

import app.download.api.DownloadView;

import javax.inject.Provider;

public final class TaxCertificateDownloaderFactory implements Provider {
  public final Provider<Context> contextProvider;
  public final Provider<DownloadView> downloadProvider;

  public TaxCertificateDownloaderFactory(Provider<Context> contextProvider,
                                         Provider<DownloadView> downloadProvider) {
    this.contextProvider = contextProvider;
    this.downloadProvider = downloadProvider;
  }

  /**
   * Because the Provider is raw, the result is typed Object and callers must cast it to
   * Downloader.
   */
  @Override
  public Object get() {
    Context context = contextProvider.get();
    DownloadView downloadProvider = this.downloadProvider.get();
    return new TaxCertificateDownloader(context, downloadProvider);
  }
}

/*
 * Turns a tax certificate summary stream into PDF list rows and handles certificate download
 * results, showing both to the bound dialog through UiState. listCallback fills UiState from the
 * first certificate group, or switches it to an error message when there are no rows.
 * downloadCallback hides the progress indicator and then either opens the downloaded file or shows
 * a failure message. The list callback reads the downloader's handled flag, so the loading flag
 * stays on while a download is in progress. disconnect refreshes the presenter and then detaches
 * from both providers.
 */
package app.calvevia;

import android.content.Context;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import analytics.tracking.LogSink;
import app.banking.server.query.ResponseCallback;
import app.core.DateUtil;
import app.data.StreamSource.StreamListener;
import app.settings.provider.SharedConfiguration;
import app.calvevia.model.TaxCertificate;
import app.calvevia.model.TaxCertificateGroup;
import app.calvevia.model.TaxCertificateSummary;
import app.calvevia.provider.SummaryProvider;
import ui.dialog.BaseDialogPresenter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbusinessbanking.R;

public final class CalveViaViewModel extends BaseDialogPresenter<CalveViaViewModel.View2> {
  public final Context context;
  public final LogSink analytics;
  public final SummaryProvider summaryProvider;
  public final Downloader downloadProvider;
  public final SharedConfiguration sharedConfiguration;
  public final UiState uiState;
  /**
   * Reset to null at the start of every summary and refilled only when a group exists, so it is
   * null after a result with no groups.
   */
  public List<TaxCertificate> calveVia;
  /**
   * The only header asks the server for a PDF body, and its map type matches the header argument
   * of Downloader.download.
   */
  public final Map<String, String> headers;
  public final StreamListener listCallback;
  public final ResponseCallback downloadCallback;

  public interface View2 extends DialogView {
    void showProgress(String message);

    void hideProgress();

    void openFile(String filePath);
  }

  public static final class UiState {
    /**
     * Both flags start true, so the view begins in the loading and error state until a list
     * callback sets them.
     */
    public final ObservableBoolean hasError = new ObservableBoolean(true);
    public final ObservableBoolean loading = new ObservableBoolean(true);
    public final ObservableList<SGCellModel> items = new ObservableArrayList<>();
    public final ObservableField<String> message = new ObservableField<>();
  }

  public CalveViaViewModel(Context context,
                                  LogSink analytics,
                                  SummaryProvider summaryProvider,
                                  Downloader downloadProvider,
                                  SharedConfiguration sharedConfiguration) {
    super(View2.class, context);

    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(analytics, "analyticsProvider");
    Intrinsics.checkParameterIsNotNull(summaryProvider, "summaryProvider");
    Intrinsics.checkParameterIsNotNull(downloadProvider, "downloadProvider");
    Intrinsics.checkParameterIsNotNull(sharedConfiguration, "sharedConfigurationProvider");

    this.context = context;
    this.analytics = analytics;
    this.summaryProvider = summaryProvider;
    this.downloadProvider = downloadProvider;
    this.sharedConfiguration = sharedConfiguration;
    this.uiState = new UiState();
    this.headers = kotlin.collections.MapsKt.mapOf(new Pair<>("Accept", "application/pdf"));

    this.listCallback = new StreamListener() {

      @Override
      public void onItem(Object o) {
        TaxCertificateSummary result = (TaxCertificateSummary) o;
        Intrinsics.checkParameterIsNotNull(result, "result");

        List<SGCellModel> models = new ArrayList<>();
        // Cleared first so that a summary without groups keeps no certificates from an earlier
        // result.
        calveVia = null;
        List<TaxCertificateGroup> groups = result.getGroups();
        if (groups != null && !groups.isEmpty()) {
          // Only the first group is shown. calveVia holds the same list as the rows, so a
          // row index maps to its certificate.
          calveVia = groups.get(0).getCertificates();

          List<TaxCertificate> certificates = groups.get(0).getCertificates();
          if (certificates != null) {
            for (TaxCertificate response : certificates) {
              SGCellFlexiModel item = new SGCellFlexiModel(null);
              item.subtitleStyle.set(R.font.serranopro_bold);

              try {
                // The year string is parsed as an ISO date and reformatted for display. If parsing
                // throws ParseException, the raw string is shown instead, so a malformed value
                // never drops its row.
                Date responseDate = DateUtil.parseIsoDate(response.getCorrespondenceYear());
                Intrinsics.checkExpressionValueIsNotNull(responseDate, "DateUtil.parseNetworkReq\u2026icate.correspondenceYear)");
                item.subtitleText.set(DateUtil.formatDate(responseDate));
              } catch (ParseException e) {
                item.subtitleText.set(response.getCorrespondenceYear());
              }
              item.valueText.set(response.getTitle());
              item.leftDetails.imageResource.set(R.drawable.ic_pdf_artboard_40);

              models.add(item);
            }
          }
        }

        // With two certificates in the first group, two rows replace the old items and hasError
        // becomes false. With no groups, an empty first group or a null certificate list, models
        // stays empty and the no-certificates message is shown instead.
        if (!models.isEmpty()) {
          uiState.hasError.set(false);
          uiState.items.clear();
          uiState.items.addAll(models);
        } else {
          uiState.message.set(context.getString(R.string.Documents_NoCalveVia));
          uiState.hasError.set(true);
        }
        // Loading stays set only while the downloader reports itself handled.
        // TaxCertificateDownloader.download marks it handled before starting a transfer, so a list
        // result that arrives mid-download leaves loading on.
        uiState.loading.set(downloadProvider.isHandled());
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
        uiState.loading.set(false);
        uiState.hasError.set(true);
        uiState.message.set(context.getString(R.string.Documents_CalveViaListError));
      }

      @Override
      public void onWarning(int responseCode, String responseMessage) {
        Intrinsics.checkParameterIsNotNull(responseMessage, "errorMessage");
        uiState.loading.set(false);
        uiState.hasError.set(true);
        uiState.message.set(context.getString(R.string.Documents_CalveViaListError));
      }
    };

    this.downloadCallback = new ResponseCallback() {
      @Override
      public void onSuccess(Object result) {
        Downloader.SuccessData response = (Downloader.SuccessData) result;
        target.hideProgress();

        // A null result still hides the progress indicator but opens nothing.
        if (response != null) {
          target.openFile(response.localPath);
        }
      }

      @Override
      public void onFailure(int responseCode, String errorMessage, Object payload) {
        Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
        target.hideProgress();
        analytics.logDebug("CalveVia download failed");
        showMessage(context.getString(R.string.Documents_DownloadFailed), 0, false, true);
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
        target.hideProgress();
        analytics.logDebug("CalveVia download failed");
        showMessage(context.getString(R.string.Documents_DownloadFailed), 0, false, true);
      }
    };
  }

  @Override
  public void disconnect() {
    // Refreshes first, then releases the summary provider and clears the downloader's delegate.
    refresh();
    summaryProvider.disconnect();
    downloadProvider.clearDelegate();
  }

}

/*
 * Shows a list of tax certificates and downloads the one the user taps. The constructor builds a
 * CalveViaViewModel from app-component dependencies and an anonymous View2 that turns view-model
 * requests into dialogs, progress and a PDF viewer. onCreateView binds the layout, wires the click
 * handler, marks loading and starts the list load. The lifecycle methods keep the view model
 * connected: onResume attaches the View2 as its target, onPause sets its dialogsSuppressed flag,
 * and onDestroy disconnects it. The view model is created once per fragment instance and shared by
 * all of these.
 */
package app.calvevia.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import analytics.tracking.LogSink;
import app.databinding.RecyclerStatusBinding2;
import app.di2.AppComponent;
import app.di.factory2.Module;
import app.calvevia.model.TaxCertificate;
import app.calvevia.provider.SummaryProvider;
import app.network.api.contract.ApiService;
import app.settings.provider.SharedConfiguration;
import app.style.UiUtils;
import app.calvevia.Downloader;
import app.calvevia.CalveViaViewModel;
import ui.bnz.fragment.ReportingFragment;
import ui.cell.holder.CellViewHolder.ItemClickListener;
import ui.dialog.pdf.PdfProgressDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;

import kotlin.jvm.internal.Intrinsics;

public final class CalveViaListFragment extends ReportingFragment {
    /**
     * Assigned in the constructor and not nulled by the methods shown, so each null check below
     * throws only if this field is later set to null.
     */
    public CalveViaViewModel viewLogic;
    /**
     * UI callbacks handed to the view model in onResume; every callback that needs the host
     * activity first checks that getActivity is not null.
     */
    public final CalveViaViewModel.View2 viewEvents;

    public CalveViaListFragment() {
        super();
        final AppComponent component = UiUtils.getAppComponent();
        final Context context = component.contextProvider.get();
        final LogSink analytics = component.analyticsProvider.get();
        final Module appModule = component.appModule;
        final ApiService apiService = component.apiServiceProvider.get();
        // The summary provider that loads the certificate list is built here around the shared
        // ApiService rather than taken from the component.
        final SummaryProvider sessionRepository = new SummaryProvider(apiService);
        // Throws NullPointerException during construction if the component has no app module.
        Objects.requireNonNull(appModule);
        final Downloader downloader = component.downloaderProvider.get();
        final SharedConfiguration sharedConfiguration = component.configurationProvider.get();
        this.viewLogic = new CalveViaViewModel(context, analytics, sessionRepository, downloader, sharedConfiguration);
        this.viewEvents = new CalveViaViewModel.View2() {
            @Override
            public void showError(final int errorCode, final String errorMessage) {
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                // The current activity may be null here; it is passed through unchanged to the
                // application-wide fatal error handler.
                BNZApplication.instance.showFatalError(errorCode, errorMessage, CalveViaListFragment.this.getActivity());
            }

            @Override
            public void showDialog(final String errorMessage, final String okButtonText, final boolean cancelable) {
                Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
                Intrinsics.checkNotNullParameter(okButtonText, "okButtonText");
                // getActivity returns null once the fragment is detached, so the dialog is shown
                // only while attached.
                if (CalveViaListFragment.this.getActivity() != null) {
                    SGMaterialAlertDialogFragment.newInstanceSimple(
                            null,
                            errorMessage,
                            okButtonText,
                            null,
                            null,
                            true
                    ).showFromActivity(CalveViaListFragment.this.getActivity(), 0);
                }
            }

            @Override
            public void hideProgress() {
                if (CalveViaListFragment.this.getActivity() != null) {
                    // Dismisses any PDF progress dialog already showing for this activity.
                    PdfProgressDialog.dismissExisting(CalveViaListFragment.this.getActivity());
                }
            }

            @Override
            public void showProgress(final String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                if (CalveViaListFragment.this.getActivity() != null) {
                    PdfProgressDialog.showWithMessage(CalveViaListFragment.this.getActivity(), message);
                }
            }

            @Override
            public void openFile(final String filename) {
                Intrinsics.checkNotNullParameter(filename, "filename");
                // The filename is parsed as a URI and sent with a PDF MIME type. If nothing on
                // the device handles VIEW for that type, the ActivityNotFoundException is caught
                // and nothing opens.
                final Intent intent = new Intent("android.intent.action.VIEW");
                // Flag value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the viewer app
                // read the file URI.
                intent.addFlags(1);
                intent.setDataAndType(Uri.parse(filename), "application/pdf");
                try {
                    CalveViaListFragment.this.startActivity(intent);
                } catch (final ActivityNotFoundException e) {
                    // No viewer available for PDFs on this device.
                }
            }
        };
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflates calvevia_list_fragment without attaching it to the container; the fragment host
        // attaches the returned root itself.
        final RecyclerStatusBinding2 binding = DataBindingUtil.<RecyclerStatusBinding2>inflate(layoutInflater, R.layout.calvevia_list_fragment, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(binding, "CalveviaListFragm\u2026flater, container, false)");
        binding.recyclerView.initAdapter(new ItemClickListener() {
            @Override
            public final void onItemClick(final int position) {
                final CalveViaViewModel viewLogic = CalveViaListFragment.this.viewLogic;
                if (viewLogic == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
                    throw null;
                }
                // Locking on the view model makes the isHandled check and the start of a download
                // one step, so overlapping taps cannot both start a download while the provider
                // reports it is handling one.
                synchronized (viewLogic) {
                    if (!viewLogic.downloadProvider.isHandled()) {
                        final List<TaxCertificate> calveVia = viewLogic.calveVia;
                        TaxCertificate taxCertificate;
                        if (calveVia != null) {
                            // Throws IndexOutOfBoundsException when the position is outside the
                            // loaded list; an unloaded (null) list yields a null certificate
                            // instead.
                            taxCertificate = calveVia.get(position);
                        } else {
                            taxCertificate = null;
                        }
                        final CalveViaViewModel.View2 view = viewLogic.target;
                        final String string = viewLogic.context.getString(R.string.Documents_DownloadingStatement);
                        Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.str\u2026nts_DownloadingStatement)");
                        // Progress is shown before the request is built so the user sees the
                        // downloading message while the request is prepared and sent.
                        view.showProgress(string);
                        viewLogic.analytics.trackEvent("Document Download", "Tax Certificate", (taxCertificate != null) ? taxCertificate.getTitle() : null);
                        final String baseUrl = viewLogic.sharedConfiguration.getBaseUrl();
                        String documentId;
                        if (taxCertificate != null) {
                            documentId = taxCertificate.getDocumentId();
                        } else {
                            documentId = null;
                        }
                        String correspondenceId;
                        if (taxCertificate != null) {
                            correspondenceId = taxCertificate.getCorrespondenceId();
                        } else {
                            correspondenceId = null;
                        }
                        // Builds the request URL; with base URL "B", document id "42" and
                        // correspondence id "7" the result is
                        // "B/api/documents/tax-certificates/42?correspondenceId=7", and a null id
                        // is written as "null".
                        final String format = String.format("%s/api/documents/tax-certificates/%s?correspondenceId=%s", Arrays.copyOf(new Object[] { baseUrl, documentId, correspondenceId }, 3));
                        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
                        final Downloader downloadProvider = viewLogic.downloadProvider;
                        // A certificate is required from here on; when the list was null this
                        // throws NullPointerException after progress has been shown and the event
                        // tracked.
                        Intrinsics.checkNotNull(taxCertificate);
                        // The document id is passed again alongside the URL, together with the
                        // view model's stored request headers.
                        downloadProvider.download(format, taxCertificate.getDocumentId(), viewLogic.headers);
                    }
                }
            }
        });
        final CalveViaViewModel viewLogic = this.viewLogic;
        if (viewLogic == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
            throw null;
        }
        // Binding the view model lets the layout observe its state, including the loading flag set
        // below.
        binding.setViewModel(viewLogic);
        final Activity activity = getActivity();
        if (activity != null) {
            final String string = activity.getString(R.string.Documents_CalveVia);
            if (string != null) {
                // The screen title is passed to dispatchMessage, inherited from ReportingFragment,
                // only when the fragment has an activity.
                dispatchMessage(string);
            }
        }
        // Loading is set before the request starts so the layout shows its loading state until the
        // list callback runs.
        viewLogic.uiState.loading.set(true);
        viewLogic.analytics.logPageView("CalveVia");
        // The callback must be registered before load, otherwise a quickly returned result would
        // have nowhere to go.
        viewLogic.summaryProvider.setCallback(viewLogic.listCallback);
        viewLogic.summaryProvider.load();
        // The download delegate is set here, after the click handler is wired, so it is in place
        // before any tap starts a download.
        viewLogic.downloadProvider.setDelegate(viewLogic.downloadCallback);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final CalveViaViewModel viewLogic = this.viewLogic;
        if (viewLogic != null) {
            // Disconnecting on destroy releases the view model's hold on providers and callbacks
            // tied to this fragment.
            viewLogic.disconnect();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
        throw null;
    }

    @Override
    public void onPause() {
        super.onPause();
        final CalveViaViewModel viewLogic = this.viewLogic;
        if (viewLogic != null) {
            // Sets a flag on the view model while the fragment is not in the foreground.
            viewLogic.dialogsSuppressed = true;
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
        throw null;
    }

    @Override
    public void onResume() {
        super.onResume();
        final CalveViaViewModel viewLogic = this.viewLogic;
        if (viewLogic != null) {
            // Re-attaches the UI callbacks each time the fragment resumes, so results that arrive
            // after a pause reach the visible screen.
            viewLogic.setTarget(this.viewEvents);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
        throw null;
    }
}

/*
 * Feeds certificate summaries, parsed from JSON, straight into the view model's list callback and
 * checks the resulting UI state, with no network involved. Every dependency is a do-nothing proxy
 * or is built on one, so only the callback path runs. Rows come from the first group alone. Dates
 * that parse are reformatted, and other text is shown as is. An empty list, a summary without
 * groups and a load error each end in a message.
 */
package app.calvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.tracking.LogSink;
import app.calvevia.model.TaxCertificateSummary;
import app.calvevia.provider.SummaryProvider;
import app.download.api.DownloadView;
import app.network.api.contract.ApiService;
import app.settings.provider.SharedConfiguration;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbusinessbanking.R;

/** The tax certificate list: rows from the first group only, dates shown when they parse, an empty or failed load as a message. */
@RunWith(RobolectricTestRunner.class)
public class CalveViaViewModelTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @SuppressWarnings("unchecked")
    private static <T> T none(Class<T> type) {
        // Every call answers false when its return type is boolean and null otherwise, so it suits
        // only interfaces whose called methods return objects, boolean or void; a primitive number
        // return would fail to unbox null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
    }

    private CalveViaViewModel viewModel() {
        // The real SummaryProvider and TaxCertificateDownloader are wrapped around do-nothing
        // proxies, so constructing the view model needs no server.
        return new CalveViaViewModel(context, none(LogSink.class), new SummaryProvider(none(ApiService.class)),
                new TaxCertificateDownloader(context, none(DownloadView.class)), none(SharedConfiguration.class));
    }

    private static TaxCertificateSummary summary(String json) {
        return new Gson().fromJson(json, TaxCertificateSummary.class);
    }

    @Test
    public void rowsComeFromTheFirstGroupWithReadableDates() {
        CalveViaViewModel viewModel = viewModel();
        TaxCertificateSummary result = summary("{\"groups\":[{\"certificates\":["
                + "{\"documentId\":\"D1\",\"title\":\"RWT 2025\",\"correspondenceYear\":\"2025-03-31\"},"
                + "{\"documentId\":\"D2\",\"title\":\"RWT 2024\",\"correspondenceYear\":\"year end\"}]},"
                + "{\"certificates\":[{\"documentId\":\"D3\",\"title\":\"Other\"}]}]}");
        // Calling onItem directly skips the provider's fetch; the second group's certificate must
        // not become a row.
        viewModel.listCallback.onItem(result);

        assertEquals(2, viewModel.uiState.items.size());
        // assertSame shows the view model keeps the first group's own certificate list, not a
        // rebuilt one.
        assertSame(result.getGroups().get(0).getCertificates(), viewModel.calveVia);
        SGCellFlexiModel first = (SGCellFlexiModel) viewModel.uiState.items.get(0);
        assertEquals("RWT 2025", first.valueText.get());
        // A parsable ISO date is reformatted as day, short month and year, while the unparsable
        // text on the next row is shown unchanged.
        assertEquals("31 Mar 2025", first.subtitleText.get());
        assertEquals("year end", ((SGCellFlexiModel) viewModel.uiState.items.get(1)).subtitleText.get());
        assertFalse(viewModel.uiState.hasError.get());
        assertFalse(viewModel.uiState.loading.get());
    }

    @Test
    public void noCertificatesOrAFailedLoadShowAMessage() {
        CalveViaViewModel viewModel = viewModel();
        // A first group with no certificates sets the error flag and shows the no-certificates
        // message.
        viewModel.listCallback.onItem(summary("{\"groups\":[{\"certificates\":[]}]}"));
        assertTrue(viewModel.uiState.hasError.get());
        assertEquals(context.getString(R.string.Documents_NoCalveVia), viewModel.uiState.message.get());

        viewModel.listCallback.onItem(summary("{}"));
        // A summary with no groups at all leaves the certificate list null instead of failing.
        assertNull(viewModel.calveVia);

        // An error clears loading and replaces the message with the list error text.
        viewModel.listCallback.onError(500, "down");
        assertFalse(viewModel.uiState.loading.get());
        assertEquals(context.getString(R.string.Documents_CalveViaListError), viewModel.uiState.message.get());
    }
}

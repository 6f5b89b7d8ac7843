/*
 * Downloads documents over real HTTP from a BankServer, through the production DownloadPresenter
 * with its collaborators replaced by small proxies. Signing in uses a separate OkHttp client whose
 * cookies land in signedIn. The cookie store proxy copies those cookies into whatever store the
 * presenter asks it to save, so a test that skips signIn sends no session cookie. Tests sleep and
 * idle the main looper until the downloader's state leaves NONE or the view receives a document.
 * They then read back the saved file and check that it begins with the PDF marker.
 */
package app.calvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.tracking.LogSink;
import app.banking.server.query.ApiResult;
import app.documents.presenter.DocumentsPresenter;
import app.download.impl.DownloadPresenter;
import app.files.storage.FileStorage;
import app.network.api.contract.CookieSessionStore;
import device.info.api.DeviceInfoApi;
import nz.co.belretro.droidbusinessbanking.R;
import okhttp3.FormBody;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.BankServer;
import server.BankState;

/** Tax certificates and statements downloaded as PDF files from the replacement server; a refused download reported as a failure. */
@RunWith(RobolectricTestRunner.class)
public class DocumentDownloadTest {

    private BankServer server;
    /**
     * Holds the session cookies from signIn and stays empty unless a test signs in.
     */
    private final CookieManager signedIn = new CookieManager();
    /**
     * Request headers asking for a PDF, passed with every download.
     */
    private final Map<String, String> pdf = Collections.singletonMap("Accept", "application/pdf");
    /**
     * Read by the device info proxy whenever it is called, so setting it before a download turns
     * isDemoMode on.
     */
    private boolean demo;

    @Before
    public void startServer() throws Exception {
        // Each test gets its own server, whose baseUrl is the root of every request below.
        server = BankServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private DownloadPresenter downloads(Context context) {
        CookieSessionStore cookies = (CookieSessionStore) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CookieSessionStore.class}, (proxy, method, args) -> {
                    if (method.getName().equals("save")) {
                        // When the presenter calls save, the signed-in cookies are added, under
                        // the server's base URL, to the store it passes in.
                        for (HttpCookie c : signedIn.getCookieStore().getCookies()) ((java.net.CookieStore) args[0]).add(URI.create(server.baseUrl()), c);
                    }
                    // Boolean methods answer false and all others null, including save itself.
                    return method.getReturnType() == boolean.class ? false : null;
                });
        DeviceInfoApi live = (DeviceInfoApi) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DeviceInfoApi.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? method.getName().equals("isDemoMode") && demo : null);
        FileStorage files = new FileStorage(context) {
            // A plain file URI needs no content provider, and the tests later parse it back into a
            // file path.
            @Override public Uri getUri(File file) { return Uri.fromFile(file); }
        };
        // The client factory ignores its first argument and builds a client whose cookie jar wraps
        // the given CookieManager, so cookies in that manager go with each request.
        return new DownloadPresenter((update, cookieManager) -> new OkHttpClient.Builder().cookieJar(new JavaNetCookieJar(cookieManager)).build(),
                cookies, files, live);
    }

    private TaxCertificateDownloader downloader(Context context) {
        return new TaxCertificateDownloader(context, downloads(context));
    }

    private void signIn() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().cookieJar(new JavaNetCookieJar(signedIn)).build();
        // Posts the login flow form with the server's known credentials and closes the response at
        // once; only the cookies it leaves behind matter.
        client.newCall(new Request.Builder().url(server.baseUrl() + "/app/xml/flow/businessLoginFlow").post(new FormBody.Builder()
                .add("_eventId_next", "NA").add("accessId", BankState.ACCESS_ID).add("password", BankState.PASSWORD).build()).build()).execute().close();
    }

    private void await(TaxCertificateDownloader downloader) throws InterruptedException {
        // Polls at most 200 times, 25 ms apart (about 5 seconds), idling the main looper each time
        // so posted results are delivered; on timeout it returns quietly and the state assertions
        // fail.
        for (int i = 0; i < 200 && downloader.state == ApiResult.ResultState.NONE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void signedInDownloadSavesThePdf() throws Exception {
        signIn();
        Context context = RuntimeEnvironment.getApplication();
        TaxCertificateDownloader downloader = downloader(context);

        downloader.download(server.baseUrl() + "/api/documents/tax-certificates/RWT-2025?correspondenceId=9", "RWT-2025", pdf);
        // isHandled is already true right after download is called, before any result has arrived.
        assertTrue(downloader.isHandled());
        await(downloader);

        assertEquals(ApiResult.ResultState.SUCCESS, downloader.state);
        // Once the download has succeeded, isHandled has gone back to false.
        assertFalse(downloader.isHandled());
        // localPath is a URI string whose path part names the saved file, and the file's first
        // bytes must start with %PDF.
        byte[] saved = Files.readAllBytes(new File(Uri.parse(downloader.successData.localPath).getPath()).toPath());
        assertTrue(new String(saved, 0, 5).startsWith("%PDF"));
    }

    @Test
    public void refusedDownloadIsAGenericFailure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TaxCertificateDownloader downloader = downloader(context);

        // No signIn here, so the download runs without a session cookie and must end in FAILURE.
        downloader.download(server.baseUrl() + "/api/documents/tax-certificates/RWT-2025?correspondenceId=9", "RWT-2025", pdf);
        await(downloader);

        assertEquals(ApiResult.ResultState.FAILURE, downloader.state);
        // The refusal is reported as code -1 with the generic error text, not as the server's
        // status.
        assertEquals(Integer.valueOf(-1), downloader.errorCode);
        assertEquals(context.getString(R.string.error_generic), downloader.errorMessage);
    }

    @Test
    public void aDemoDownloadWithNoStoredAnswerIsAGenericFailure() throws Exception {
        // With demo mode on, the download has no stored answer to use and must fail with the
        // generic message as well.
        demo = true;
        Context context = RuntimeEnvironment.getApplication();
        TaxCertificateDownloader downloader = downloader(context);

        downloader.download(server.baseUrl() + "/api/documents/tax-certificates/RWT-2025?correspondenceId=9", "RWT-2025", pdf);
        await(downloader);

        assertEquals(ApiResult.ResultState.FAILURE, downloader.state);
        assertEquals(context.getString(R.string.error_generic), downloader.errorMessage);
    }

    @Test
    public void statementDownloadIsShownAsADocument() throws Exception {
        signIn();
        Context context = RuntimeEnvironment.getApplication();
        java.util.List<String> shown = new java.util.ArrayList<>();
        DocumentsPresenter.DocumentsView view = (DocumentsPresenter.DocumentsView) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DocumentsPresenter.DocumentsView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("showDocument")) shown.add((String) args[0]);
                    return null;
                });
        // The presenter gets a no-op log sink and the same download setup, and exposes its own
        // downloader.
        DocumentsPresenter presenter = new DocumentsPresenter(none(), downloads(context), context);
        presenter.setTarget(view);

        presenter.downloader.download(server.baseUrl() + "/api/documents/statements/ACC-1001/ACC-1001-2.pdf", "ACC-1001-2.pdf", pdf);
        // Polls like await, but until the view has been handed a document URI.
        for (int i = 0; i < 200 && shown.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Exactly one showDocument call is expected for the single download.
        assertEquals(1, shown.size());
        byte[] saved = Files.readAllBytes(new File(Uri.parse(shown.get(0)).getPath()).toPath());
        assertTrue(new String(saved, 0, 5).startsWith("%PDF"));
    }

    /**
     * Every LogSink call is ignored and answers null.
     */
    private static LogSink none() {
        return (LogSink) java.lang.reflect.Proxy.newProxyInstance(LogSink.class.getClassLoader(), new Class<?>[] {LogSink.class}, (p, m, a) -> null);
    }
}

/*
 * Robolectric tests that open the web view activity with a bundle laid out as the app's bundle
 * wrapper reads it. The tests then inspect the shadow WebView and the intents the activity starts.
 * The open helper puts the title, content type and content under one named bundle inside the
 * intent. It then runs the activity through setup. The tests check what the view loaded, and which
 * links the activity's RemoteWebViewClient keeps and which it hands to other apps.
 */
package nz.co.belretro.droidbusinessbanking.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.IntentBundleHelper;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.WebViewBundleWrapper;

/** The web view screen: shows text content under the title it is opened with, and hands phone links to other apps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class WebViewActivityTest {

    @Before
    public void mapLayout() throws Exception {
    }

    /**
     * The title is always Terms; only the content type and the content vary between tests.
     */
    private static WebViewActivity open(WebViewBundleWrapper.ContentType type, String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        // Gets or adds the named bundle inside the intent; title, type and content go in under the
        // keys the activity reads, as the title and content asserts show.
        Bundle bundle = IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
        bundle.putString("WVBWWVT", "Terms");
        bundle.putSerializable("WVBWWVCT", type);
        bundle.putString("WVBWWVC", content);
        // setup runs the whole start-up, so the web view has already been given its content when
        // this returns.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void textContentIsShownUnderTheTitle() {
        WebViewActivity activity = open(WebViewBundleWrapper.ContentType.Text, "<p>Fees apply</p>");
        assertEquals("Terms", activity.getSupportActionBar().getTitle());
        // Text content goes in through loadDataWithBaseURL, so the shadow returns the HTML string
        // unchanged as its data.
        assertEquals("<p>Fees apply</p>", shadowOf(activity.webView).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void remotePagesHandOnlyPhoneMailAndPdfLinksToOtherApps() {
        WebViewActivity activity = open(WebViewBundleWrapper.ContentType.Url, "https://bank.example/rates");
        WebView webView = activity.webView;
        // With the Url type the content is loaded as an address instead of as data.
        assertEquals("https://bank.example/rates", shadowOf(webView).getLastLoadedUrl());
        // An inner instance bound to this activity, so any intent it starts is recorded on this
        // activity's shadow; it is called directly, without real navigation.
        WebViewActivity.RemoteWebViewClient client = activity.new RemoteWebViewClient();

        // false means the web view loads the page itself, and no intent leaves the app.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://bank.example/fees"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A tel link is taken over: true is returned and an intent carrying the same tel data is
        // started.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:0800100100"));
        assertEquals("tel:0800100100", shadowOf(activity).getNextStartedActivity().getDataString());
        // fees.pdf is taken over while fees on the same https host is not, so the choice depends
        // on the ending as well as the scheme.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://bank.example/fees.pdf"));
    }
}

package nz.co.belretro.droidbusinessbanking.common.features.demomode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.network.queries.DemoQueryRegistry;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * Demo mode's screens: the list of demo queries with each one's chosen response, and the
 * responses of one query, where a tap stores the new choice. The tree bundles no canned responses
 * (assets/queries/*.dqr), so the registry reads none; the test puts in one query with two
 * responses as the asset listing would give them. Nothing in the tree opens DemoModeActivity (it
 * has a manifest entry only), so the test opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoModeActivityTest {

    @After
    public void forgetTheRegistry() {
        DemoQueryRegistry.instance = null;
    }

    @Test
    public void aResponseTappedForAQueryBecomesItsChoiceOnTheList() {
        DemoQueryRegistry.instance = null;
        DemoQueryRegistry registry = DemoQueryRegistry.getInstance();
        assertTrue(registry.queryNames.isEmpty());
        registry.queryNames.add("DocumentDownload");
        registry.queriesByName.put("DocumentDownload", Arrays.asList("default", "failed"));

        ActivityController<DemoModeActivity> list = Robolectric.buildActivity(DemoModeActivity.class).setup();
        ListView queries = list.get().findViewById(R.id.responselist_view);
        shadowOf(queries).populateItems();
        assertEquals("DocumentDownload", text(queries, 0, R.id.query_view));
        shadowOf(queries).performItemClick(0);

        Intent open = shadowOf(list.get()).getNextStartedActivity();
        DemoModeQueryActivity screen = Robolectric.buildActivity(DemoModeQueryActivity.class, open).setup().get();
        assertEquals("DocumentDownload", ((TextView) screen.findViewById(R.id.demoquery_view)).getText().toString());
        ListView responses = screen.findViewById(R.id.responselist_view);
        shadowOf(responses).populateItems();
        assertEquals("failed", text(responses, 1, R.id.response1_view));
        assertFalse(((CheckedTextView) responses.getChildAt(1).findViewById(R.id.response2_view)).isChecked());
        shadowOf(responses).performItemClick(1);
        assertTrue(screen.isFinishing());
        assertEquals("failed", registry.getSelection("DocumentDownload"));

        list.pause().resume();
        shadowOf(queries).populateItems();
        assertEquals("failed", text(queries, 0, R.id.response_view));
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}

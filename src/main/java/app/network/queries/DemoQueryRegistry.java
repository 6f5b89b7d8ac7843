/*
 * A lazily created singleton that scans the "queries" assets folder for ".dqr" files named
 * "<query>-<variant>.dqr". It groups each query's variants under its name, sorted by name, and
 * saves a default variant per query in the "DemoMode.prefs" preferences. getSelection later reads
 * back the saved variant under the same prefKey key.
 */
package app.network.queries;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import app.util.IntentBundleHelper;

public class DemoQueryRegistry {
	public static DemoQueryRegistry instance;

	public ArrayList<String> queryNames = new ArrayList<String>();
	public HashMap<String, List<String>> queriesByName = new HashMap<String, List<String>>();

	public static synchronized DemoQueryRegistry getInstance() {
		if(instance == null)
			instance = new DemoQueryRegistry();

		return instance;
	}

	/**
	 * Used for both writing defaults and reading selections, so both sides agree on the key.
	 */
	public String prefKey(String name) {
		return IntentBundleHelper.concat("Query-", name);
	}

	/** return a query's current selection to load */
	public String getSelection(String name) {
		Context ctx = BNZApplication.instance;

		SharedPreferences prefs = ctx.getSharedPreferences("DemoMode.prefs", Context.MODE_PRIVATE);
		// Returns an empty string for a query that has never had a variant stored.
		return prefs.getString(prefKey(name), "");
	}

	/**
	 * Collects the demo query files and stores a default selection for each query
	 */
	public DemoQueryRegistry() {
		Context ctx = BNZApplication.instance;

		TreeMap<String, List<String>> allQueries = new TreeMap<String, List<String>>(new StringComparator(this));

		try {
			// this returns a list of the files in the queries assets dir
			String[] tmp = BNZApplication.instance.getAssets().list("queries");
			for (String name : tmp) {
				if(name.endsWith(".dqr") == false)
					continue;

				// The split is at the first '-': "Login-default.dqr" gives query "Login" and
				// variant "default", and "a-b-c.dqr" gives "a" and "b-c". Names without '-' are
				// skipped.
				int keyMarker = name.indexOf('-');
				if(keyMarker == -1)
					continue;

				String key = name.substring(0, keyMarker);

				if(!allQueries.containsKey(key))
					allQueries.put(key, new ArrayList<String>());

				// lastIndexOf removes only the trailing extension, keeping any earlier ".dqr"
				// inside the variant.
				String value = name.substring(keyMarker + 1, name.lastIndexOf(".dqr"));
				allQueries.get(key).add(value);
			}
		} catch (IOException e) {
			// If the asset listing fails, the registry stays empty and no defaults are written.
			e.printStackTrace();
		}

		SharedPreferences prefs = ctx.getSharedPreferences("DemoMode.prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor;
		editor = prefs.edit();

		for (final String queryName : allQueries.keySet()) {
			queryNames.add(queryName);
			queriesByName.put(queryName, allQueries.get(queryName));
			// An existing saved choice is kept; only an absent or empty one is filled.
			if(prefs.getString(prefKey(queryName), "").length() == 0) {
				String value = allQueries.get(queryName).get(0);
				for (final String potentialQueryName : allQueries.get(queryName)) {
					// The first variant ending in "default", ignoring case, wins; otherwise the
					// first variant listed is used.
					if(potentialQueryName.toLowerCase().endsWith("default")) {
						value = potentialQueryName;
						break;
					}
				}
				editor.putString(prefKey(queryName), value);
			}
		}
			
		// commit writes synchronously, so the defaults exist before getSelection is called.
		editor.commit();
	}
}

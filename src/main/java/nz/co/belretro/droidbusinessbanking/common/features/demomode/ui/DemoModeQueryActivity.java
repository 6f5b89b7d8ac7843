/*
 * Shows the responses registered for one demo query, named by the QUERY_NAME extra, and checks the
 * one the registry reports as selected. Tapping a row stores that response in the "DemoMode.prefs"
 * shared preferences under registry.prefKey(query) and closes the screen. Closing returns to
 * DemoModeActivity, which refreshes its list in onResume. The query field is set in onCreate and
 * read by both the adapter and the click handler, and both index the same queriesByName list by
 * row position.
 */
package nz.co.belretro.droidbusinessbanking.common.features.demomode.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import app.network.queries.DemoQueryRegistry;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;

public class DemoModeQueryActivity extends AppCompatActivity
{
    /**
     * Intent extra key for the query name; DemoModeActivity puts it when starting this screen.
     */
    public static final String QUERY_NAME = "nz.co.belretro.droidbanking.ui.demo.DemoModeQueryActivity.query";

    public String query;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.demoquery);

        // The screen must be started with extras carrying QUERY_NAME; getExtras() returns null for
        // an intent that has none.
        query = getIntent().getExtras().getString(QUERY_NAME);
        ((TextView) findViewById(R.id.demoquery_view)).setText(query);
        ((TextView) findViewById(R.id.demoquery_view)).setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.serranopro_bold));

        ListView list = (ListView) findViewById(R.id.responselist_view);
        list.setAdapter(new QueryResponseAdapter(this));
        list.setItemsCanFocus(false);
        list.setDividerHeight(0);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
            {
                DemoQueryRegistry    registry = DemoQueryRegistry.getInstance();
                // Same list and index the adapter uses, so the stored response is the one shown in
                // the tapped row.
                String               response = registry.queriesByName.get(query).get(position);
                SharedPreferences.Editor editor   = BNZApplication.instance.getSharedPreferences("DemoMode.prefs", android.content.Context.MODE_PRIVATE).edit();
                editor.putString(registry.prefKey(query), response);
                // commit() writes synchronously, so the choice is saved before finish() leaves the
                // screen.
                editor.commit();

                DemoModeQueryActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // No menu.
        return false;
    }

    public class QueryResponseAdapter extends BaseAdapter
    {
        public LayoutInflater inflater;

        public QueryResponseAdapter(DemoModeQueryActivity activity)
        {
            super();
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount()
        {
            // The query must have an entry in queriesByName; the number of its responses is the
            // row count.
            return DemoQueryRegistry.getInstance().queriesByName.get(query).size();
        }

        @Override
        public Object getItem(int position)
        {
            return DemoQueryRegistry.getInstance().queriesByName.get(query).get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final QueryResponseViewHolder holder;
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.demoquerycell, null);
                holder = new QueryResponseViewHolder();
                holder.responseView = (TextView) convertView.findViewById(R.id.response1_view);
                holder.responseView.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.serranopro_regular));
                // The second view is a CheckedTextView whose check state marks the selected
                // response.
                holder.checkedView = (CheckedTextView) convertView.findViewById(R.id.response2_view);
                convertView.setTag(holder);
            }
            else
            {
                holder = (QueryResponseViewHolder) convertView.getTag();
            }

            String response = (String) getItem(position);

            holder.responseView.setText(response);
            // A row is checked when its text equals the current selection. For example, with
            // selection "A" among responses "A" and "B", only row 0 is checked. equals is called
            // on the selection, so it must not be null.
            holder.checkedView.setChecked(DemoQueryRegistry.getInstance().getSelection(query).equals(response));

            return convertView;
        }

        public class QueryResponseViewHolder
        {
            public TextView responseView;
            public CheckedTextView checkedView;
        }
    }
}

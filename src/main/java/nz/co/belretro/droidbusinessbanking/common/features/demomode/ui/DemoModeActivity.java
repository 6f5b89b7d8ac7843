/*
 * Lists every demo query held by the DemoQueryRegistry singleton with its currently selected
 * response, and opens DemoModeQueryActivity for a tapped query, passing its name in the QUERY_NAME
 * extra. The adapter keeps no copy of the data and reads the registry on each call. That is why
 * onResume only has to call notifyDataSetChanged to show a choice made on the query screen. Row
 * positions index straight into queryNames, so the click handler and the adapter depend on that
 * list keeping its order.
 */
package nz.co.belretro.droidbusinessbanking.common.features.demomode.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import app.network.queries.DemoQueryRegistry;

import nz.co.belretro.droidbusinessbanking.R;

public class DemoModeActivity extends AppCompatActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout has to be set before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.demo);

        TextView titleView = findViewById(R.id.responselist_title);
        final int font     = R.font.serranopro_bold;
        titleView.setTypeface(ResourcesCompat.getFont(getApplicationContext(), font));

        ListView list = (ListView) findViewById(R.id.responselist_view);
        list.setAdapter(new ResponseListAdapter(this));
        list.setItemsCanFocus(false);
        list.setDividerHeight(0);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
            {
                // The position is used as an index into the same queryNames list the adapter draws
                // from, so the tapped row and the opened query match only while that list is
                // unchanged.
                String query = DemoQueryRegistry.getInstance().queryNames.get(position);

                Intent i = new Intent(DemoModeActivity.this, DemoModeQueryActivity.class);
                i.putExtra(DemoModeQueryActivity.QUERY_NAME, query);
                startActivity(i);
            }
        });
    }

    @Override
    public void onResume()
    {
        // After a response is picked in DemoModeQueryActivity and the user comes back, the rows
        // must be redrawn so getView fetches the new selection.
        super.onResume();
        //refresh the list view
        ListView list = (ListView) findViewById(R.id.responselist_view);
        ((ResponseListAdapter) list.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Returning false keeps the options menu from being shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // No menu.
        return false;
    }

    public class ResponseListAdapter extends BaseAdapter
    {
        public LayoutInflater inflater;

        public ResponseListAdapter(DemoModeActivity activity)
        {
            super();
            inflater = LayoutInflater.from(activity);
        }
        
        @Override
        public int getCount()
        {
            return DemoQueryRegistry.getInstance().queryNames.size();
        }

        @Override
        public Object getItem(int position)
        {
            return DemoQueryRegistry.getInstance().queryNames.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final ResponseViewHolder holder;
            // A null convertView means the list needs a new row: it is inflated, its two text
            // views get their fonts once, and the holder is stored as the tag so later reuse skips
            // findViewById.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.democell, null);
                holder = new ResponseViewHolder();
                holder.queryView = (TextView) convertView.findViewById(R.id.query_view);
                final int queryFont = R.font.serranopro_bold;
                holder.queryView.setTypeface(ResourcesCompat.getFont(getApplicationContext(), queryFont));

                holder.responseView = (TextView) convertView.findViewById(R.id.response_view);
                final int responseFont = R.font.serranopro_regular;
                holder.responseView.setTypeface(ResourcesCompat.getFont(getApplicationContext(), responseFont));
                convertView.setTag(holder);

            }
            else
            {
                holder = (ResponseViewHolder) convertView.getTag();
            }

            String query = (String) getItem(position);
            holder.queryView.setText(query);
            // Shows the response currently chosen for this query, read from the registry each time
            // the row is bound rather than cached.
            holder.responseView.setText(DemoQueryRegistry.getInstance().getSelection(query));

            return convertView;
        }

        public class ResponseViewHolder
        {
            public TextView queryView;
            public TextView responseView;
        }
    }
}

/*
 * Hosts the cell picker fragment in a basic container activity, passes the launching intent's
 * extras on as the fragment's arguments, and finishes when the action bar Up button is pressed.
 */
package nz.co.belretro.droidbanking.styleguide.cellpicker.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.R;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import styleguide.picker.ui.CellPickerFragment;

public class SGCellPickerWrapperActivity extends AppCompatActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		final ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null)
		{
			supportActionBar.setElevation(0);
			supportActionBar.setDisplayShowHomeEnabled(true);
			supportActionBar.setDisplayHomeAsUpEnabled(true);
		}
		// Zeroes the extra start inset shown beside the navigation icon; the view may be absent,
		// so it is checked for null first.
		final Toolbar toolbar = findViewById(R.id.action_bar);
		if (toolbar != null)
			toolbar.setContentInsetStartWithNavigation(0);

		getWindow().setBackgroundDrawable(null);
		setContentView(nz.co.belretro.droidbusinessbanking.R.layout.basic_fragment_activity);
		// On recreation the fragment manager restores the existing fragment, so a new one is added
		// only on first creation, which avoids a duplicate.
		if (savedInstanceState == null)
		{
			final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			final Bundle args = getIntent().getExtras();
			final Fragment fragment = new CellPickerFragment();
			fragment.setArguments(args);
			transaction.add(nz.co.belretro.droidbusinessbanking.R.id.BasicFragmentActivity_FragmentContainer, fragment)
					.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(@Nullable MenuItem item)
	{
		// A null item maps to -1, which matches no id, so it falls through to false.
		int itemId = item == null ? -1 : item.getItemId();
		if (itemId == android.R.id.home)
		{
			// This is called when the Home (Up) button is pressed
			// in the Action Bar.
			finish();
			return true;
		}
		return false;
	}
}

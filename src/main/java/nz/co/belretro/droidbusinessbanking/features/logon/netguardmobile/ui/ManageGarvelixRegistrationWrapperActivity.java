/*
 * Logged-in activity that shows a GarvelixRegistrationFragment in the basic fragment layout,
 * passing the launching intent's extras on as the fragment's arguments.
 */
package nz.co.belretro.droidbusinessbanking.features.logon.netguardmobile.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import garvelix.registration.ui.GarvelixRegistrationFragment;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity;

public class ManageGarvelixRegistrationWrapperActivity extends BNZLoggedInActionBarActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.basic_fragment_activity);
    // Only on a fresh start; after recreation the fragment manager restores the fragment with its
    // arguments, and adding again would duplicate it.
    if (savedInstanceState == null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      Bundle args = getIntent().getExtras();
      Fragment fragment = new GarvelixRegistrationFragment();
      fragment.setArguments(args);
      transaction.add(R.id.BasicFragmentActivity_FragmentContainer, fragment).commit();
    }
  }
 }

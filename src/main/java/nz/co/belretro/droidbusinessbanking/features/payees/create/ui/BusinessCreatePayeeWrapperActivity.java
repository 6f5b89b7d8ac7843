/*
 * Shows a basic single-fragment layout and adds a CreatePayeeFragment to its container only on
 * first creation. After recreation the fragment manager restores the fragment it already has, so
 * adding again would stack a second one.
 */
package nz.co.belretro.droidbusinessbanking.features.payees.create.ui;

import android.os.Bundle;

import payees.create.ui.CreatePayeeFragment;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.ui.BNZActionBarActivity;

/**
 * Hosts the payee creation screen.
 */
public class BusinessCreatePayeeWrapperActivity extends BNZActionBarActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.basic_fragment_activity);
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().add(
        R.id.BasicFragmentActivity_FragmentContainer,
        new CreatePayeeFragment()
      ).commit();
    }
  }
}

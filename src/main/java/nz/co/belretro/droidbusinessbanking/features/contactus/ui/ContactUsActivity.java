/*
 * Activity that shows the contact-us screen by putting a ContactUsFragment into the basic fragment
 * layout's container.
 */
package nz.co.belretro.droidbusinessbanking.features.contactus.ui;

import android.os.Bundle;

import app.contactus.view.ContactUsFragment;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.ui.BNZActionBarActivity;

public class ContactUsActivity extends BNZActionBarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_fragment_activity);
        // Skipped on recreation, because the fragment manager restores the existing fragment;
        // adding again would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.BasicFragmentActivity_FragmentContainer, new ContactUsFragment()).commit();
        }
    }
}

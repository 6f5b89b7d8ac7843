/*
 * Shows GarvelixMoreInfoFragment as the single content fragment of a basic fragment activity,
 * which obtains it through createContentFragment.
 */
package nz.co.belretro.droidbusinessbanking.features.logon.netguardmobile.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import garvelix.registration.ui.GarvelixMoreInfoFragment;

import nz.co.belretro.droidbusinessbanking.ui.BNZBasicFragmentActivity;

public class GarvelixRegistrationMoreInfoActivity extends BNZBasicFragmentActivity {
   @NonNull
   @Override
   public Fragment createContentFragment() {
      return new GarvelixMoreInfoFragment();
   }
}

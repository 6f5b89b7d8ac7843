/*
 * Shows the authentication mode setup bottom sheet. The constructor creates the sheet's own
 * ModeSetupViewLogic, onCreateView binds that logic into the inflated layout, and onCancel calls
 * onDismissed on the logic's target.
 */
package app.modesetup.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.databinding.AuthenticationModeSetupBottomSheetBinding;
import app.di2.AppComponent;
import app.modesetup.logic.ModeSetupViewLogic;
import app.payment.actionsheet.BaseBottomSheetFragment;
import app.style.UiUtils;

import java.util.Objects;

import nz.co.belretro.droidbusinessbanking.R;

public final class ModeSetupSheet extends BaseBottomSheetFragment {

  public ModeSetupViewLogic bottomSheetViewLogic;

  public ModeSetupSheet() {
    // Requires the app component to be available.
    Objects.requireNonNull(UiUtils.getAppComponent());
    this.bottomSheetViewLogic = new ModeSetupViewLogic();
  }

  @Override public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);

    // Cancelling the sheet tells the listener it was dismissed, as "not now" does.
    bottomSheetViewLogic.target.onDismissed();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflates with the fragment's own layout inflater rather than the one passed in, with no
    // parent and no attach, so the returned root is added by the caller.
    AuthenticationModeSetupBottomSheetBinding binding =
        DataBindingUtil.inflate(getLayoutInflater(), R.layout.authentication_mode_setup_bottom_sheet, null, false);
    // Binding the view logic lets the layout's expressions refer to bottomSheetViewLogic.
    binding.setViewLogic(bottomSheetViewLogic);

    return binding.getRoot();
  }
}

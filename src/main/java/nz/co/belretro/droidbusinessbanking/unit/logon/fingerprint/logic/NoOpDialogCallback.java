/*
 * Dialog callback whose negative action does nothing, bound to dialog 7021.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.fingerprint.logic;

import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment;

public final class NoOpDialogCallback extends SGMaterialAlertDialogFragment.DialogCallback {
    
    @Override
    public void onNegative() {
    }
}

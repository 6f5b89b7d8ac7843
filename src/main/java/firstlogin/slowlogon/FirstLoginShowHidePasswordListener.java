/*
 * Records an analytics event whenever the show/hide password toggle changes state, through the
 * view logic's analytics provider.
 */
package firstlogin.slowlogon;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbusinessbanking.unit.logon.firstlogin.logic.FirstLoginViewLogic;

public final class FirstLoginShowHidePasswordListener implements SGCellFormModel.StateListener {
    public final FirstLoginViewLogic viewLogic;
   
    public FirstLoginShowHidePasswordListener(FirstLoginViewLogic viewLogic) {
        this.viewLogic = viewLogic;
        
    }
    
    @Override
    public final void onChanged(boolean isChecked) {
        // The provider is read directly from the view logic's field. The label is "Unmasked" when
        // isChecked is true and "Masked" otherwise.
        viewLogic.analyticsProvider.trackEvent("Login1FA", "ShowHidePassword", isChecked ? "Unmasked" : "Masked");
    }
}

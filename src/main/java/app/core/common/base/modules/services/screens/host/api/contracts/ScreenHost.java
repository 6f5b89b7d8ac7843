/*
 * Lets a screen close itself, reach its navigator and show a message chosen by an int.
 */
package app.core.common.base.modules.services.screens.host.api.contracts;

import androidx.annotation.NonNull;

import app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.BaseNavItem;

public interface ScreenHost
{
    void dismiss();

    @NonNull
    BaseNavItem getNavigator();

    void showMessage(int error);
}

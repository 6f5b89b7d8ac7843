package nz.co.belretro.droidbusinessbanking.unit.logon.firstlogin.ui;

import nz.co.belretro.droidbusinessbanking.unit.logon.common.ui.VariantSpecificLoginActivity;

/**
 * First logon screen of an unregistered device; the logon state mapper opens it for
 * FIRST_TIME_LOGIN.
 */
public final class FirstLoginActivity extends VariantSpecificLoginActivity {
}

package nz.co.belretro.droidbusinessbanking.unit.logon.managedevices.ui;

import nz.co.belretro.droidbusinessbanking.unit.logon.common.ui.VariantSpecificLoginActivity;

/**
 * Soft token device management during logon; the logon state mapper opens it for
 * MANAGE_SOFT_TOKENS.
 */
public final class ManageDevicesActivity extends VariantSpecificLoginActivity {
}

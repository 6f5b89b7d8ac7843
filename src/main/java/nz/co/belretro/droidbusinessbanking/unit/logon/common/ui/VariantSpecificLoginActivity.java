/*
 * Empty abstract layer between BaseLoginActivity and concrete logon screens.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.common.ui;

public abstract class VariantSpecificLoginActivity extends BaseLoginActivity {
}

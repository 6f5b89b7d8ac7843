/*
 * Account row in the balances list, adding a subtitle, an image name and an integer badge mode to
 * the base title.
 */
package nz.co.belretro.droidbusinessbanking.common.features.accounts.balances.model;

public class AccountBalancesAccountItem extends AccountBalancesBaseItem {

    public int badgeMode = 0;

    public String subtitle;

    public String imageName;

    public enum BadgeMode {
        None,
        InformationIcon,
        CloseIcon
    }

}

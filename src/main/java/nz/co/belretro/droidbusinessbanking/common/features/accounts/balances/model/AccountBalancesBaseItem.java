/*
 * Base item for the account balances list, holding a title that starts as empty text, and the
 * image kinds an item may use.
 */
package nz.co.belretro.droidbusinessbanking.common.features.accounts.balances.model;

public class AccountBalancesBaseItem {

    public enum ImageType {
        StaticImage,
        DynamicImage,
        CMSImage
    }

    public String title = "";

    public AccountBalancesBaseItem() {
        ImageType imageType = ImageType.StaticImage;
    }

}

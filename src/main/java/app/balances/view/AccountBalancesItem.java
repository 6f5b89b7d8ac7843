/*
 * List item for one account balance row, adding a highlight flag and an account hash on top of
 * AccountBalancesAccountItem.
 */
package app.balances.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.belretro.droidbusinessbanking.common.features.accounts.balances.model.AccountBalancesAccountItem;

public class AccountBalancesItem extends AccountBalancesAccountItem {

    /**
     * Tells the row whether it should be drawn highlighted.
     */
    public final boolean highlighted;

    /**
     * The account's hash (its account number), which the list's tap handler looks the item up by.
     */
    public final String accountHash;

    /**
     * Assigns badgeMode, imageName and title to inherited fields and stores highlighted and
     * accountHash in this class. accountHash is declared non-null because the tap handler looks
     * the item up by it.
     */
    public AccountBalancesItem(int badgeMode,
                               boolean highlighted,
                               @NonNull String accountHash,
                               @Nullable String imageName,
                               @NonNull String title,
                               @Nullable String subtitle,
                               boolean isInlineImage,
                               float rotation,
                               @Nullable StyledText tagTitle,
                               @Nullable StyledText tagSubtitle) {
        this.badgeMode = badgeMode;
        this.imageName = imageName;
        this.title = title;
        this.highlighted = highlighted;
        this.accountHash = accountHash;
    }

}

/*
 * Named group of account cards, pairing a group name with a card container model. Equality,
 * hashing and printing use both fields.
 */
package app.accounts.balances.model;

import nz.co.belretro.droidbanking.styleguide.cells.cardcontainer.SGCellCardContainerModel;

import kotlin.jvm.internal.Intrinsics;

public final class AccountBalancesGroup {
    /**
     * Not final, so it can be reassigned. Because equals and hashCode read it, a group must not be
     * changed while it sits in a hash-based set or map.
     */
    public SGCellCardContainerModel accounts;
    public final String groupName;

    public AccountBalancesGroup(String str, SGCellCardContainerModel sGCellCardContainerModel) {
        // Both arguments are rejected with an exception if null.
        Intrinsics.checkNotNullParameter(str, "groupName");
        Intrinsics.checkNotNullParameter(sGCellCardContainerModel, "accounts");
        this.groupName = str;
        this.accounts = sGCellCardContainerModel;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AccountBalancesGroup) {
                AccountBalancesGroup accountBalancesGroup = (AccountBalancesGroup) obj;
                // The containers are compared with their own equals, so group equality depends on
                // how the container model defines it.
                if (!Intrinsics.areEqual(this.groupName, accountBalancesGroup.groupName) || !Intrinsics.areEqual(this.accounts, accountBalancesGroup.accounts)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.groupName;
        int i = 0;
        // Combined as 31 × hash(groupName) + hash(accounts), with null taken as 0.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        SGCellCardContainerModel sGCellCardContainerModel = this.accounts;
        if (sGCellCardContainerModel != null) {
            i = sGCellCardContainerModel.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        StringBuilder insert = new StringBuilder().append("AccountBalancesGroup(groupName=").append(this.groupName).append(", accounts=");
        insert.append(this.accounts);
        insert.append(")");
        return insert.toString();
    }
}

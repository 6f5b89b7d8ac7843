/*
 * Immutable pair of a balance amount and its currency as text, with equality, hashing and printing
 * based on both fields.
 */
package app.accounts.balances.model;

import kotlin.jvm.internal.Intrinsics;

public final class AccountBalanceItem {
    public final String amount;
    public final String currency;

    /**
     * i is a defaults mask: bit 1 replaces amount with "", bit 2 replaces currency. Example: i = 3
     * gives both "", while i = 0 keeps both arguments, which must then be non-null.
     */
    public AccountBalanceItem(String str, String str2, int i) {
        if ((i & 1) != 0) {
            str = "";
        }
        if ((i & 2) != 0) {
            str2 = "";
        }
        // A null that gets past the mask is rejected here with an exception.
        Intrinsics.checkNotNullParameter(str, "amount");
        Intrinsics.checkNotNullParameter(str2, "currency");
        this.amount = str;
        this.currency = str2;
    }

    public AccountBalanceItem(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "amount");
        Intrinsics.checkNotNullParameter(str2, "currency");
        this.amount = str;
        this.currency = str2;
    }

    public AccountBalanceItem() {
        // Mask 3 sets both fields to "".
        this(null, null, 3);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AccountBalanceItem) {
                AccountBalanceItem accountBalanceItem = (AccountBalanceItem) obj;
                if (!Intrinsics.areEqual(this.amount, accountBalanceItem.amount) || !Intrinsics.areEqual(this.currency, accountBalanceItem.currency)) {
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
        String str = this.amount;
        int i = 0;
        // Example: the hash is 31 × hash(amount) + hash(currency), with a null field counting as
        // 0.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.currency;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        StringBuilder insert = new StringBuilder().append("AccountBalanceItem(amount=").append(this.amount).append(", currency=");
        insert.append(this.currency);
        insert.append(")");
        return insert.toString();
    }
}

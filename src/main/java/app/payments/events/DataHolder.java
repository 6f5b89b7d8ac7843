/*
 * Mutable holder for one BaseNavItem, which is declared non-null at construction.
 */
package app.payments.events;

import androidx.annotation.NonNull;

import app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.BaseNavItem;

public final class DataHolder {
    
    public BaseNavItem data;

    public DataHolder(@NonNull BaseNavItem data) {
        this.data = data;
    }
}

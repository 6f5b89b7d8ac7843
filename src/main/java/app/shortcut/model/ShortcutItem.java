/*
 * Immutable shortcut entry that bundles an icon resource, a nav action, a label, a description and
 * a position.
 */
package app.shortcut.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.BaseNavItem;

import java.io.Serializable;

/**
 * Serializing an instance succeeds only if the runtime class of action is serializable too,
 * because action is a non-transient field.
 */
public class ShortcutItem implements Serializable {

    public final int iconResId;
    public final BaseNavItem action;
    public final String label;
    public final String description;
    public final int position;

    public ShortcutItem(@DrawableRes int iconResId, @NonNull BaseNavItem action, @NonNull String label, @NonNull String description, int position) {
        this.iconResId = iconResId;
        this.action = action;
        this.label = label;
        this.description = description;
        this.position = position;
    }
}

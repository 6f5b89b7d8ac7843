/*
 * Holds only the enum that tells header rows apart from content rows in the locator list. The
 * class has no state.
 */
package nz.co.belretro.droidbusinessbanking.common.features.locator.common.logic.models;

/**
 * A row of the locator list: a header or a content item.
 */
public final class LocatorListItem {

    /**
     * Header is declared before ContentItem, and reordering changes their ordinal() values.
     */
    public enum ItemType
    {
        Header,
        ContentItem
    }
}

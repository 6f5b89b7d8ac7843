package nz.co.belretro.droidbusinessbanking.common.features.locator.common.logic.models;

/**
 * Header is declared before ContentItem, and reordering changes their ordinal() values.
 */
public enum LocatorListItem$ItemType
{
    Header,
    ContentItem
}

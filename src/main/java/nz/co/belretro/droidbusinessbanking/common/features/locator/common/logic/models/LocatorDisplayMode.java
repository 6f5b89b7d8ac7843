package nz.co.belretro.droidbusinessbanking.common.features.locator.common.logic.models;

/**
 * Display modes of the locator.
 */
public enum LocatorDisplayMode
{
    /**
     * Map comes first, so reordering changes ordinal() and compareTo results.
     */
    Map,
    List
}

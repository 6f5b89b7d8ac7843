/*
 * Holds only the enum of location kinds the locator can list. The class itself has no fields or
 * methods.
 */
package nz.co.belretro.droidbusinessbanking.common.features.locator.common.logic.models;

/**
 * The locator's filter: which kind of location is listed.
 */
public final class LocatorDataFilter {

    /**
     * The declaration order fixes ordinal() values, so reordering constants changes them.
     */
    public enum FilterType
    {
        ATMs,
        Stores,
        Partners,
    }
}

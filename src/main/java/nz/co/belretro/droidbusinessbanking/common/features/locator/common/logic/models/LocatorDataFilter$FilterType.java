package nz.co.belretro.droidbusinessbanking.common.features.locator.common.logic.models;

/**
 * The declaration order fixes ordinal() values, so reordering constants changes them.
 */
public enum LocatorDataFilter$FilterType
{
    ATMs,
    Stores,
    Partners,
}

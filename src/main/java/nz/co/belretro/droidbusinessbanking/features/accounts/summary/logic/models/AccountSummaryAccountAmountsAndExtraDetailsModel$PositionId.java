/*
 * Three fixed position identifiers, LEFT, CENTRE and RIGHT, with no data or behaviour attached.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.summary.logic.models;

public enum AccountSummaryAccountAmountsAndExtraDetailsModel$PositionId {
    LEFT,
    CENTRE,
    RIGHT
}

/*
 * Names the four responses a transfer confirmation can produce: save, first authorisation, final
 * authorisation or cancel.
 */
package nz.co.belretro.droidbusinessbanking.features.transferfunds.logic;

public enum TransferUserConfirmationAction {

    SaveConfirmation,
    FirstAuthConfirmation,
    FinalAuthConfirmation,
    Cancel
}

/*
 * Lists the states an authentication request can move through.
 */
package nz.co.belretro.droidbusinessbanking.common.features.mobilenetguard.logic;

public enum AuthRequestStatus {
    requested,
    requestDenied,
    requestApproved,
    authenticated,
    authenticationFailed
}

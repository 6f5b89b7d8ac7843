/*
 * Five reasons a session ended: logged off, timed out, error, force close or unknown.
 */
package nz.co.belretro.droidbusinessbanking.features.logon.home.logic;

public enum LogonHomeBundleWrapper$LogoffReason {
    LoggedOff,
    TimedOut,
    Error,
    ForceClose,
    Unknown
}

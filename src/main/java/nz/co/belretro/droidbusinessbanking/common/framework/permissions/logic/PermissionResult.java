/*
 * Lists the three outcomes a permission result can take: granted, denied or blocked.
 */
package nz.co.belretro.droidbusinessbanking.common.framework.permissions.logic;

public enum PermissionResult {
    GRANTED,
    DENIED,
    BLOCKED
}

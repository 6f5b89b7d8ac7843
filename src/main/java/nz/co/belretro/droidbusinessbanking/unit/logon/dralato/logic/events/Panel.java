/*
 * Names the two login panels, password and PIN, that the screen switches between.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.dralato.logic.events;

public enum Panel {
    PASSWORD,
    PIN
}

/*
 * Kinds of nav menu rows: a navigable entry or a separator.
 */
package nz.co.belretro.droidbusinessbanking.features.fenleto.navmenu.logic;

public enum NavMenuItem$ItemType {
    Navigation, Separator
}

/*
 * An empty marker interface with no members for types to implement.
 */
package app.bank.business.mobile.common.features.fenleto.navmenu.config;

public interface NavMarker {
}

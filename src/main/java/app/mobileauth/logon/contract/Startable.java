/*
 * Declares a single start action, implemented by LogonStarter to run its logout check.
 */
package app.mobileauth.logon.contract;

public interface Startable {

    void start();
}

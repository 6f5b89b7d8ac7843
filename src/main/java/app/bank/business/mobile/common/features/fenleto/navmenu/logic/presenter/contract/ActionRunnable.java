/*
 * A single action with no arguments and no result, invoked through run.
 */
package app.bank.business.mobile.common.features.fenleto.navmenu.logic.presenter.contract;

public interface ActionRunnable {

    void run();
}

/*
 * A one-method contract whose isActive answer NavMenuContract inherits.
 */
package app.bank.business.mobile.common.features.fenleto.navmenu.logic.presenter.contract;

public interface AuthStatusCheck {

    boolean isActive();
}

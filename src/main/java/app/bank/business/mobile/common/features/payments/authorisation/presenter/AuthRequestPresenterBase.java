/*
 * Abstract base pairing the ApprovalView contract with a ServiceProxy whose target type is
 * ApprovalView.ApprovalListener; subclasses supply every view method.
 */
package app.bank.business.mobile.common.features.payments.authorisation.presenter;

import app.proxy.ServiceProxy;
import app.bank.business.mobile.common.features.payments.authorisation.presenter.contract.ApprovalView;

public abstract class AuthRequestPresenterBase extends ServiceProxy<ApprovalView.ApprovalListener> implements ApprovalView {
    public AuthRequestPresenterBase() {
        super(ApprovalView.ApprovalListener.class);
    }
}

/*
 * Forwards account binding to a wrapped StatementHandler and keeps a receipt listener for
 * subclasses. The constructor gives view a placeholder from WeakProxies.newEmptyProxy, and setView
 * later replaces it with a proxy around the listener it is given.
 */
package fx.transfer.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.payments.model3.PaymentRequest;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.ui.contract.ReceiptView;
import app.ui.contract.StatementHandler;

public abstract class BaseTransferPresenter extends ServiceProxy<StatementHandler.StatementListener>
        implements ReceiptView {

    /**
     * Set once in the constructor; every bindAccount call is delegated to it.
     */
    public final StatementHandler transferPresenter;

    public ReceiptView.ReceiptListener view;

    public BaseTransferPresenter(@NonNull StatementHandler presenter) {
        super(StatementHandler.StatementListener.class);

        this.transferPresenter = presenter;

        // Fills view with a WeakProxies placeholder before any setView call.
        this.view = WeakProxies.newEmptyProxy(ReceiptView.ReceiptListener.class);
    }

    @Override
    public void bindAccount(
            @NonNull String fromTransferAccountId,
            @NonNull PaymentRequest request,
            boolean authorise,
            boolean isDragDrop) {
        // All four arguments go through unchanged, with no checks of its own before delegating.
        transferPresenter.loadAccount(fromTransferAccountId, request, authorise, isDragDrop);
    }

    public void setView(@Nullable ReceiptView.ReceiptListener view) {
        this.view = WeakProxies.newProxy(view, ReceiptView.ReceiptListener.class);
    }

}

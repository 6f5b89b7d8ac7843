/*
 * Base for transfer-permission checks holding the API service, app state, log sink and Context
 * that subclasses share, leaving the other TransferPermissions methods to them. It answers
 * canTransferTo itself from the target's permissions, the app state and the selected accounts.
 */
package app.transfer.permissions;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.tracking.LogSink;
import app.network.api.contract.ApiService;
import app.proxy.WeakProxies;
import app.state.AppState;
import app.transfer.permissions.contract.TransferPermissions;

import java.util.List;

import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;

public abstract class AbstractTransferPermissions implements TransferPermissions {
    public final ApiService apiService;
    public final AppState appState;
    public final LogSink logSink;
    public final Context context;
    public TransferPermissions.TransferActionListener listener;

    public AbstractTransferPermissions(@NonNull Context context,
                                       @NonNull ApiService apiService,
                                       @NonNull AppState appState,
                                       @NonNull LogSink logSink) {
        this.context = context;
        this.apiService = apiService;
        this.appState = appState;
        this.logSink = logSink;
        // Starts from WeakProxies.newEmptyProxy so the field is set before setListener is ever
        // called.
        listener = WeakProxies.newEmptyProxy(TransferPermissions.TransferActionListener.class);
    }

    /**
     * Accepts null; the field takes whatever WeakProxies.newProxy returns for the listener, not
     * the listener itself.
     */
    public void setListener(@Nullable TransferPermissions.TransferActionListener transferActionListener) {
        listener = WeakProxies.newProxy(transferActionListener, TransferPermissions.TransferActionListener.class);
    }

    /**
     * True only if the target has FUNDSTRANSFER_TO, the app state allows creating transfers, and
     * some selected account other than the target has FUNDSTRANSFER_FROM. Example: target A,
     * selections [A, B] with only A holding FROM: A is skipped as the target, B lacks FROM, so the
     * result is false.
     */
    @Override
    public boolean canTransferTo(@NonNull Account account) {
        if (!account.hasPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_FUNDSTRANSFER_TO))
            return false;

        if (!this.appState.canCreateTransfers()) {
            return false;
        }

        List<Account> selectedAccounts = this.appState.getSelectedAccounts();
        // Without a selection list there is no source account, so the transfer is refused.
        if (selectedAccounts == null) {
            return false;
        }

        for (Account fromAccount : selectedAccounts) {
            if (fromAccount.equals(account))
                continue;

            if (!fromAccount.hasPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_FUNDSTRANSFER_FROM))
                continue;

            return true;
        }

        return false;
    }
}

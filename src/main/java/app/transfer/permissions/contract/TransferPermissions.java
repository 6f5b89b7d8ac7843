/*
 * Contract for deciding which transfer actions are allowed for accounts and payments, building the
 * Intent that starts a transfer from a source account, and reporting errors. It also inherits the
 * methods of Disconnectable.
 */
package app.transfer.permissions.contract;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Disconnectable;

import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.types.CreditCardAccount;

public interface TransferPermissions extends Disconnectable {
    boolean canTransferTo(@NonNull Account toAccount);

    boolean canPayCreditCard(@NonNull CreditCardAccount creditCardAccount);

    boolean isFundsTransferTo(@NonNull Account toAccount);

    /**
     * Unlike isFundsTransferTo, this accepts a null account.
     */
    boolean isFundsTransferFrom(@Nullable Account fromAccount);

    @NonNull
    Intent createTransferIntent(@NonNull Account fromAccount);

    boolean hasPendingAuthorisation();

    boolean canAuthorise();

    boolean canDelete();

    boolean isOverdue();

    void showError(@NonNull String error);

    /**
     * Success and failure carry the action as an int code plus the id of the entity acted on;
     * onDismiss carries nothing.
     */
    public interface TransferActionListener {
        void onActionSuccess(int action, @NonNull String entityId);

        void onActionFailure(int action, @NonNull String entityId);

        void onDismiss();
    }
}

/*
 * Contract for an approval view, extending Disconnectable. It exposes account, amount, date and
 * permission details, auth-type checks and labels, dialog creation and status flags. It reports
 * back through the nested ApprovalListener, which AuthRequestPresenterBase uses as its target
 * type.
 */
package app.bank.business.mobile.common.features.payments.authorisation.presenter.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Disconnectable;
import app.payments.model3.TransactionSummary;
import app.ui.dialog.CardNumberTextWatcher;

import java.util.Date;

import nz.co.belretro.droidbusinessbanking.common.domain.PaymentAuthorisationType;
import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;

public interface ApprovalView extends Disconnectable {

    @NonNull
    Resource.Permission[] getResourceActions();

    @NonNull
    String getAccountName();

    @NonNull
    String getAmountText(boolean includeCurrency);

    boolean isApprovalRequired();

    @NonNull
    BNZMaterialAlertDialogFragment createAuthDialog(@Nullable String message, @Nullable String account, boolean custom, @NonNull PaymentAuthorisationType authType);

    boolean isAuthTypeSupported(@NonNull PaymentAuthorisationType authType);

    boolean isEnabled();

    @NonNull
    String formatDate(@NonNull Date date, boolean isLoading, boolean canApprove, boolean showError);

    /**
     * errorCode is a boxed Integer so that it can be null, and result may also be null.
     */
    void showApprovalStatus(@Nullable TransactionSummary result, @Nullable Integer errorCode, PaymentAuthorisationType authType, boolean isLoading, boolean isEnabled);

    boolean isLoading();

    boolean isDismissible();

    boolean isAwaitingResponse();

    boolean isResponseValid();

    @NonNull
    Resource.Permission getResourceAction();

    @NonNull
    CardNumberTextWatcher getAuthTypeInfo();

    @NonNull
    String getAuthTypeLabel(PaymentAuthorisationType authType);

    interface ApprovalListener {

        void onApprovalResult(boolean cancelled, boolean enabled);

        void onApprovalCancelled();
    }
}

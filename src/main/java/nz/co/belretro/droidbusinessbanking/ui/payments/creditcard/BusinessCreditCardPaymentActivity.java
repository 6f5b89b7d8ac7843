/*
 * Adds a one-step pay-and-authorise button to the credit card payment screen and builds the result
 * returned to the caller. onPrepareDialog relabels the middle button Save. For users with the
 * transfer authorisation permission, it also adds a top button that calls performTransfer(true).
 * setSuccessResult turns the request's authNeeded flag, the authTransfer choice, the payment date
 * and the status into a message. It stores a StatusMessageView.StatusType name under SMBWSMT and
 * the message under SMBWMESS.
 */
package nz.co.belretro.droidbusinessbanking.ui.payments.creditcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import app.di2.AppComponent;
import app.network.queries.FundsTransferRequest;
import accounts.model.AccountSession;
import app.core.DateUtil;
import app.ui.dialog.VerticalDialog;
import app.style.UiUtils;

import app.util.IntentBundleHelper;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.features.paycreditcard.ui.CreditCardPaymentActivity;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

@Deprecated
public class BusinessCreditCardPaymentActivity extends CreditCardPaymentActivity {

    public static final int DEFAULT_FLAG = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This replaces activityPresenter only after super.onCreate returns; anything the
        // superclass did with it during onCreate used the earlier value.
        activityPresenter = ((AppComponent) UiUtils.getAppComponent()).getActivityPresenter();
    }

    @Override
    public void onPrepareDialog(final int id, final Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // The cast is unchecked, so every dialog this activity prepares must be a VerticalDialog
        // or a ClassCastException is thrown.
        final VerticalDialog adbDialog = (VerticalDialog) dialog;
        final String title = getString(R.string.Save);
        adbDialog.middleButton.setText(title);
        // Without the permission only the superclass's buttons remain; the added button dismisses
        // the dialog before starting the transfer with authorisation requested.
        if (AccountSession.current.hasPermission(Resource.UserPermission.USER_PERMISSION_TRANSFER_AUTH)) {
            adbDialog.setTopButton(getString(R.string.transferactivity_confirm_transferandauthbutton), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                    performTransfer(true);

                }
            });
        }
    }

    @Override
    public void setSuccessResult(final FundsTransferRequest request, final boolean authTransfer, BasePayment.PaymentStatus paymentStatus) {
        final Intent intent = new Intent();
        final Bundle bundle;
        // A new Intent has no extras, so the else branch always runs and the bundle comes from
        // IntentBundleHelper.
        if (intent.hasExtra("BundleWrapperBundle")) {
            bundle = intent.getBundleExtra("BundleWrapperBundle");
        } else {
            bundle = IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
        }
        // Requests that need authorisation report authorised or saved, depending on the user's
        // choice; otherwise the date decides. Example: authNeeded false, date today and status
        // Retrying gives INFORMATION with the prefix, a space and the retry text; with a future
        // date it gives SUCCESS with the future-payment text.
        if (request.authNeeded && authTransfer) {
            bundle.putString("SMBWSMT", StatusMessageView.StatusType.SUCCESS.name());
            bundle.putString("SMBWMESS", getString(R.string.CreditCardPaymentCtrl_authorised));
        } else if (request.authNeeded && !authTransfer) {
            bundle.putString("SMBWSMT", StatusMessageView.StatusType.SUCCESS.name());
            bundle.putString("SMBWMESS", getString(R.string.CreditCardPaymentCtrl_saved));
        } else if (DateUtil.isToday(date)){
            if (paymentStatus == BasePayment.PaymentStatus.Retrying){
                bundle.putString("SMBWSMT", StatusMessageView.StatusType.INFORMATION.name());
                bundle.putString("SMBWMESS",
                        getString(R.string.businesspaymentactivity_payment_prefix) + " " + getString(R.string.businesspaymentactivity_successretry));
            } else {
                bundle.putString("SMBWSMT", StatusMessageView.StatusType.SUCCESS.name());
                bundle.putString("SMBWMESS", getString(R.string.PaymentSuccessful));
            }
        } else {
            bundle.putString("SMBWSMT", StatusMessageView.StatusType.SUCCESS.name());
            bundle.putString("SMBWMESS", getString(R.string.CreditCardPaymentCtrl_SuccessFuture));
        }
        // Every branch returns RESULT_OK; outcomes differ only in the bundled type and message.
        setResult(Activity.RESULT_OK, intent);
    }
}

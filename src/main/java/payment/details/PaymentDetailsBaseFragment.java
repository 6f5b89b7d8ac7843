/*
 * Connects a PaymentDetailsPresenter to the fragment lifecycle for payment detail screens; a
 * subclass must assign presenter before onViewCreated runs. onViewCreated points the presenter's
 * target at viewCallbacks, reads the payment id from the arguments, and then either shows a found
 * payment or asks the presenter to load it. The presenter reaches the UI only through
 * viewCallbacks, which turn its requests into progress dialogs, alert dialogs, fatal errors or
 * finishing the host activity. The presenter is registered with its formatter while the fragment
 * is resumed and is disconnected in onDestroy.
 */
package payment.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.proxy.WeakProxies;
import app.style.UiUtils;
import app.ui.dialog.VerticalDialogFragment;
import app.payments.list.ui.details.PaymentDetailsPresenter;
import ui.bnz.fragment.ReportingFragment;
import ui.dialog.pdf.PdfProgressDialog;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentType;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

public class PaymentDetailsBaseFragment extends ReportingFragment {

    public static final int requestCode;
    public PaymentDetailsPresenter presenter;
    /**
     * Implements the presenter's DetailsView. onViewCreated hands it over wrapped by
     * WeakProxies.create, so the presenter calls the proxy rather than this object.
     */
    public final PaymentDetailsPresenter.DetailsView viewCallbacks = new PaymentDetailsPresenter.DetailsView() {

        @Override
        public void showDeleteConfirmation() {
            // Ends the host activity; the error dialog's bottom button also ends up here.
            getActivity().finish();
        }

        @Override
        public void showLoadingMessage(@NonNull String message) {
            dispatchMessage(message);
        }

        @Override
        public void hideDialog() {
            PdfProgressDialog.dismissExisting(getActivity());
        }

        @Override
        public void showInfoMessage(@NonNull String message) {
            // Uses the same progress dialog as showSuccessMessage, so info and success text look
            // alike.
            PdfProgressDialog.showWithMessage(getActivity(), message);
        }

        @Override
        public void setResultAndFinish(int resultCode, @NonNull Intent data) {
            // The result is set before finish so the calling activity receives it.
            getActivity().setResult(resultCode, data);
            getActivity().finish();
        }

        @Override
        public void hideProgress() {
            PdfProgressDialog.dismissExisting(getActivity());
        }

        @Override
        public void showErrorDialog(@NonNull String title, @NonNull String message) {
            VerticalDialogFragment dialogFragment = VerticalDialogFragment.newOkInstance(getContext(), title, message);
            // Back presses and taps outside do not close it; it is closed only through the button
            // handlers below.
            dialogFragment.setCancelable(false);
            dialogFragment.actions = new VerticalDialogFragment.DialogActions() {
                @Override
                public void onBottomButton() {
                    // The presenter field is read when the button is tapped. The handler resets
                    // the payment service and then finishes the activity through the target.
                    PaymentDetailsPresenter presenter = PaymentDetailsBaseFragment.this.presenter;
                    presenter.paymentService.reset();
                    presenter.target.showDeleteConfirmation();
                }

                @Override
                public void onMiddleButton() {
                }

                @Override
                public void onTopButton() {
                }
            };
            dialogFragment.show(getActivity().getSupportFragmentManager(), "AlertDialog");
        }

        @Override
        public void showErrorMessage(@NonNull String message) {
            BNZApplication.instance.showFatalError(-1, message, getActivity());
        }

        @Override
        public void showWarningMessage(@NonNull String message) {
            // A single OK-button dialog shown with a fixed request code of 22, unlike
            // showConfirmationDialog, which takes its code from the caller.
            BNZMaterialAlertDialogFragment.newSimpleInstance(message, null, getString(R.string.Ok), null, null, false).showFromActivity(getActivity(), 22);
        }

        @Override
        public void showSuccessMessage(@NonNull String message) {
            PdfProgressDialog.showWithMessage(getActivity(), message);
        }

        @Override
        public void showConfirmationDialog(@NonNull String title, @NonNull String description, @NonNull String yesbutton, @NonNull String NoButton, int requestCode) {
            // The no label goes in as the third argument and the yes label as the fourth. The
            // caller's request code is passed on so the answer can be told apart.
            BNZMaterialAlertDialogFragment
                    .newHtmlInstance(title, description, NoButton, yesbutton, null, true, false)
                    .showFromActivity(getActivity(), requestCode);
        }
    };

    static {
        requestCode = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnects only if a presenter was set. The field is then cleared so the null checks in
        // later callbacks skip it.
        if (presenter != null) {
            presenter.disconnect();
        }
        presenter = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PdfProgressDialog.dismissExisting(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            // Paired with the register call in onResume, so the presenter is registered with its
            // formatter only while the fragment is resumed.
            presenter.formatter.unregister(presenter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.formatter.register(presenter);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PaymentDetailsPresenter presenter = this.presenter;
        Bundle arguments = getArguments();
        // The target is set first because every error branch below calls through presenter.target.
        presenter.target = WeakProxies.create(viewCallbacks, presenter.targetClass);
        presenter.analytics.trackScreen("ViewPaymentDetails");
        if (arguments == null) {
            UiUtils.logFormattedMessage(presenter.analytics, "PaymentDetails", "Bundle is null");
            presenter.target.showErrorMessage(presenter.context.getString(R.string.general_fatal_error));
        } else {
            // the real arguments may be wrapped in a nested bundle
            if (arguments.containsKey("BundleWrapperBundle")) {
                arguments = arguments.getBundle("BundleWrapperBundle");
            }
            presenter.customerId = arguments.getString("sourceScreen");
            // An empty payment id takes the same fatal error path, logged with a different
            // message.
            if (StringUtil.isEmpty(arguments.getString("paymentId"))) {
                UiUtils.logFormattedMessage(presenter.analytics, "PaymentDetails", "Payment id is empty");
                presenter.target.showErrorMessage(presenter.context.getString(R.string.general_fatal_error));
            } else {
                presenter.analytics.trackScreen("PaymentDetails");
                String paymentId = arguments.getString("paymentId");
                presenter.paymentId = paymentId;
                // The payment service is asked first. When it returns null, the loading dialog is
                // shown and showMessage is called with the id, the same path as an unscheduled
                // payment.
                BasePayment payment = presenter.paymentService.findPayment(paymentId);
                if (payment == null) {
                    presenter.target.showSuccessMessage(presenter.context.getString(R.string.LoadingPleaseWait));
                    presenter.showMessage(paymentId);
                } else {
                    // A one-off direct credit gets a fixed title string and every other payment
                    // uses its own getTitle. The chosen title goes out through showLoadingMessage,
                    // which calls dispatchMessage.
                    presenter.target.showLoadingMessage(payment.paymentType.code == PaymentType.PaymentTypeCode.DirectCredit
                            && payment.paymentSubType == BasePayment.PaymentSubType.DirectCreditOneOff
                            ? presenter.context.getString(R.string.PaymentDetails_screenTitleDirectCredit) : payment.getTitle());
                    // show cached details right away, otherwise fetch them first
                    if (payment.scheduled) {
                        presenter.showPaymentDetails(payment);
                    } else {
                        presenter.target.showSuccessMessage(presenter.context.getString(R.string.LoadingPleaseWait));
                        presenter.showMessage(paymentId);
                    }
                }
            }
        }
    }
}

/*
 * Shows the fee breakdown of one rated international payment. onViewCreated binds the views and
 * fonts, creates a PaymentConfirmationPresenter once, and reads the payment id from the arguments,
 * nested in the wrapper bundle when present. It then looks the payment up and drives the layout
 * through the viewCallback methods in a fixed order: clear the rows, add one row per fee or style
 * the empty case, fill the summary, then show or hide the fee message. The callbacks write
 * straight to the bound views, so they depend on onViewCreated assigning those views first. Both
 * onDestroyView and onDestroy refresh and drop the presenter.
 */
package app.payment.international.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.FontRes;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

import app.di2.AppComponent;
import app.proxy.WeakProxies;
import app.payments.model4.DisplayablePayment;
import app.payments.model4.RatedPayment;
import app.payment.authorisation.PaymentConfirmationPresenter;
import ui.bnz.fragment.ReportingFragment;
import app.style.UiUtils;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.money.MoneyFormat;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.Fee;

public class PaymentDetailsInternationalFeesFragment extends ReportingFragment {
    public RelativeLayout feeAccountContainer;
    public LinearLayout feeItemsContainer;
    public TextView feeAccountName;
    public TextView feeAccountNumber;
    public TextView feeMessage;
    /**
     * Null until the first onViewCreated, and null again after either teardown method; its null
     * state gates the setup block.
     */
    public PaymentConfirmationPresenter presenter;

    /**
     * Fonts are resolved against the text view's own context.
     */
    public final void setFont(TextView view, @FontRes Integer font) {
        view.setTypeface(ResourcesCompat.getFont(view.getContext(), font.intValue()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the container only supplies layout params, and the fragment
        // system attaches the view.
        return inflater.inflate(R.layout.payment_details_international_fees_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These five fields must be assigned before any callback runs, because every callback
        // writes to them directly.
        this.feeItemsContainer = (LinearLayout) view.findViewById(R.id.PaymentDetailsInternationalFragment_FeeItemsContainer);
        this.feeAccountContainer = (RelativeLayout) view.findViewById(R.id.PaymentDetailsInternationalFragment_FeeAccountContainer);
        this.feeAccountName = (TextView) view.findViewById(R.id.PaymentDetailsInternationalFragment_FeeAccountName);
        this.feeAccountNumber = (TextView) view.findViewById(R.id.PaymentDetailsInternationalFragment_FeeAccountNumber);
        this.feeMessage = (TextView) view.findViewById(R.id.PaymentDetailsInternationalFragment_FeeMessage);

        setFont((TextView) view.findViewById(R.id.PaymentDetailsInternationalFragment_FeeAccountLabel), R.font.serranopro_bold);
        setFont(this.feeAccountName, R.font.serranopro_regular);
        setFont(this.feeAccountNumber, R.font.serranopro_regular);
        setFont(this.feeMessage, R.font.serranopro_regular);

        dispatchMessage(getString(R.string.PaymentDetailsInternationalFragment_FeeDetailsTitle));

        // Setup runs only while no presenter exists. onDestroyView clears the presenter, so each new
        // view builds its own.
        if (this.presenter == null) {
            AppComponent appComponent = UiUtils.getAppComponent();
            presenter = new PaymentConfirmationPresenter(appComponent.contextProvider.get(),  appComponent.encryptionProvider.get(), appComponent.passwordStore.get());
            Bundle arguments = getArguments();
            // The presenter talks to the view through a proxy bound to its executor
            presenter.target = WeakProxies.wrap(this.viewCallback, presenter.targetClass);
            presenter.store.trackScreen("FeeDetails");
            // Missing arguments, and a payment that is absent or not a RatedPayment, both end in
            // the same malformed intent error code and message.
            if (arguments == null) {
                presenter.target.showError(presenter.context.getResources().getInteger(R.integer.PaymentDetailsInternational_MalformedIntentErrorCode),
                        presenter.context.getResources().getString(R.string.PaymentDetailsInternational_MalformedIntentErrorMessage));
            } else {
                // The id is accepted either nested in a wrapper bundle or placed directly in the
                // arguments.
                Bundle paymentBundle = arguments.containsKey("BundleWrapperBundle")
                        ? arguments.getBundle("BundleWrapperBundle") : arguments;
                DisplayablePayment payment = presenter.repository.getAccountByNumber(paymentBundle.getString("paymentId"));
                // The null check is implied by instanceof, which is false for null.
                if (payment != null && payment instanceof RatedPayment) {
                    RatedPayment ratedPayment = (RatedPayment) payment;
                    // Clearing the rows first matters because showDetails gives a row the top
                    // background only when the container is empty.
                    presenter.target.showEmpty();
                    ArrayList<Fee> fees = ratedPayment.fees;
                    // With no fees, showLoading gives the account box the full textbox background,
                    // since no rows sit above it.
                    if (fees.isEmpty()) {
                        presenter.target.showLoading();
                    } else {
                        // Each fee becomes one row. For example, three fees give a top-styled row
                        // and then two middle-styled rows, and showRetry then gives the account
                        // box the bottom background to close the group.
                        for (int i = 0; i < fees.size(); i++) {
                            Fee fee = fees.get(i);
                            presenter.target.showDetails(fee.description, fee.amount.formatAs(MoneyFormat.INTERNATIONAL));
                        }
                        presenter.target.showRetry();
                    }
                    // The reference code and narrative fill the account name and number fields,
                    // and the account container is made visible.
                    presenter.target.showSummary(ratedPayment.referenceCode, ratedPayment.narrative);
                    // The fee message is shown only when the payment carries a correspondent fee;
                    // otherwise it is removed from the layout with GONE.
                    if (!ratedPayment.hasCorrespondentFee) {
                        presenter.target.hideLoading();
                    } else {
                        presenter.target.showSuccess();
                    }
                } else {
                    presenter.target.showError(presenter.context.getResources()
                            .getInteger(R.integer.PaymentDetailsInternational_MalformedIntentErrorCode),
                            presenter.context.getResources()
                            .getString(R.string.PaymentDetailsInternational_MalformedIntentErrorMessage));
                }
            }
        }
    }

    /**
     * Each method changes one aspect of the bound views (a background, a visibility, the fee rows
     * or text), so read the bodies rather than the method names to see the effect.
     */
    public final PaymentConfirmationPresenter.PaymentConfirmationView viewCallback = new PaymentConfirmationPresenter.PaymentConfirmationView() {
        @Override
        public void showLoading() {
            // Full background, used when no fee rows precede the account box.
            feeAccountContainer.setBackgroundResource(R.drawable.textbox);
        }

        @Override
        public void hideLoading() {
            feeMessage.setVisibility(View.GONE);
        }

        @Override
        public void showEmpty() {
            feeItemsContainer.removeAllViews();
        }

        @Override
        public void showSummary(@NonNull String referenceCode, @NonNull String narrative) {
            feeAccountName.setText(referenceCode);
            feeAccountNumber.setText(narrative);
            feeAccountContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void showRetry() {
            // Bottom background, used when fee rows sit above the account box.
            feeAccountContainer.setBackgroundResource(R.drawable.textbox_bottom);
        }

        @Override
        public void showDetails(@NonNull String description, @NonNull String amount) {
            // The row is inflated with a null parent, so its root layout params come from addView
            // defaults rather than from the XML.
            LinearLayout feeItemLayout = (LinearLayout) View.inflate(getActivity(), R.layout.payment_details_international_fee_item, null);
            TextView feeItemName = (TextView) feeItemLayout.findViewById(R.id.PaymentDetailsInternationalFeeFragment_FeeItemName);
            setFont(feeItemName, R.font.serranopro_bold);

            TextView feeItemAmount = (TextView) feeItemLayout.findViewById(R.id.PaymentDetailsInternationalFeeFragment_FeeItemAmount);
            setFont(feeItemAmount, R.font.serranopro_regular);

            // The first item gets the rounded top background
            if(feeItemsContainer.getChildCount() == 0) {
                feeItemLayout.setBackgroundResource(R.drawable.textbox_top);
            } else {
                feeItemLayout.setBackgroundResource(R.drawable.textbox_middle);
            }

            feeItemName.setText(description);
            feeItemAmount.setText(amount);
            feeItemsContainer.addView(feeItemLayout);
        }

        @Override
        public void showError(int code, @NonNull String message) {
            showMessage(code, message);
        }

        @Override
        public void showSuccess() {
            feeMessage.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Both teardown methods check for null, so whichever runs second does nothing.
        if (this.presenter != null) {
            this.presenter.refresh();
            this.presenter = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this.presenter != null) {
            this.presenter.refresh();
            this.presenter = null;
        }
    }
}

/*
 * Custom RelativeLayout that inflates the payment-details status panel layout through data
 * binding, and lets callers attach a PaymentDetailsViewModel to it. Both constructors call init,
 * which starts the view as GONE; nothing in this class makes it visible again.
 */
package nz.co.belretro.droidbusinessbanking.features.paymentdetails.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.databinding.MultiButtonBinding;
import app.payment.details.view.PaymentDetailsViewModel;

import nz.co.belretro.droidbusinessbanking.R;

public class PaymentDetailsStatusPanel extends RelativeLayout {
    public MultiButtonBinding binding;

    public PaymentDetailsStatusPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaymentDetailsStatusPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * In the layout editor the inflation is skipped and binding stays null. setStatusPanelModel
     * therefore only works at runtime, after init has run.
     */
    public final void init() {
        setVisibility(GONE);
        // required to work in layout editor
        if (!isInEditMode()) {
                setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                        R.layout.payment_details_status_panel, this, true);
        }
    }

    /**
     * Depends on binding having been inflated by init, otherwise it throws. The bound layout reads
     * its contents from this model.
     */
    public void setStatusPanelModel(@NonNull PaymentDetailsViewModel model) {
         binding.setViewModel(model);
    }
}

/*
 * Abstract base for a payment-details layout binding: it holds the scroll view, card container and
 * status panel handed in by a concrete binding, plus the bindable PendingTransactionPresenter that
 * the subclass's setViewModel supplies.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.cardcontainer.SGCellCardContainer;
import nz.co.belretro.droidbusinessbanking.features.paymentdetails.ui.PaymentDetailsStatusPanel;
import transaction.detail.screen.PendingTransactionPresenter;

public abstract class PaymentDetailsBinding5 extends ViewDataBinding {
    public static final int DEFAULT_ID = 0;
    @NonNull
    public final SGCellCardContainer cardContainer;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final PaymentDetailsStatusPanel statusPanel;
    @Bindable
    public PendingTransactionPresenter viewModel;

    public abstract void setViewModel(@Nullable PendingTransactionPresenter pendingTransactionPresenter);

    public PaymentDetailsBinding5(Object obj, View view, int i, ScrollView scrollView2, SGCellCardContainer sGCellCardContainer, PaymentDetailsStatusPanel paymentDetailsStatusPanel, LinearLayout linearLayout) {
        // The int passed to super is the number of observable registration slots.
        super(obj, view, i);
        this.scrollView = scrollView2;
        this.cardContainer = sGCellCardContainer;
        this.statusPanel = paymentDetailsStatusPanel;
    }
}

/*
 * Abstract binding for a payment details layout. The constructor stores each view argument in the
 * public final field of the same name and passes the binding component, root and observed-field
 * count to ViewDataBinding. The PaymentDetailsViewLogic sits in the @Bindable mViewModel field and
 * is supplied through setViewModel, which a concrete subclass implements.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.payment.details.view.PaymentDetailsViewLogic;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexi;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.features.paymentdetails.ui.PaymentDetailsStatusPanel;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

public abstract class PaymentDetailsBinding2 extends ViewDataBinding {

    /**
     * Declared final with no initializer, so it must be assigned exactly once in the static
     * initializer below, where it gets 0.
     */
    public static final int DEFAULT_VALUE;

    @NonNull
    public final SGCellFlexi topFlexiCell;
    @NonNull
    public final SGTextView titleText;
    @NonNull
    public final SGTextView subtitleText;
    @NonNull
    public final FrameLayout statusContainer;
    @NonNull
    public final PaymentDetailsStatusPanel statusPanel;
    @NonNull
    public final View divider;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final SGCellFlexi bottomFlexiCell;
    @NonNull
    public final StatusMessageView statusMessage;

    @Bindable
    public PaymentDetailsViewLogic mViewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    public PaymentDetailsBinding2(final Object bindingComponent, @NonNull final View root, final int localFieldCount,
                                     SGCellFlexi topFlexiCell, SGTextView titleText, SGTextView subtitleText,
                                     final FrameLayout statusContainer, final PaymentDetailsStatusPanel statusPanel,
                                     final View divider, final ScrollView scrollView, final SGCellFlexi bottomFlexiCell,
                                     final StatusMessageView statusMessage) {

        // localFieldCount sizes the listener slots that a concrete subclass can register for
        // observables.
        super(bindingComponent, root, localFieldCount);
        this.topFlexiCell = topFlexiCell;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.statusContainer = statusContainer;
        this.statusPanel = statusPanel;
        this.divider = divider;
        this.scrollView = scrollView;
        this.bottomFlexiCell = bottomFlexiCell;
        this.statusMessage = statusMessage;
    }

    /**
     * Nullable, so an implementation must accept clearing the logic as well as setting it.
     */
    public abstract void setViewModel(@Nullable PaymentDetailsViewLogic ViewModel);

}

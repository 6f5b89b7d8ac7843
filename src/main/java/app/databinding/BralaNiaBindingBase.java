/*
 * Data-binding base that keeps references to every view of the confirmation layout plus a bindable
 * model slot. It performs no binding itself: a subclass maps the views, passes them here in order
 * and implements setModel.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.transfer.form.TransferFormViewModel;
import nz.co.belretro.droidbanking.styleguide.buttons.SGBorderlessButtonDialog;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.common.features.international.logic.CountDownProgressTextView;

/**
 * Abstract base for the foreign currency transfer confirmation layout; the concrete binding
 * supplies setModel.
 */
public abstract class BralaNiaBindingBase extends ViewDataBinding {
    @NonNull public final FrameLayout bralaNiaContainer;
    @NonNull public final SGBorderlessButtonDialog firstDialog;
    @NonNull public final SGTextView summaryText;
    @NonNull public final SGTextView fromAccountText;
    @NonNull public final SGTextView fromAmountText;
    @NonNull public final LinearLayout fromContainer;
    @NonNull public final SGTextView fromCurrencyText;
    @NonNull public final SGTextView fromLabel;
    /**
     * The three dialog buttons share one type and are told apart only by the order of the
     * constructor arguments.
     */
    @NonNull public final SGBorderlessButtonDialog secondDialog;
    @NonNull public final CountDownProgressTextView countDownText;
    @NonNull public final SGBorderlessButtonDialog thirdDialog;
    @NonNull public final View separatorLine;
    @NonNull public final SGTextView toAccountText;
    @NonNull public final SGTextView toAmountText;
    @NonNull public final SGTextView toCurrencyText;
    @NonNull public final SGTextView toLabel;

    /**
     * Never assigned in this base; subclasses set it in setModel and read it when binding.
     */
    @Bindable
    public TransferFormViewModel model;

    /**
     * Assigns each view argument to the field of the same name. Swapping two arguments of one
     * type, such as two SGTextView ones, would still compile but would bind the wrong view.
     */
    public BralaNiaBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout bralaNiaContainer, SGBorderlessButtonDialog firstDialog, SGTextView summaryText,
            SGTextView fromAccountText, SGTextView fromAmountText, LinearLayout fromContainer,
            SGTextView fromCurrencyText, SGTextView fromLabel, SGBorderlessButtonDialog secondDialog,
            CountDownProgressTextView countDownText, SGBorderlessButtonDialog thirdDialog, View separatorLine,
            SGTextView toAccountText, SGTextView toAmountText, SGTextView toCurrencyText, SGTextView toLabel) {
        // The first three arguments are ViewDataBinding's binding component, root view and count
        // of observed local fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.bralaNiaContainer = bralaNiaContainer;
        this.firstDialog = firstDialog;
        this.summaryText = summaryText;
        this.fromAccountText = fromAccountText;
        this.fromAmountText = fromAmountText;
        this.fromContainer = fromContainer;
        this.fromCurrencyText = fromCurrencyText;
        this.fromLabel = fromLabel;
        this.secondDialog = secondDialog;
        this.countDownText = countDownText;
        this.thirdDialog = thirdDialog;
        this.separatorLine = separatorLine;
        this.toAccountText = toAccountText;
        this.toAmountText = toAmountText;
        this.toCurrencyText = toCurrencyText;
        this.toLabel = toLabel;
    }

    public abstract void setModel(@Nullable TransferFormViewModel model);
}

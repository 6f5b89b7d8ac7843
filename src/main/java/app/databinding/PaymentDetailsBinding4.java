/*
 * Declares the abstract binding base for a payment-details layout bound to a
 * TransferFormViewModel. Its constructor receives the layout's views positionally and keeps eleven
 * of them, mostly ordinal-named texts and dialog buttons plus a countdown text view, in final
 * fields. A concrete subclass supplies the views and implements setModel to fill the bindable
 * model field.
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

public abstract class PaymentDetailsBinding4 extends ViewDataBinding {

    public abstract void setModel(@Nullable TransferFormViewModel model);

    // views
    @NonNull
    public final SGBorderlessButtonDialog firstDialog;

    @NonNull
    public final SGTextView firstText;

    @NonNull
    public final SGTextView fourthText;

    @NonNull
    public final SGTextView secondText;

    @NonNull
    public final SGBorderlessButtonDialog secondDialog;

    @NonNull
    public final CountDownProgressTextView countDownText;

    @NonNull
    public final SGTextView seventhText;

    @NonNull
    public final SGTextView thirdText;

    @NonNull
    public final SGBorderlessButtonDialog thirdDialog;

    @NonNull
    public final SGTextView fifthText;

    @NonNull
    public final SGTextView sixthText;

    /**
     * Sixteen views arrive by position, so a subclass must keep exactly this order. Container,
     * rate-message layout, footnote, separator and title are accepted here but get no field in
     * this class.
     */
    public PaymentDetailsBinding4(Object bindingComponent, View root_, int localFieldCount
        , FrameLayout countDownContainer
        , SGBorderlessButtonDialog firstDialog
        , SGTextView firstText
        , SGTextView secondText
        , SGTextView thirdText
        , LinearLayout layoutRateMessage
        , SGTextView fourthText
        , SGTextView footnoteText
        , SGBorderlessButtonDialog secondDialog
        , CountDownProgressTextView countDownText
        , SGBorderlessButtonDialog thirdDialog
        , View seventhSeparator
        , SGTextView fifthText
        , SGTextView sixthText
        , SGTextView seventhText
        , SGTextView title
        ) {
        // The super call must come first; the view fields are assigned afterwards, and they are
        // final, so each is set exactly once.
        super(bindingComponent, root_, localFieldCount);
        this.firstDialog = firstDialog;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.secondDialog = secondDialog;
        this.countDownText = countDownText;
        this.thirdDialog = thirdDialog;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
    }

    /**
     * Left null by the base class until a subclass's setModel assigns it.
     */
    @Bindable
    public TransferFormViewModel model;
}

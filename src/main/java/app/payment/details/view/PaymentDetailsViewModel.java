/*
 * Bindable state for one payment details row. Every field except action is an androidx.databinding
 * observable, so setting it notifies bound views. action holds a PaymentDetailsAction whose
 * execute carries the row's behaviour, as PaymentRetryInfoAction does.
 */
package app.payment.details.view;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbusinessbanking.R;

public class PaymentDetailsViewModel {
    /**
     * Subclasses put their behaviour in execute; PaymentRetryInfoAction, for example, opens a web
     * page.
     */
    public abstract static class PaymentDetailsAction {
        public abstract void execute();
    }

    public final ObservableBoolean loading = new ObservableBoolean();
    /**
     * visible and enabled start true, while loading and expanded start false.
     */
    public final ObservableBoolean visible = new ObservableBoolean(true);
    public final ObservableBoolean enabled = new ObservableBoolean(true);
    public final ObservableBoolean expanded = new ObservableBoolean(false);

    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> subtitle = new ObservableField<>();
    public final ObservableField<String> hint = new ObservableField<>();

    public final ObservableInt errorTextRes = new ObservableInt();
    public final ObservableField<String> errorMessage = new ObservableField<>();

    /**
     * colorRes and paddingRes hold resource ids, not resolved colours or sizes, and start at
     * SG_Orange and SG_PaddingHalf.
     */
    public final ObservableInt colorRes = new ObservableInt(R.color.SG_Orange);

    public final SGCellMultiButtonModel multiButton = new SGCellMultiButtonModel();
    public final ObservableInt paddingRes = new ObservableInt(R.dimen.SG_PaddingHalf);

    /**
     * Null until assigned. It is a plain field, so replacing it does not notify bound views.
     */
    public PaymentDetailsAction action;
}

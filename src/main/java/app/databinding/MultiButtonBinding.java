package app.databinding;

import androidx.databinding.ViewDataBinding;

import app.payment.details.view.PaymentDetailsViewModel;

/**
 * Binding class that provides access to the different views in the layout. It also holds a {@link PaymentDetailsViewModel} for
 * the view.
 */
public abstract class MultiButtonBinding extends ViewDataBinding {
    public static final int NONE = 0;

    /**
     * The {@link PaymentDetailsViewModel} bound to the view.
     */
    @androidx.databinding.Bindable
    public app.payment.details.view.PaymentDetailsViewModel viewModel;

    @androidx.annotation.NonNull
    public final nz.co.belretro.droidbanking.styleguide.text.SGTextView detail;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout container;

    @androidx.annotation.NonNull
    public final nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButton multiButton;

    @androidx.annotation.NonNull
    public final nz.co.belretro.droidbanking.styleguide.text.SGTextView subtitle;

    @androidx.annotation.NonNull
    public final nz.co.belretro.droidbanking.styleguide.text.SGTextView footer;

    @androidx.annotation.NonNull
    public final nz.co.belretro.droidbanking.styleguide.text.SGTextView title;

    /**
     * @param $LOCALS The data binding component.
     * @param $ROOT The root view of the layout.
     * @param $LOCAL_COUNT The number of observed local fields.
     * @param title title text
     * @param subtitle subtitle text
     * @param detail detail text
     * @param multiButton multi button cell
     * @param container container layout
     * @param footer footer text
     */
    public MultiButtonBinding(java.lang.Object $LOCALS, android.view.View $ROOT, int $LOCAL_COUNT,
            nz.co.belretro.droidbanking.styleguide.text.SGTextView title,
            nz.co.belretro.droidbanking.styleguide.text.SGTextView subtitle,
            nz.co.belretro.droidbanking.styleguide.text.SGTextView detail,
            nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButton multiButton,
            android.widget.LinearLayout container,
            nz.co.belretro.droidbanking.styleguide.text.SGTextView footer) {
        // $LOCAL_COUNT must match how many observables the subclass registers, since the base
        // binding sizes its listener slots from it.
        super($LOCALS, $ROOT, $LOCAL_COUNT);
        // title, subtitle, detail and footer are all SGTextView. Arguments are matched only by
        // position, so a reordered call still compiles but fills the wrong fields.
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
        this.multiButton = multiButton;
        this.container = container;
        this.footer = footer;
    }

    /**
     * Sets the {@link PaymentDetailsViewModel} on the {@link MultiButtonBinding}
     *
     * @param viewModel The {@link PaymentDetailsViewModel}.
     */
    public abstract void setViewModel(@androidx.annotation.Nullable PaymentDetailsViewModel viewModel);
}

package app.databinding;

import android.view.View;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.mobileauth.view.MobileAuthenticatorViewModel;
import nz.co.belretro.droidbanking.styleguide.cells.sectionlinebreak.SGCellSectionLineBreak;
import nz.co.belretro.droidbanking.styleguide.countdown.SGCountdown;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

/**
 * Binding class that provides access to the different views in the layout. It also holds a {@link MobileAuthenticatorViewModel} for
 * the view.
 */
public abstract class CountdownBinding extends ViewDataBinding {
    /**
     * The {@link MobileAuthenticatorViewModel} bound to the view.
     */
    @Bindable
    public MobileAuthenticatorViewModel viewModel;

    @NonNull
    public final ConstraintLayout countdownContainer;

    @NonNull
    public final SGCountdown firstCountdown;

    @NonNull
    public final SGTextView title;

    @NonNull
    public final SGTextView footer;

    @NonNull
    public final SGCountdown secondCountdown;

    /**
     * @param $LOCALS The data binding component.
     * @param $ROOT The root {@link View} of the layout.
     * @param $LOCAL_COUNT The number of observed local fields.
     * @param title {@link SGTextView}
     */
    public CountdownBinding(Object $LOCALS, View $ROOT, int $LOCAL_COUNT,
            SGTextView title, TableLayout container, SGTextView detailText,
            ConstraintLayout countdownContainer, SGCountdown firstCountdown,
            SGCountdown secondCountdown, SGTextView caption, SGTextView footer,
            SGCellSectionLineBreak line) {
        // $LOCAL_COUNT must match how many observables the subclass registers, since the base
        // binding sizes its listener slots from it.
        super($LOCALS, $ROOT, $LOCAL_COUNT);
        // title, detailText, caption and footer are all SGTextView, and the two countdowns share
        // one type. Swapped arguments therefore compile silently, so call order must follow the
        // parameter list.
        this.title = title;
        this.countdownContainer = countdownContainer;
        this.firstCountdown = firstCountdown;
        this.secondCountdown = secondCountdown;
        this.footer = footer;
    }

    /**
     * Sets the {@link MobileAuthenticatorViewModel} on the {@link CountdownBinding}.
     *
     * @param viewModel The {@link MobileAuthenticatorViewModel}.
     */
    public abstract void setViewModel(@Nullable MobileAuthenticatorViewModel viewModel);
}

/*
 * Declares an abstract binding for an action-details layout. It holds public references to the
 * layout's header, divider, detail, button, column and footer views, plus a bindable slot for an
 * AccountSummaryViewModel. The constructor passes the root view and the observable-field count up
 * to ViewDataBinding and stores the views it is given. setActionDetailsViewModel is left abstract,
 * so a concrete subclass decides how the model is stored and bound.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.accounts.summary.AccountSummaryViewModel;
import nz.co.belretro.droidbanking.styleguide.buttons.SGSecondaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

public abstract class ActionDetailsBinding extends ViewDataBinding {

    /**
     * Views arrive already located in the inflated layout; storing them here is what fills the
     * final, non-null fields below.
     */
    public ActionDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, SGTextView headerText, SGTextView subtitleText, RelativeLayout headerRow, RelativeLayout topDivider, RelativeLayout bottomDivider, View dividerTopAction, LinearLayout detailsContainer, SGTextView labelText, SGTextView valueText, SGSecondaryButtonGo primaryButton, LinearLayout leftColumn, LinearLayout rightColumn, SGTextView amountText, SGTextView dateText, LinearLayout footerContainer, SGTextView statusText, SGTextView referenceText, ImageView iconView, LinearLayout detailsContainerPadding, LinearLayout includeFooter, FrameLayout frameLayout2, TextView textView) {
        // _localFieldCount tells ViewDataBinding how many observable slots to track for this
        // layout.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerText = headerText;
        this.subtitleText = subtitleText;
        this.headerRow = headerRow;
        this.topDivider = topDivider;
        this.detailsContainer = detailsContainer;
        this.labelText = labelText;
        this.valueText = valueText;
        this.primaryButton = primaryButton;
        this.leftColumn = leftColumn;
        this.rightColumn = rightColumn;
        this.amountText = amountText;
        this.dateText = dateText;
        this.footerContainer = footerContainer;
        this.statusText = statusText;
        this.referenceText = referenceText;
        this.iconView = iconView;
    }

    @NonNull
    public final SGTextView headerText;

    @NonNull
    public final SGTextView subtitleText;

    @NonNull
    public final RelativeLayout headerRow;

    @NonNull
    public final RelativeLayout topDivider;

    @NonNull
    public final LinearLayout detailsContainer;

    @NonNull
    public final SGTextView labelText;

    @NonNull
    public final SGTextView valueText;

    @NonNull
    public final SGSecondaryButtonGo primaryButton;

    @NonNull
    public final LinearLayout leftColumn;

    @NonNull
    public final LinearLayout rightColumn;

    @NonNull
    public final SGTextView amountText;

    @NonNull
    public final SGTextView dateText;

    @NonNull
    public final LinearLayout footerContainer;

    @NonNull
    public final SGTextView statusText;

    @NonNull
    public final SGTextView referenceText;

    @NonNull
    public final ImageView iconView;


    /**
     * Left abstract so a concrete subclass stores the model and schedules the work that pushes its
     * values into the views above.
     */
    public abstract void setActionDetailsViewModel(@Nullable AccountSummaryViewModel viewModel);

    /**
     * Current model for this layout; public and nullable, and null until a setter assigns it.
     */
    @Nullable
    @Bindable
    public AccountSummaryViewModel mActionDetailsViewModel;
}

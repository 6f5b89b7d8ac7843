/*
 * Abstract binding for an SMS verification layout. The constructor keeps nine of the views it
 * receives in public final fields and passes the binding component, root and observed-field count
 * to ViewDataBinding. The VerifySMSViewLogic sits in the @Bindable viewLogic field and is supplied
 * through setViewLogic, which a concrete subclass implements.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.buttons.SGBorderlessButtonAction;
import nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonAction;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.progressindeterminate.SGProgressBarIndeterminate;
import nz.co.belretro.droidbanking.styleguide.text.SGTextError;
import nz.co.belretro.droidbanking.styleguide.text.SGTextInfo;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.unit.logon.verifysms.logic.VerifySMSViewLogic;

public abstract class VerifySMSBinding extends ViewDataBinding {
    // Views
    @NonNull
    public final SGTextInfo infoText;
    @NonNull
    public final SGPrimaryButtonAction primaryButton;
    @NonNull
    public final SGProgressBarIndeterminate progressBar;
    @NonNull
    public final SGTextView subtitleText;
    @NonNull
    public final SGTextView titleText;
    @NonNull
    public final SGBorderlessButtonAction secondaryButton;
    @NonNull
    public final SGCellForm form;
    @NonNull
    public final SGTextError errorText;
    @NonNull
    public final SGTextView footerText;
    // Properties
    @Bindable
    public nz.co.belretro.droidbusinessbanking.unit.logon.verifysms.logic.VerifySMSViewLogic viewLogic;

    /** Constructor */
    public VerifySMSBinding(final Object bindingComponent, @NonNull final View root, final int localFieldCount,
                               final SGTextInfo infoText, final SGPrimaryButtonAction primaryButton,
                               final SGProgressBarIndeterminate progressBar, final SGTextView subtitleText,
                               final SGTextView titleText, final SGBorderlessButtonAction secondaryButton,
                               final SGCellForm form, final SGTextError errorText, final ImageView header, final SGTextView addContacts,
                               final SGTextView footerText) {
        // localFieldCount sizes the listener slots that a concrete subclass can register for
        // observables.
        super(bindingComponent, root, localFieldCount);
        // Each stored field takes the argument of the same name.
        this.infoText = infoText;
        this.primaryButton = primaryButton;
        this.progressBar = progressBar;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.secondaryButton = secondaryButton;
        this.form = form;
        this.errorText = errorText;
        this.footerText = footerText;
    }

    /**
     * Nullable, so an implementation must handle clearing the logic as well as setting it.
     */
    public abstract void setViewLogic(@Nullable VerifySMSViewLogic ViewLogic);
}

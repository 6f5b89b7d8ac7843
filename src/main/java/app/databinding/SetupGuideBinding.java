/*
 * Abstract binding for a setup guide layout. The constructor receives the layout's views from a
 * concrete subclass, keeps nine of them in public final fields for callers to reach directly, and
 * passes the binding component, root and observed-field count to ViewDataBinding. The
 * SetupGuideViewLogic is held in the @Bindable viewLogic field and supplied through setViewLogic,
 * which the subclass implements.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.buttons.SGSecondaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.text.SGTextError;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.unit.logon.setupguide.logic.SetupGuideViewLogic;

public abstract class SetupGuideBinding extends ViewDataBinding {
    // Views
    @NonNull
    public final SGSecondaryButtonGo secondaryButton;
    @NonNull
    public final SGPrimaryButtonGo primaryButton;
    @NonNull
    public final SGTextView titleText;
    @NonNull
    public final SGTextView subtitleText;
    @NonNull
    public final SGTextError errorText;
    @NonNull
    public final SGTextView footerText;
    @NonNull
    public final LinearLayout buttonContainer;
    @NonNull
    public final SGTextView infoText;
    @NonNull
    public final RelativeLayout rootLayout;
    // Properties
    @Bindable
    public nz.co.belretro.droidbusinessbanking.unit.logon.setupguide.logic.SetupGuideViewLogic viewLogic;

    /** Constructor */
    public SetupGuideBinding(final Object bindingComponent, @NonNull final View root, final int localFieldCount,
                                final SGSecondaryButtonGo secondaryButton, final SGPrimaryButtonGo primaryButton,
                                final android.widget.ImageView additionalImageView,
                                final SGTextView additionalTextView, final SGTextView captionText, final SGTextView contentText,
                                final SGTextError errorText, final View footerDivider,
                                final SGTextView footerText, final android.widget.RelativeLayout headerLayout,
                                final android.widget.ImageView headerSeperatorImage,
                                final SGTextView helpText, final SGTextView hintText,
                                final android.widget.LinearLayout buttonContainer, final SGTextView infoText,
                                final android.widget.ImageView introSeperatorImage,
                                final RelativeLayout rootLayout, final SGTextView showPassword,
                                final android.widget.ImageView topSeperator) {
        // localFieldCount sizes the listener slots that a concrete subclass can register for
        // observables.
        super(bindingComponent, root, localFieldCount);
        this.secondaryButton = secondaryButton;
        this.primaryButton = primaryButton;
        // titleText is taken from the additionalTextView argument, not from a view named
        // titleText.
        this.titleText = additionalTextView;
        // subtitleText is taken from the contentText argument.
        this.subtitleText = contentText;
        // From here on, each stored field takes the argument of the same name.
        this.errorText = errorText;
        this.footerText = footerText;
        this.buttonContainer = buttonContainer;
        this.infoText = infoText;
        this.rootLayout = rootLayout;
    }

    /**
     * Nullable, so an implementation must handle clearing the logic as well as setting it.
     */
    public abstract void setViewLogic(@Nullable SetupGuideViewLogic ViewLogic);
}

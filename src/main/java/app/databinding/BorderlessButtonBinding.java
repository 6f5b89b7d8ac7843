/*
 * Declares the abstract binding for a layout that exposes a styled borderless action button and a
 * bindable view model, which concrete bindings assign through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import logon.welcome.LoginWelcomeViewModel;
import nz.co.belretro.droidbanking.styleguide.buttons.SGBorderlessButton;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

public abstract class BorderlessButtonBinding extends ViewDataBinding {

    @NonNull
    public final SGBorderlessButton actionButton;

    @Bindable
    public LoginWelcomeViewModel viewModel;

    /**
     * The first three arguments go to ViewDataBinding unchanged.
     */
    public BorderlessButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView bottomGoardianIcon, SGBorderlessButton actionButton, FrameLayout conciergeAction,
            FrameLayout desktopDemoAction, ImageView topWaivedIcon, SGTextView topWaivedTitle,
            SGTextView topWaivedMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
    }

    /**
     * Abstract, so each concrete binding decides how a new view model, which may be null, is
     * stored and rebound.
     */
    public abstract void setViewModel(@Nullable LoginWelcomeViewModel viewModel);
}

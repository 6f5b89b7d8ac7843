/*
 * Declares the abstract binding for a form layout. It keeps final references to the form
 * container, title, submit button, form cell, content frame and action button, plus a bindable
 * presenter field that concrete bindings assign through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.logon.everydaypassword.PasswordLogonPresenter2;
import nz.co.belretro.droidbanking.styleguide.buttons.SGBorderlessButtonAction;
import nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

public abstract class ActionFormBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout formContainer;

    @NonNull
    public final SGTextView titleText;

    @NonNull
    public final SGPrimaryButtonGo submitButton;

    @NonNull
    public final SGCellForm form;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final SGBorderlessButtonAction actionButton;
    public static final int DEFAULT_FLAG = 0;

    /**
     * Public and not final; this class never assigns it.
     */
    @Bindable
    public PasswordLogonPresenter2 mViewModel;

    /**
     * The first three arguments go to ViewDataBinding unchanged, and the view arguments are stored
     * as given, with no null checks.
     */
    public ActionFormBinding(Object _bindingComponent, View _root, int _localFieldCount, SGTextView bodyText,
            LinearLayout formContainer, SGTextView titleText, SGPrimaryButtonGo submitButton, SGCellForm form,
            FrameLayout contentFrame, SGBorderlessButtonAction actionButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.formContainer = formContainer;
        this.titleText = titleText;
        this.submitButton = submitButton;
        this.form = form;
        this.contentFrame = contentFrame;
        this.actionButton = actionButton;
    }

    /**
     * Abstract, so each concrete binding decides how a new presenter is stored and rebound; null
     * is allowed.
     */
    public abstract void setViewModel(@Nullable PasswordLogonPresenter2 viewModel);
}

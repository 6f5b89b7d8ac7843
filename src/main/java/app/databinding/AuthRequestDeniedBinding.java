/*
 * Declares the binding for a view with a title text and a message text, plus a bindable
 * AuthenticationRequestDeniedViewLogic whose value a concrete subclass receives through
 * setViewLogic.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.features.mobilenetguard.logic.AuthenticationRequestDeniedViewLogic;

public abstract class AuthRequestDeniedBinding extends ViewDataBinding {

    @NonNull
    public final SGTextView titleText;

    @NonNull
    public final SGTextView messageText;

    @Bindable
    public AuthenticationRequestDeniedViewLogic viewLogic;

    /**
     * Stores the two text views as passed; localFieldCount goes to ViewDataBinding unchanged.
     */
    public AuthRequestDeniedBinding(Object bindingComponent, View root, int localFieldCount,
                                       SGTextView titleText,SGTextView messageText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.messageText = messageText;
    }
    
    public abstract void setViewLogic(@Nullable AuthenticationRequestDeniedViewLogic viewLogic);
}

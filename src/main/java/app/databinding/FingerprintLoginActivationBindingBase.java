/*
 * Data-binding base keeping the body and error texts and the retry and skip buttons of the
 * activation layout, plus a bindable view-logic slot that subclasses fill and bind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.buttons.SGSecondaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.text.SGTextError;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.unit.logon.fingerprint.logic.FingerprintLoginActivationViewLogic;

/**
 * Abstract base for the fingerprint logon activation layout; views the bindings never read are
 * accepted but not kept. The concrete binding supplies setViewLogic.
 */
public abstract class FingerprintLoginActivationBindingBase extends ViewDataBinding {
    @NonNull
    public final SGTextView bodyText;
    @NonNull
    public final SGTextError errorText;
    @NonNull
    public final SGSecondaryButtonGo retryButton;
    @NonNull
    public final SGPrimaryButtonGo skipButton;

    /**
     * Never assigned in this base; only subclasses write it, through setViewLogic.
     */
    @Bindable
    public FingerprintLoginActivationViewLogic mViewLogic;

    /**
     * Takes every mapped view of the layout in order, so the signature matches the layout even for
     * the image, header text and space that are dropped.
     */
    public FingerprintLoginActivationBindingBase(Object _bindingComponent, View _root, int _localFieldCount, SGTextView bodyText, SGTextError errorText, ImageView image, SGTextView headerText, Space space, SGSecondaryButtonGo retryButton, SGPrimaryButtonGo skipButton) {
        // The first three arguments go to ViewDataBinding unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.bodyText = bodyText;
        this.errorText = errorText;
        this.retryButton = retryButton;
        this.skipButton = skipButton;
    }

    public abstract void setViewLogic(@Nullable FingerprintLoginActivationViewLogic value);
}

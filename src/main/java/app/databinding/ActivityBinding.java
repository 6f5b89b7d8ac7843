/*
 * Data-binding base holding the yes and no buttons of the token question layout and a bindable
 * view-logic slot. Subclasses fill the slot through setViewLogic and perform the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.buttons.SGSecondaryButtonGo;
import nz.co.belretro.droidbusinessbanking.unit.logon.netguardtokenquery.logic.GarvelixTokenQueryViewLogic;

/**
 * Abstract base for the soft-token code question layout (yes / no); the image is accepted but not
 * kept. The concrete binding supplies setViewLogic.
 */
public abstract class ActivityBinding extends ViewDataBinding {
    @NonNull
    public final SGSecondaryButtonGo noButton;
    @NonNull
    public final SGSecondaryButtonGo yesButton;

    /**
     * Starts null and is written only by subclasses, since this base never assigns it.
     */
    @Bindable
    public GarvelixTokenQueryViewLogic mViewLogic;

    /**
     * The three leading arguments go straight to ViewDataBinding; the view arguments come from the
     * inflated layout.
     */
    public ActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, SGSecondaryButtonGo noButton, SGSecondaryButtonGo yesButton, ImageView image) {
        super(_bindingComponent, _root, _localFieldCount);
        this.noButton = noButton;
        this.yesButton = yesButton;
    }

    public abstract void setViewLogic(@Nullable GarvelixTokenQueryViewLogic value);
}

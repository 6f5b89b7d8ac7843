/*
 * Abstract binding base for a logon layout that keeps a DralaToPassword field, a DralaToPin field
 * and a FrameLayout container, plus a bindable DralaToViewLogic that subclasses supply through
 * setViewLogic.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.logic.DralaToViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.ui.DralaToPassword;
import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.ui.DralaToPin;

public abstract class DralaToBinding extends ViewDataBinding {
    @NonNull
    public final DralaToPassword passwordField;
    @NonNull
    public final DralaToPin pinField;
    @NonNull
    public final FrameLayout container;
    @Bindable
    public DralaToViewLogic viewLogic;

    /**
     * Keeps only three of the six views: the DralaToPassword, DralaToPin and
     * FrameLayout arguments. The ImageView, Guideline and Toolbar are accepted but not stored, so
     * no field exposes them.
     */
    public DralaToBinding(Object bindingComponent, View root, int localFieldCount, ImageView guideline1, DralaToPassword imageView1, DralaToPin view1, Guideline guideline, Toolbar textView, FrameLayout imageView2) {
        super(bindingComponent, root, localFieldCount);
        // Fields are filled by argument position and type: the fifth argument (the
        // DralaToPassword) becomes passwordField, the sixth (the DralaToPin) pinField and the
        // ninth (the FrameLayout) container, whatever the parameter names suggest.
        this.passwordField = imageView1;
        this.pinField = view1;
        this.container = imageView2;
    }

    public abstract void setViewLogic(@Nullable DralaToViewLogic viewLogic);

}

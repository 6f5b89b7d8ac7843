/*
 * Data-binding base keeping the activation form cell and a bindable view-logic slot that
 * subclasses fill and bind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbusinessbanking.unit.logon.activatenetguardtoken.logic.ActivateGarvelixTokenViewLogic;

/**
 * Abstract base for the soft-token activation layout: the form cell (the token image is accepted
 * but not kept); the concrete binding supplies setViewLogic.
 */
public abstract class GarvelixTokenBindingBase extends ViewDataBinding {
    @NonNull
    public final SGCellForm form;

    /**
     * Never assigned in this base; subclasses write it in setViewLogic.
     */
    @Bindable
    public ActivateGarvelixTokenViewLogic mViewLogic;

    /**
     * Receives the token image so the signature matches the mapped layout, but stores only the
     * form.
     */
    public GarvelixTokenBindingBase(Object _bindingComponent, View _root, int _localFieldCount, SGCellForm form, ImageView tokenImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.form = form;
    }

    public abstract void setViewLogic(@Nullable ActivateGarvelixTokenViewLogic value);
}

/*
 * Data-binding base keeping the device list, error text, submit button and status panel of the
 * manage devices layout, plus a bindable view-logic slot filled and bound by subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextError;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.unit.logon.managedevices.logic.ManageDevicesViewLogic;

/**
 * Abstract base for the manage devices layout; the image, header frame and title are accepted but
 * not kept. The concrete binding supplies setViewLogic.
 */
public abstract class ManageDevicesBindingBase extends ViewDataBinding {
    @NonNull
    public final SGRecyclerView recyclerView;
    @NonNull
    public final SGTextError errorText;
    @NonNull
    public final SGPrimaryButtonGo submitButton;
    @NonNull
    public final SGStatusPanel statusPanel;

    /**
     * Public and never assigned in this base; subclasses write it in setViewLogic.
     */
    @Bindable
    public ManageDevicesViewLogic viewLogic;

    /**
     * Receives all seven mapped views in layout order; the image, header and title are dropped, so
     * only four fields are set.
     */
    public ManageDevicesBindingBase(Object _bindingComponent, View _root, int _localFieldCount, SGRecyclerView recyclerView, SGTextError errorText, ImageView image, SGPrimaryButtonGo submitButton, FrameLayout header, SGTextView title, SGStatusPanel statusPanel) {
        // The first three arguments go to ViewDataBinding unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.errorText = errorText;
        this.submitButton = submitButton;
        this.statusPanel = statusPanel;
    }

    /**
     * Left to the concrete binding, which both stores and binds the value.
     */
    public abstract void setViewLogic(@Nullable ManageDevicesViewLogic value);
}

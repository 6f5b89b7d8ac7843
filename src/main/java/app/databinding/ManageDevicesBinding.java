/*
 * Gives a generated binding subclass typed access to a manage-devices layout. The recycler view,
 * error text, submit button and status panel are kept as final fields, and the @Bindable viewLogic
 * field holds the ManageDevicesViewLogic that a subclass receives through setViewLogic.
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

public abstract class ManageDevicesBinding extends ViewDataBinding {

    public abstract void setViewLogic(@Nullable ManageDevicesViewLogic viewLogic);

    // views
    @NonNull
    public final SGPrimaryButtonGo submitButton;

    @NonNull
    public final SGStatusPanel statusPanel;

    @NonNull
    public final SGTextError errorText;

    @NonNull
    public final SGRecyclerView recyclerView;

    /**
     * Views are matched by position alone, so a subclass must pass them in exactly this parameter
     * order. The order differs from the field declaration order, and three of the arguments have
     * no matching field here.
     */
    public ManageDevicesBinding(Object bindingComponent, View root_, int localFieldCount
        , SGRecyclerView recyclerView
        , SGTextError errorText
        , ImageView icHeader
        , SGPrimaryButtonGo submitButton
        , FrameLayout progressFrame
        , SGTextView bodyText
        , SGStatusPanel statusPanel
        ) {
        super(bindingComponent, root_, localFieldCount);
        this.recyclerView = recyclerView;
        this.errorText = errorText;
        this.submitButton = submitButton;
        this.statusPanel = statusPanel;
    }


    /**
     * Only a concrete subclass assigns this, from setViewLogic; the base constructor leaves it
     * null.
     */
    @Bindable
    public ManageDevicesViewLogic viewLogic;
}

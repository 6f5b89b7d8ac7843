/*
 * Keeps final references to the ten views of a multi-button cell, two FrameLayout containers and
 * eight button views, plus a bindable model field, for a concrete subclass to fill. The
 * constructor receives every view already located and passes the binding component, root view and
 * observable-slot count on to ViewDataBinding. The static inflate method creates the view
 * hierarchy and its binding in a single call, and the subclass implements setModel to push model
 * state into the buttons.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonStop;
import nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonWarning;
import nz.co.belretro.droidbanking.styleguide.buttons.SGSecondaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.buttons.SGSecondaryButtonStop;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;

public abstract class MultiButtonBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE = 0;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final SGPrimaryButtonGo primaryGoButton;
    @NonNull
    public final SGSecondaryButtonGo secondaryGoButton;
    @NonNull
    public final SGPrimaryButtonStop primaryStopButton;
    @NonNull
    public final SGPrimaryButtonWarning primaryWarningButton;
    @NonNull
    public final SGSecondaryButtonGo secondaryGoButtonB;
    @NonNull
    public final FrameLayout secondaryContainer;
    @NonNull
    public final SGPrimaryButtonGo primaryGoButtonB;
    @NonNull
    public final SGSecondaryButtonStop secondaryStopButton;
    @NonNull
    public final SGPrimaryButtonWarning primaryWarningButtonB;
    /**
     * Public and not final, so the implementing subclass can replace it from setModel; null is
     * allowed.
     */
    @Bindable
    public SGCellMultiButtonModel mModel;

    public MultiButtonBinding(Object bindingComponent, View root, int localFieldCount,
                              FrameLayout container, SGPrimaryButtonGo primaryGoButton, SGSecondaryButtonGo secondaryGoButton,
                              SGPrimaryButtonStop primaryStopButton, SGPrimaryButtonWarning primaryWarningButton, SGSecondaryButtonGo secondaryGoButtonB,
                              FrameLayout secondaryContainer, SGPrimaryButtonGo primaryGoButtonB, SGSecondaryButtonStop secondaryStopButton,
                              SGPrimaryButtonWarning primaryWarningButtonB) {
        // The super call comes first; each final view field below is then assigned exactly once.
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.primaryGoButton = primaryGoButton;
        this.secondaryGoButton = secondaryGoButton;
        this.primaryStopButton = primaryStopButton;
        this.primaryWarningButton = primaryWarningButton;
        this.secondaryGoButtonB = secondaryGoButtonB;
        this.secondaryContainer = secondaryContainer;
        this.primaryGoButtonB = primaryGoButtonB;
        this.secondaryStopButton = secondaryStopButton;
        this.primaryWarningButtonB = primaryWarningButtonB;
    }

    public abstract void setModel(@Nullable nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel Model);

    /** Inflates sg_cell_multi_button and builds its binding through the registered mappers. */
    @NonNull
    public static MultiButtonBinding inflate(@NonNull android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, root only supplies layout parameters and may be null. The
        // component passed in is whatever DataBindingUtil has registered as default, which may be
        // null. inflateInternal's generic return is cast to MultiButtonBinding here, so a layout
        // bound to another type throws ClassCastException.
        return ViewDataBinding.inflateInternal(inflater, nz.co.belretro.droidbusinessbanking.R.layout.sg_cell_multi_button, root,
            attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}

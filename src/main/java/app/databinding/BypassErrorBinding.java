package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbusinessbanking.unit.logon.bypasserror.logic.BypassErrorViewLogic;

/**
 * Binding class that provides access to the different views in the layout. It also holds a {@link BypassErrorViewLogic} for
 * the view.
 */
public abstract class BypassErrorBinding extends ViewDataBinding {
    /**
     * The {@link BypassErrorViewLogic} bound to the view.
     */
    @Bindable
    public BypassErrorViewLogic logic;

    /**
     * @param $LOCALS The data binding component.
     * @param $ROOT The root {@link View} of the layout.
     * @param $LOCAL_COUNT The number of observed local fields.
     * @param logo {@link ImageView}
     * @param errorContainer {@link FrameLayout}
     * @param logoContainer {@link FrameLayout}
     */
    public BypassErrorBinding(Object $LOCALS, View $ROOT, int $LOCAL_COUNT,
            ImageView logo, FrameLayout errorContainer,
            FrameLayout logoContainer) {
        // $LOCAL_COUNT sizes the base binding's listener slots. It must equal the number of
        // observables the subclass registers, or registering a higher slot index fails.
        super($LOCALS, $ROOT, $LOCAL_COUNT);
    }

    /**
     * Sets the {@link BypassErrorViewLogic} on the {@link BypassErrorBinding}
     *
     * @param logic The {@link BypassErrorViewLogic}.
     */
    public abstract void setLogic(@Nullable BypassErrorViewLogic logic);
}

/*
 * Abstract data-binding holder for a drawer-based screen layout. A concrete subclass inflates the
 * views and passes them in, and this constructor keeps references to the drawer, the content frame
 * and the header image. It hands the binding component, root view and observed-field count to
 * ViewDataBinding. The hosting activity sits in the @Bindable mActivity field and arrives through
 * setActivity, which the subclass implements.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BaseFenleToActivity;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

public abstract class BaseFenleToBinding extends ViewDataBinding {

    // =================== Views ==================
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final FrameLayout contentContainer;
    @NonNull
    public final ImageView headerImage;

    // ===================== Properties ======================
    @Bindable
    public BaseFenleToActivity mActivity;

    /** Constructor */
    public BaseFenleToBinding(final Object bindingComponent, @NonNull final View root, final int localFieldCount,
                                 final com.google.android.material.appbar.AppBarLayout appBarLayout, final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbarLayout,
                                 final android.widget.FrameLayout contentContainer,
                                 final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout, final DrawerLayout drawerLayout,
                                 final android.widget.FrameLayout drawerNav, final StatusMessageView statusMessageView, final Toolbar toolbar,
                                 final android.widget.FrameLayout toolbarContainer, final TextView toolbarTitle, final FrameLayout content, final ImageView headerImage) {
        // localFieldCount sizes the set of observable fields that a concrete subclass can register
        // listeners for.
        super(bindingComponent, root, localFieldCount);
        this.drawerLayout = drawerLayout;
        // contentContainer is filled from the content argument, not from the argument of the same
        // name.
        this.contentContainer = content;
        this.headerImage = headerImage;
    }

    /**
     * Takes a nullable activity, so an implementation must handle the variable being cleared as
     * well as set.
     */
    public abstract void setActivity(@Nullable BaseFenleToActivity Activity);
}

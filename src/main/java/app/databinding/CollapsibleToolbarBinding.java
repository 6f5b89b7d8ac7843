/*
 * Abstract binding for a collapsing-toolbar layout. It keeps references to the header image, three
 * frame containers, the coordinator, the status message view, the toolbar and the title, and it
 * holds the screen's CollapsibleToolbarActivity as a bindable variable. The constructor stores
 * what it receives, and a concrete subclass supplies setActivity along with any expression
 * binding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import nz.co.belretro.droidbusinessbanking.common.ui.BNZImageView;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.CollapsibleToolbarActivity;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

public abstract class CollapsibleToolbarBinding extends ViewDataBinding {

    @NonNull
    public final BNZImageView headerImage;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final CoordinatorLayout coordinator;
    @NonNull
    public final FrameLayout topContainer;
    @NonNull
    public final FrameLayout bottomContainer;
    @NonNull
    public final StatusMessageView statusMessage;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView title;
    @Bindable
    public CollapsibleToolbarActivity mActivity;

    /**
     * _localFieldCount tells ViewDataBinding how many observable registration slots to reserve.
     * The remaining parameters are the layout's views, already cast to their types.
     */
    public CollapsibleToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appbar, RelativeLayout header, BNZImageView headerImage, CollapsingToolbarLayout collapsingToolbar, FrameLayout container, CoordinatorLayout coordinator, View fab, FrameLayout topContainer, FrameLayout bottomContainer, StatusMessageView statusMessage, Toolbar toolbar, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerImage = headerImage;
        this.container = container;
        this.coordinator = coordinator;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
        this.statusMessage = statusMessage;
        this.toolbar = toolbar;
        this.title = title;
    }

    /**
     * Declared abstract so that each concrete binding decides how storing a new activity leads to
     * a rebind.
     */
    public abstract void setActivity(@Nullable CollapsibleToolbarActivity activity);
}

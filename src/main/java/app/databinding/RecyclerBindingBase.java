/*
 * Declares the abstract binding for a screen built around one recycler view, with a bindable
 * NotificationSettingsPresenter as its view model. Subclasses implement setViewModel, and inflate
 * builds an instance from the notifications configuration layout using the default binding
 * component.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.navmenu.logic.NotificationSettingsPresenter;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;

public abstract class RecyclerBindingBase extends ViewDataBinding {

    public RecyclerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                               SGRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
    public static final int DEFAULT_INDEX = 0;

    // views
    @NonNull
    public final SGRecyclerView recyclerView;

    @Bindable
    public NotificationSettingsPresenter viewModel;

    public abstract void setViewModel(@Nullable NotificationSettingsPresenter viewModel);

    /**
     * Returns whatever binding class the layout maps to; when attachToRoot is true the inflated
     * view is added to root.
     */
    public static RecyclerBindingBase inflate(@NonNull android.view.LayoutInflater inflater,
        @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, nz.co.belretro.droidbusinessbanking.R.layout.notifications_configuration_fragment, root,
            attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}

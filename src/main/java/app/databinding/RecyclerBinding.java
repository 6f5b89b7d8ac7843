/*
 * Declares the binding shape for a screen built around one style-guide recycler view. It carries a
 * bindable notification menu presenter and a static inflate helper.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.navmenu.logic.NotificationMenuPresenter;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;

public abstract class RecyclerBinding extends ViewDataBinding {
    /**
     * Holds the constant 0, set in the static block below.
     */
    public static final int NONE;

    @NonNull
    public final SGRecyclerView recyclerView;

    @Bindable
    public NotificationMenuPresenter viewModel;

    static {
        NONE = 0;
    }

    public RecyclerBinding(Object bindingComponent, View root, int localFieldCount
        , SGRecyclerView recyclerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(@Nullable NotificationMenuPresenter viewModel);

    /**
     * Inflates the settings menu fragment layout through the default binding component;
     * attachToRoot decides whether the new view is added to root at once.
     */
    public static RecyclerBinding inflate(@NonNull android.view.LayoutInflater inflater,
        @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, nz.co.belretro.droidbusinessbanking.R.layout.settings_menu_fragment, root,
            attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

}

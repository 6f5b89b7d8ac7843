/*
 * Abstract binding that wraps a single SGRecyclerView and holds a bindable NavMenuViewModel. Its
 * static inflate creates a binding from a layout resource using the default DataBindingComponent.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.navmenu.logic.NavMenuViewModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;

public abstract class RecyclerViewBinding3 extends ViewDataBinding {

    public static final int ZERO = 0;
    @NonNull
    public final SGRecyclerView recyclerView;
    @Bindable
    public NavMenuViewModel mViewModel;

    public RecyclerViewBinding3(Object _bindingComponent, View _root, int _localFieldCount
        , SGRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(@Nullable NavMenuViewModel viewModel);

    /**
     * Follows LayoutInflater semantics: with attachToRoot true the inflated view is added to root,
     * and otherwise root only supplies layout params, or none when it is null.
     */
    public static RecyclerViewBinding3 inflate(@NonNull android.view.LayoutInflater inflater,
        @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Inflates the named layout resource with the app-wide default component. The result type
        // is inferred from the return type.
        return ViewDataBinding.inflateInternal(inflater, nz.co.belretro.droidbusinessbanking.R.layout.my_details_fragment, root,
            attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

}

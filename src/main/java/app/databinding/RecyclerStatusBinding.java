/*
 * Declares a view holder with an SGRecyclerView and an SGStatusPanel and no bindable variable;
 * TransactionListFilterBinding extends it and supplies both views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;

public abstract class RecyclerStatusBinding extends ViewDataBinding {
    @NonNull
    public final SGRecyclerView recyclerView;
    @NonNull
    public final SGStatusPanel statusPanel;

    /**
     * Keeps the two views the subclass looked up; they are final and are not null-checked.
     */
    public RecyclerStatusBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final SGRecyclerView recyclerView, final SGStatusPanel statusPanel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.statusPanel = statusPanel;
    }

}

/*
 * Abstract base binding for a search cell. It keeps the mapped container and search input as final
 * fields, holds a bindable model whose setter a subclass provides, and builds instances from the
 * sg_cell_search layout with the default binding component.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.common.ui.widgets.EditTextWithClipboardPasteMonitoring;
import nz.co.belretro.droidbanking.styleguide.cells.search.SGCellSearchModel;

public abstract class SearchCellBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final EditTextWithClipboardPasteMonitoring searchInput;

    @Bindable
    public SGCellSearchModel model;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * localFieldCount goes to ViewDataBinding unchanged and fixes how many observables a subclass
     * can register.
     */
    public SearchCellBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout container, EditTextWithClipboardPasteMonitoring searchInput) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.searchInput = searchInput;
    }

    public abstract void setModel(@Nullable SGCellSearchModel model);

    /** Inflates sg_cell_search and builds its binding through the registered mappers. */
    @NonNull
    public static SearchCellBinding inflate(@NonNull android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, nz.co.belretro.droidbusinessbanking.R.layout.sg_cell_search, root,
            attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}

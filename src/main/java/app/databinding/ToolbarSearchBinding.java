package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

/**
 * Base binding for a layout with a search view, toolbar and tabs; only the container is kept.
 */
public abstract class ToolbarSearchBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout container;

    /**
     * localFieldCount goes straight to the base binding. searchView, toolbar and tabLayout are
     * accepted but never stored or dereferenced here.
     */
    public ToolbarSearchBinding(final Object bindingComponent, final View root,
                                final int localFieldCount, final RelativeLayout container, final SearchView searchView,
                                final Toolbar toolbar, final TabLayout tabLayout) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
    }
}

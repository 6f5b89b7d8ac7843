/*
 * Abstract binding base for a layout with a recycler view and a status panel, holding both views
 * and a bindable statements presenter field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.statements.presenter.StatementsPresenter;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

/**
 * Base for the recycler and status panel layout. The subclass sets model through setViewModel.
 */
public abstract class RecyclerStatusPanelBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    @NonNull
    public final SGRecyclerView recyclerView;
    @NonNull
    public final SGStatusPanel statusPanel;

  @Bindable
     public StatementsPresenter mModel;

    static {
        DEFAULT_VALUE = 0;
    }

    public RecyclerStatusPanelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SGRecyclerView recyclerView
        , StatusMessageView cellmessage
        , SGStatusPanel statusPanel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Both views are fixed at construction.
        this.recyclerView = recyclerView;
        this.statusPanel = statusPanel;
    }
    /**
     * Subclasses implement this setter; the base only declares it alongside the bindable presenter
     * field.
     */
    public abstract void setViewModel(@Nullable StatementsPresenter viewModel);
}

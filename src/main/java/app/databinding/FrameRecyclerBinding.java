/*
 * Declares the view holder for a frame containing an SGRecyclerView, with a bindable
 * DocumentsPresenter that subclasses set through setViewModel and any caller can read back through
 * getViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.documents.presenter.DocumentsPresenter;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;

public abstract class FrameRecyclerBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;

    @Bindable
    public DocumentsPresenter mViewModel;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final SGRecyclerView recyclerView;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Both view references come from the subclass and are final, so they stay fixed for the life
     * of the binding.
     */
    public FrameRecyclerBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final FrameLayout frameLayout, final SGRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(@Nullable() final DocumentsPresenter viewModel);

    @Nullable
    public DocumentsPresenter getViewModel() {
        return mViewModel;
    }
}

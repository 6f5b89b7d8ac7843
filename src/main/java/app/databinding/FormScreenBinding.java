package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.placeholder.presenter.EmptyPresenter;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButton;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

/**
 * Binding class that provides access to the different views in the layout. It also holds an {@link EmptyPresenter} for
 * the view.
 */
public abstract class FormScreenBinding extends ViewDataBinding {
    /**
     * The {@link EmptyPresenter} bound to the view.
     */
    @Bindable
    public EmptyPresenter viewModel;

    @NonNull
    public final SGCellForm form;

    @NonNull
    public final SGCellMultiButton multiButton;

    @NonNull
    public final SGRecyclerView recyclerView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final SGTextView subtitle;

    @NonNull
    public final SGTextView title;

    /**
     * @param $LOCALS The data binding component.
     * @param $ROOT The root {@link View} of the layout.
     * @param $LOCAL_COUNT The number of observed local fields.
     * @param title {@link SGTextView}
     * @param form {@link SGCellForm}
     * @param multiButton {@link SGCellMultiButton}
     * @param subtitle {@link SGTextView}
     * @param spacer {@link View}
     * @param recyclerView {@link SGRecyclerView}
     * @param scrollView {@link NestedScrollView}
     */
    public FormScreenBinding(Object $LOCALS, View $ROOT, int $LOCAL_COUNT,
            SGTextView title,
            SGCellForm form, SGCellMultiButton multiButton, SGTextView subtitle,
            View spacer, SGRecyclerView recyclerView,
            NestedScrollView scrollView) {
        // $LOCAL_COUNT sizes the base binding's listener slots and must match how many observables
        // the subclass registers.
        super($LOCALS, $ROOT, $LOCAL_COUNT);
        // The arguments are positional, and title and subtitle are both SGTextView. Swapping them
        // at a call site compiles but binds the wrong views.
        this.title = title;
        this.form = form;
        this.multiButton = multiButton;
        this.subtitle = subtitle;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
    }
}

/*
 * Abstract binding for a paged tips layout that pairs a ViewPager with a progress-stepper footer.
 * It holds a bindable TipsPresenter that a concrete subclass assigns through setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import tips.presenter.TipsPresenter;
import nz.co.belretro.droidbanking.styleguide.cells.progressstep.SGCellProgressStepperFooter;

public abstract class ProgressStepperBinding extends ViewDataBinding {

    public static final int ZERO = 0;
    @NonNull
    public final SGCellProgressStepperFooter footer;
    @NonNull
    public final ViewPager pager;
    @Bindable
    public TipsPresenter mViewModel;

    /**
     * Stores the footer and pager and passes _localFieldCount to ViewDataBinding to size its
     * observable slots.
     */
    public ProgressStepperBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SGCellProgressStepperFooter footer, ViewPager pager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.footer = footer;
        this.pager = pager;
    }

    public abstract void setViewModel(@Nullable TipsPresenter viewModel);
}

/*
 * Puts the model of TipsPresenter.footer into the progress stepper footer cell. Bit 0x1 marks
 * setViewModel and bit 0x2 marks invalidateAll. No observable is watched, so a change to
 * footer.model after binding appears only on the next setViewModel or invalidateAll.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.belretro.droidbusinessbanking.R;

public class ProgressStepperFooterBinding extends ProgressStepperBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the tips ViewPager is looked up by id, at slot 2; slot 0 holds the root layout and
        // slot 1 the footer.
        sViewsWithIds.put(R.id.tipsViewPager, 2);
    }
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.RelativeLayout stepperRoot;

    public ProgressStepperFooterBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots cover indices 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ProgressStepperFooterBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches onFieldChange always returning false.
        super(bindingComponent, root, 0
                ,(nz.co.belretro.droidbanking.styleguide.cells.progressstep.SGCellProgressStepperFooter) bindings[1]
                ,(androidx.viewpager.widget.ViewPager) bindings[2]
                );
        this.stepperRoot = (android.widget.RelativeLayout) bindings[0];
        this.stepperRoot.setTag(null);
        this.footer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3, the presenter, is accepted; other ids return false.
        if (3 == variableId) {
            setViewModel((tips.presenter.TipsPresenter) variable);
        }
        else {
            variableSet = false;
                }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable tips.presenter.TipsPresenter ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        tips.presenter.TipsPresenter viewModel = this.mViewModel;

        // Mask 0x3 is both bits, so either event refreshes the footer.
        long flag1 = dirtyFlags & 0x3L;
        // read TipsPresenter.footer
        tips.presenter.TipsPresenter.TipsFooter TipsPresenterFooter = null;
        // read TipsFooter.model
        nz.co.belretro.droidbanking.styleguide.cells.progressstep.SGCellProgressStepperFooterModel TipsFooterModel = null;

        if (flag1 != 0) {

            if (viewModel != null) {
                // read TipsPresenter.footer
                TipsPresenterFooter = viewModel.footer;
            }


            // A missing presenter or footer leaves the model null, and null is then passed to the
            // cell.
            if (TipsPresenterFooter != null) {
                // read TipsFooter.model
                TipsFooterModel = TipsPresenterFooter.model;
            }
        }

        if (flag1 != 0) {
            this.footer.setDataModel(TipsFooterModel);
        }
    }
}

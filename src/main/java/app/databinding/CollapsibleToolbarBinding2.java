/*
 * Binds a collapsible toolbar layout to a CollapsibleToolbarActivity variable. activity.cellModel
 * goes into contentCell, and the observable activity.expanded controls the visibility of
 * bottomContainer through UiUtils.bindVisibility. Dirty bits are 0x1 for a change to expanded, 0x2
 * for setActivity and 0x4 for invalidateAll. The cell model is re-applied only on 0x2 or 0x4,
 * while visibility is refreshed on any bit. For example, toggling expanded sets only 0x1: 0x1 &
 * 0x6 is 0, so the cell keeps its model, and 0x1 & 0x7 is nonzero, so visibility updates.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.style.UiUtils;

import nz.co.belretro.droidbusinessbanking.R;

public class CollapsibleToolbarBinding2 extends CollapsibleToolbarBinding {

    /**
     * Ten view ids map to slots 3 to 12. Slots 0 to 2 (the coordinator root, the bottom container
     * and the content cell) are read directly in the constructor.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.CollapsibleToolbarActivity_ContentContainer, 3);
        sViewsWithIds.put(R.id.CollapsibleToolbarActivity_AppBarLayout, 4);
        sViewsWithIds.put(R.id.CollapsibleToolbarActivity_CollapsingToolbarLayout, 5);
        sViewsWithIds.put(R.id.CollapsibleToolbarActivity_BackgroundContainer, 6);
        sViewsWithIds.put(R.id.CollapsibleToolbarActivity_BackgroundImage, 7);
        sViewsWithIds.put(R.id.CollapsibleToolbarActivity_ImageMask, 8);
        sViewsWithIds.put(R.id.CollapsibleToolbarActivity_ToolbarContentContainer, 9);
        sViewsWithIds.put(R.id.toolbar, 10);
        sViewsWithIds.put(R.id.toolbarTitle, 11);
        sViewsWithIds.put(R.id.statusMessage, 12);
    }
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final nz.co.belretro.droidbanking.styleguide.cells.simple.SGCellSimple contentCell;

    public CollapsibleToolbarBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 13 slots match indices 0 to 12 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private CollapsibleToolbarBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves index 0 for the expanded observable.
        super(bindingComponent, root, 1
                ,(com.google.android.material.appbar.AppBarLayout) bindings[4]
                ,(android.widget.RelativeLayout) bindings[6]
                ,(nz.co.belretro.droidbusinessbanking.common.ui.BNZImageView) bindings[7]
                ,(com.google.android.material.appbar.CollapsingToolbarLayout) bindings[5]
                ,(android.widget.FrameLayout) bindings[3]
                ,(androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
                ,(android.view.View) bindings[8]
                ,(android.widget.FrameLayout) bindings[9]
                ,(android.widget.FrameLayout) bindings[1]
                ,(nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView) bindings[12]
                ,(androidx.appcompat.widget.Toolbar) bindings[10]
                ,(android.widget.TextView) bindings[11]
                );
        this.coordinator.setTag(null);
        this.contentCell = (nz.co.belretro.droidbanking.styleguide.cells.simple.SGCellSimple) bindings[2];
        this.contentCell.setTag(null);
        this.bottomContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Only variable id 1, the activity, is accepted; other ids return false.
        if (1 == variableId) {
            setActivity((nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.CollapsibleToolbarActivity) variable);
        }
        else {
            variableSet = false;
                }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.CollapsibleToolbarActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeActivityIsContentVisibleNav(((androidx.databinding.ObservableBoolean) object), fieldId);
        }
        return false;
    }
    private boolean onChangeActivityIsContentVisibleNav(androidx.databinding.ObservableBoolean ActivityIsContentVisibleNav, int fieldId) {
        // Only fieldId 0 marks expanded as dirty; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.CollapsibleToolbarActivity activity = this.mActivity;
        androidx.databinding.ObservableBoolean activityIsContentVisibleNav = null;
        boolean activityIsContentVisibleNavGet = false;
        nz.co.belretro.droidbanking.styleguide.cells.simple.SGCellSimpleModel activityContentCell = null;


        // Mask 0x7 means any dirty bit enters this block.
        long flag = dirtyFlags & 0x7L;
        if (flag != 0) {


                if ((dirtyFlags & 0x6L) != 0 && activity != null) {
                    // read activity.cellModel
                    activityContentCell = activity.cellModel;
                }
                // read activity.expanded
                activityIsContentVisibleNav = (activity != null) ? activity.expanded : null;
                // When there is no activity, this registers null on local field 0.
                updateRegistration(0, activityIsContentVisibleNav);


                // A missing observable leaves the value at false, and false is what bindVisibility
                // receives.
                if (activityIsContentVisibleNav != null) {
                    // read activity.isContentVisibleNav.get()
                    activityIsContentVisibleNavGet = activityIsContentVisibleNav.get();
                }
        }

        // Guarding with 0x6 keeps a plain expanded toggle from re-setting the cell model.
        if ((dirtyFlags & 0x6L) != 0) {
            this.contentCell.setSimpleModel(activityContentCell);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            UiUtils.bindVisibility(this.bottomContainer, activityIsContentVisibleNavGet);
        }
    }
}

/*
 * Keeps the hub layout's views in step with a BaseFenleToActivity. The constructor captures the
 * layout's views and schedules a full pass. setActivity, setVariable and the two observed
 * ObservableBoolean fields only OR a bit into mDirtyFlags and request a rebind. executeBindings
 * later takes those bits and pushes values only to the views whose bits are set. loadingFlag
 * drives headerImage's visibility, progressVisible drives contentContainer's, and statusModel is
 * handed to cellSimple.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.cells.simple.SGCellSimple;
import nz.co.belretro.droidbanking.styleguide.cells.simple.SGCellSimpleModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BaseFenleToActivity;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

/**
 * Binds a BaseFenleToActivity to the hub layout. The activity's loadingFlag and progressVisible
 * are observed. Its statusModel is read only when the activity is set or everything is rebound.
 */
public class FenleToActivityBinding extends BaseFenleToBinding {

    /**
     * Maps the layout ids of views found by id to their slots 4 to 12 in the bindings array.
     * mapBindings fills them beside the views reached through binding tags, which take slots 0 to
     * 3.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.FenleToActivity_NavDrawer, 4);
        sViewsWithIds.put(R.id.FenleToActivity_CoordinatorLayout, 5);
        sViewsWithIds.put(R.id.FenleToActivity_ContentContainer, 6);
        sViewsWithIds.put(R.id.FenleToActivity_AppBarLayout, 7);
        sViewsWithIds.put(R.id.FenleToActivity_CollapsingToolbarLayout, 8);
        sViewsWithIds.put(R.id.FenleToActivity_ToolbarContent, 9);
        sViewsWithIds.put(R.id.FenleToActivity_Toolbar, 10);
        sViewsWithIds.put(R.id.FenleToActivity_ToolbarTitle, 11);
        sViewsWithIds.put(R.id.FenleToActivity_StatusMessageView, 12);
    }
    /**
     * Slot 2 of the bindings array, declared here rather than in the base class; it receives the
     * activity's statusModel.
     */
    @NonNull
    public final SGCellSimple cellSimple;
    // flag mapping
    //   bit 0 represents field: activity.loadingFlag
    //   bit 1 represents field: activity.progressVisible
    //   bit 2 represents variable: activity
    //   bit 3 represents a full rebind
    public long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root and fills a 13-slot array, one slot per index 0 to 12, that the
     * private constructor then unpacks.
     */
    public FenleToActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    // bindings holds the views of the layout, indexed by their binding position
    private FenleToActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable fields this binding registers, matching local ids 0
        // and 1 in onFieldChange. Each slot is cast to the view type the base expects, so a layout
        // whose slot order no longer matches fails here with ClassCastException.
        super(bindingComponent, root, 2, (AppBarLayout) bindings[7], (CollapsingToolbarLayout) bindings[8], (FrameLayout) bindings[6], (CoordinatorLayout) bindings[5], (DrawerLayout) bindings[0], (FrameLayout) bindings[4], (StatusMessageView) bindings[12], (Toolbar) bindings[10], (FrameLayout) bindings[9], (TextView) bindings[11], (FrameLayout) bindings[1], (ImageView) bindings[3]
        );
        // Views reached through binding tags have those tags cleared once captured, and setRootTag
        // marks the root with this binding.
        this.drawerLayout.setTag(null);
        this.cellSimple = (SGCellSimple) bindings[2];
        this.cellSimple.setTag(null);
        this.contentContainer.setTag(null);
        this.headerImage.setTag(null);
        setRootTag(root);
        // Runs last so the first pass, scheduled only after every view field is assigned, binds
        // all views.
        invalidateAll();
    }

    /**
     * Replaces any pending bits with bit 3 alone. Every mask in executeBindings includes 0x8, so
     * this single bit makes the next pass re-read and push every value.
     */
    @Override
    public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 8L;
    }
        requestRebind();
    }

    /**
     * True from the moment a change is recorded until executeBindings takes and zeroes the flags.
     */
    @Override
    public boolean hasPendingBindings() {
    synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is accepted. Any other id returns false, so the caller knows nothing
        // was bound. A value that is not a BaseFenleToActivity throws ClassCastException.
        if (1 == variableId) {
            setActivity((BaseFenleToActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written before the bit is set, so the pass that follows reads the new activity.
     * Bit 2 is in masks 0xd, 0xc and 0xe, so all three view updates rerun and both observables are
     * re-registered on the new activity.
     */
    @Override
    public void setActivity(@Nullable BaseFenleToActivity Activity) {
        this.mActivity = Activity;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration: 0 for loadingFlag, 1 for
     * progressVisible. Any other id returns false, meaning no rebind is wanted.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeActivityLoadingFlag((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeActivityProgressVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * An ObservableBoolean reports a change of its value with fieldId 0. That case sets bit 0 and
     * returns true so a rebind is scheduled; other field ids are ignored.
     */
    private boolean onChangeActivityLoadingFlag(ObservableBoolean ActivityLoadingFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same as the loadingFlag handler, but sets bit 1 for progressVisible.
     */
    private boolean onChangeActivityProgressVisible(ObservableBoolean ActivityProgressVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and zeroed under the lock, so a change that arrives during the pass
        // sets fresh bits for the next pass instead of being wiped out.
        long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
        boolean activityLoadingFlag = false;
        BaseFenleToActivity activity = mActivity;
        boolean activityProgressVisible = false;
        SGCellSimpleModel activityStatusModel = null;
        ObservableBoolean activityLoadingFlag1 = null;
        ObservableBoolean activityProgressVisible1 = null;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd covers bits 0, 2 and 3. Example: a progressVisible change alone leaves
            // dirtyFlags at 0x2. 0x2 & 0xd is 0, so this block is skipped, while 0x2 & 0xe is 2,
            // so only the progressVisible block runs.
            if ((dirtyFlags & 0xdL) != 0) {

                if (activity != null) {
                    // read activity.loadingFlag
                    activityLoadingFlag1 = activity.loadingFlag;
                }
                // Registers a listener on the current loadingFlag under local id 0, so its later
                // changes come back through onFieldChange. With no activity, null is passed, which
                // drops a registration left from an earlier activity.
                updateRegistration(0, activityLoadingFlag1);


                // With no activity or no observable, the value stays false.
                if (activityLoadingFlag1 != null) {
                    // read activity.loadingFlag.get()
                    activityLoadingFlag = activityLoadingFlag1.get();
                }
            }
            // statusModel is a plain field with no registration, so it is re-read only for bits 2
            // and 3. Replacing it on a live activity reaches the cell only after setActivity or
            // invalidateAll.
            if ((dirtyFlags & 0xcL) != 0) {
                if (activity != null) {
                    // read activity.statusModel
                    activityStatusModel = activity.statusModel;
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (activity != null) {
                        // read activity.progressVisible
                        activityProgressVisible1 = activity.progressVisible;
                    }
                    // Local id 1 ties progressVisible changes to onChangeActivityProgressVisible.
                    updateRegistration(1, activityProgressVisible1);


                    if (activityProgressVisible1 != null) {
                        // read activity.progressVisible.get()
                        activityProgressVisible = activityProgressVisible1.get();
                    }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // With a null activity the cell receives a null model.
            this.cellSimple.setSimpleModel(activityStatusModel);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // contentContainer's visibility follows progressVisible, and it runs under the same
            // 0xe mask as the read above.
            UiUtils.bindVisibility(this.contentContainer, activityProgressVisible);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // headerImage's visibility follows loadingFlag, and it runs under the same 0xd mask as
            // the read above.
            UiUtils.bindVisibility(this.headerImage, activityLoadingFlag);
        }
    }
}

/*
 * Binds the welcome screen: the header text's visibility follows the view model's
 * viewState.visible observable, and taps on the action button call the view model's onSetUpNow.
 * Dirty bits are 0x1 for a visible change, 0x2 for a new view model and 0x4 for a full
 * invalidation. The click listener is attached only on a pass carrying 0x4, while the header
 * visibility is refreshed on any dirty pass. Six layout views carry no binding tag and are found
 * through sViewsWithIds instead.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import ui.click.ClickForwarder;
import app.style.UiUtils;
import logon.welcome.LoginWelcomeViewModel;

import nz.co.belretro.droidbanking.styleguide.buttons.SGBorderlessButton;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;

public class WelcomeViewBinding extends BorderlessButtonBinding implements ClickForwarder.ClickCallback {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();

        // Indexes 3 to 8 come after the root at 0 and the two tagged views at 1 and 2, filling the
        // nine slots given to mapBindings.
        sViewsWithIds.put(R.id.logoContainer, 3);
        sViewsWithIds.put(R.id.bnzLogo, 4);
        sViewsWithIds.put(R.id.welcomeContainer, 5);
        sViewsWithIds.put(R.id.welcomeImage, 6);
        sViewsWithIds.put(R.id.welcomeTitle, 7);
        sViewsWithIds.put(R.id.welcomeText, 8);

    }

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final SGTextView headerText;

    @Nullable
    public final View.OnClickListener buttonClickListener;

    public long mDirtyFlags = -1;

    public WelcomeViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private WelcomeViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // One observable slot, for the visible flag. The views are handed up in index order 4, 2,
        // 3, 5, 6, 8, 7.
        super(
                bindingComponent,
                root,
                1,
                (ImageView) bindings[4],
                (SGBorderlessButton) bindings[2],
                (FrameLayout) bindings[3],
                (FrameLayout) bindings[5],
                (ImageView) bindings[6],
                (SGTextView) bindings[8],
                (SGTextView) bindings[7]
        );

        this.actionButton.setTag(null);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.headerText = (SGTextView) bindings[1];
        this.headerText.setTag(null);

        setRootTag(root);

        // Built once and never replaced; onItemClick reads this.viewModel at tap time, so later
        // setViewModel calls keep working with this same listener.
        this.buttonClickListener = new ClickForwarder(this, 1);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 3 is accepted; other ids leave the binding unchanged and return false.
        if (3 == variableId) {
            setViewModel((LoginWelcomeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LoginWelcomeViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x2 is inside the 0x7 mask, so a new view model refreshes the header visibility but
            // does not reattach the click listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelViewStateVisibleGet = false;
        LoginWelcomeViewModel viewModel = this.viewModel;
        LoginWelcomeViewModel.VisibilityState viewModelViewState = null;
        ObservableBoolean viewModelViewStateVisible = null;

        if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                // read viewModel.viewState
                viewModelViewState = viewModel.viewState;
            }


            if (viewModelViewState != null) {
                // read viewModel.viewState.visible
                viewModelViewStateVisible = viewModelViewState.visible;
            }
            // Slot 0 follows the current visible observable; when the chain is null it is
            // unregistered and false is passed to bindVisibility.
            updateRegistration(0, viewModelViewStateVisible);


            if (viewModelViewStateVisible != null) {
                // read viewModel.viewState.visible.get()
                viewModelViewStateVisibleGet = viewModelViewStateVisible.get();
            }
        }
        // Only the full invalidation bit reaches here, so the listener is attached on the first
        // pass and after later invalidateAll calls.
        if ((dirtyFlags & 0x4L) != 0) {

            this.actionButton.setOnClickListener(buttonClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            UiUtils.bindVisibility(this.headerText, viewModelViewStateVisibleGet);
        }
    }

    @Override
    public final void onItemClick(int id, View view) {
        // The id is not checked, since the one forwarder here uses id 1; a null view model makes
        // the tap a no-op.
        LoginWelcomeViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onSetUpNow();
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Only fieldId 0 on slot 0 marks the header visibility dirty; any other change
                // returns false.
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            }
        }
        return false;
    }

}

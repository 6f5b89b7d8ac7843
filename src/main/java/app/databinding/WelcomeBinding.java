/*
 * Binds the welcome screen to a LoginWelcomeViewModel: one text view's visibility follows the view
 * model's visibility state, and the button forwards its click to onSetUpNow. Bit 1 marks a
 * visibility change, 2 a new view model and 4 a full refresh; executeBindings copies and clears
 * them under the lock, re-reads the observable for any of the three, and attaches the click
 * listener only on a full refresh. A null view model or view state reads as not visible.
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

import logon.welcome.LoginWelcomeViewModel;
import ui.click.ClickForwarder;
import nz.co.belretro.droidbanking.styleguide.buttons.SGBorderlessButton;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;
import app.style.UiUtils;

public class WelcomeBinding extends BorderlessButtonBinding implements ClickForwarder.ClickCallback {

    @NonNull
    public final LinearLayout mboundView0;

    @NonNull
    public final SGTextView mboundView1;

    /**
     * Its ClickForwarder id 1 is not checked in onItemClick, since this is the only click
     * callback.
     */
    @Nullable
    public final View.OnClickListener mcallback9;
    public long mDirtyFlags;

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.logoContainer, 3);
        sViewsWithIds.put(R.id.bnzLogo, 4);
        sViewsWithIds.put(R.id.welcomeContainer, 5);
        sViewsWithIds.put(R.id.welcomeImage, 6);
        sViewsWithIds.put(R.id.welcomeTitle, 7);
        sViewsWithIds.put(R.id.welcomeText, 8);
    }

    public WelcomeBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 9, null, sViewsWithIds));
    }

    // Receives the views already mapped from the layout.
    private WelcomeBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArrMapBindings) {
        // Local field count 1 gives slot 0 to the visible observable, the only case onFieldChange
        // handles.
        super(dataBindingComponent, view, 1, (ImageView) objArrMapBindings[4], (SGBorderlessButton) objArrMapBindings[2],
                (FrameLayout) objArrMapBindings[3], (FrameLayout) objArrMapBindings[5], (ImageView) objArrMapBindings[6],
                (SGTextView) objArrMapBindings[8], (SGTextView) objArrMapBindings[7]);
        this.mDirtyFlags = -1L;
        this.actionButton.setTag(null);
        this.mboundView0 = (LinearLayout) objArrMapBindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (SGTextView) objArrMapBindings[1];
        this.mboundView1.setTag(null);
        setRootTag(view);
        this.mcallback9 = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public final void onItemClick(int i, View view) {
        // A click before setViewModel, or after it is set to null, does nothing.
        LoginWelcomeViewModel loginWelcomeViewModel = this.viewModel;
        if (loginWelcomeViewModel != null) {
            loginWelcomeViewModel.onSetUpNow();
        }
    }

    @Override
    public void executeBindings() {
        long j;
        boolean z;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        LoginWelcomeViewModel loginWelcomeViewModel = this.viewModel;
        // 7 is 1+2+4, so any of the three flags re-reads visible. Example: a new view model sets
        // 2, updateRegistration drops the old observable's listener and the new value is bound.
        if ((7 & j) != 0) {
            ObservableBoolean observableBoolean2 = null;
            LoginWelcomeViewModel.VisibilityState visibilityState = loginWelcomeViewModel != null ? loginWelcomeViewModel.viewState : null;
            if (visibilityState != null) {
                observableBoolean2 = visibilityState.visible;
            }
            updateRegistration(0, observableBoolean2);
            z = observableBoolean2 != null ? observableBoolean2.get() : false;
        } else {
            z = false;
        }
        if ((4 & j) != 0) {
            // Only bit 4 attaches the listener; after a new view model the existing forwarder
            // stays, and onItemClick reads this.viewModel at click time.
            this.actionButton.setOnClickListener(this.mcallback9);
        }
        if ((j & 7) != 0) {
            UiUtils.bindVisibility(this.mboundView1, z);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites to 4, dropping pending bits, since 4 alone satisfies both masks in
            // executeBindings.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        if (i != 0) {
            return false;
        }
        return onChangeViewModelViewStateVisible((ObservableBoolean) obj, i2);
    }

    private boolean onChangeViewModelViewStateVisible(ObservableBoolean observableBoolean, int i) {
        // Only property id 0, a whole-object change, marks the bit.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable LoginWelcomeViewModel loginWelcomeViewModel) {
        this.viewModel = loginWelcomeViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Uses variable id 3, the same id setVariable accepts.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        if (3 != i) {
            return false;
        }
        setViewModel((LoginWelcomeViewModel) obj);
        return true;
    }
}

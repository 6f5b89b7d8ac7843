/*
 * Binds a PIN setup screen's title, subtitle, status panel, error text and pin pad to the
 * ViewState of a view-logic object. Six observables in that state get local field ids 0 to 5 and
 * dirty bits 0x1 to 0x20; the view logic itself has 0x40, and invalidate-all has 0x80.
 * setViewLogic and onFieldChange OR bits into mDirtyFlags under the binding's lock and request a
 * rebind. executeBindings takes and clears the flags, reads again only the observables whose bit
 * or the 0xc0 bits are set, registers them again, then writes just those values into the views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.style.UiUtils;
import nz.co.belretro.droidbusinessbanking.R;

public class PinSetupBindingImpl extends PinSetupBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.pinTextContainer, 6);
    }
    @NonNull
    public final android.widget.FrameLayout rootLayout;
    @NonNull
    public final nz.co.belretro.droidbanking.styleguide.text.SGTextView titleText;
    @NonNull
    public final nz.co.belretro.droidbanking.styleguide.text.SGTextView subtitleText;
    @NonNull
    public final nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel loadingPanel;


    public PinSetupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                               @NonNull View root) {
        // 7 slots: indexes 0 to 5 come from tagged views and index 6 from the id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7,
                null, sViewsWithIds));
    }

    private PinSetupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                View root, Object[] bindings) {
        // Six local fields match the six onFieldChange cases; bindings 3, 4 and 6 go to the
        // superclass as the error text, the pin pad and the pin text container.
        super(bindingComponent, root,
                6
                , (nz.co.belretro.droidbanking.styleguide.text.SGTextError) bindings[3]
                , (nz.co.belretro.droidbanking.styleguide.pinpad.SGPinPad) bindings[4]
                , (android.widget.LinearLayout) bindings[6]
        );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[2];
        this.subtitleText.setTag(null);
        this.loadingPanel = (nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel) bindings[5];
        this.loadingPanel.setTag(null);
        // errorText and pinPad are superclass fields, already assigned by the super call above.
        this.errorText.setTag(null);
        this.pinPad.setTag(null);
        setRootTag(root);
        // Runs last so the first executeBindings finds every view field assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 lies inside every mask used in executeBindings, since all of them include 0xc0,
            // so this one bit makes every value be read and written again.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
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
        // Only variable id 3 is recognised; other ids return false so the caller knows the
        // variable was not taken.
        if (3 == variableId) {
            setViewLogic((nz.co.belretro.droidbusinessbanking.unit.logon.pinsetup.logic.PinSetupViewLogic) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewLogic(@Nullable nz.co.belretro.droidbusinessbanking.unit.logon.pinsetup.logic.PinSetupViewLogic ViewLogic) {
        this.mViewLogic = ViewLogic;
        synchronized (this) {
            // 0x40 also lies in every mask, so a new view logic refreshes every view.
            mDirtyFlags |= 0x40L;
        }
        // Uses the same id 3 that setVariable accepts.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the index passed to updateRegistration in executeBindings: 0
        // pinSubmitted, 1 inputEnabled, 2 title, 3 errorText, 4 subtitleVisibility, 5 loading.
        switch (localFieldId) {
            case 0:
                return onChangeViewStateObPinSubmitted((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewStateObInputEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2:
                return onChangeViewStateObTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3:
                return onChangeViewStateObErrorText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4:
                return onChangeViewStateObSubtitleVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 5:
                return onChangeViewStateObLoading((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewStateObPinSubmitted(androidx.databinding.ObservableBoolean ViewStateObPinSubmitted, int fieldId) {
        // Only fieldId 0, a whole-value change, sets the bit; other ids return false and cause no
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewStateObInputEnabled(androidx.databinding.ObservableBoolean ViewStateObInputEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewStateObTitle(androidx.databinding.ObservableField<java.lang.String> ViewStateObTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewStateObErrorText(androidx.databinding.ObservableField<java.lang.String> ViewStateObErrorText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewStateObSubtitleVisibility(androidx.databinding.ObservableInt ViewStateObSubtitleVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewStateObLoading(androidx.databinding.ObservableBoolean ViewStateObLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock means changes made during this pass set
            // new bits and trigger another pass.
            mDirtyFlags = 0;
        }

        // These defaults apply when the view logic or state is null: false, null text and 0 for
        // visibility, which is View.VISIBLE.
        boolean viewStateObPinSubmittedGet = false;
        boolean viewStateObInputEnabledGet = false;
        java.lang.String viewStateObTitleGet = null;
        java.lang.String viewStateObErrorTextGet = null;
        int viewStateObSubtitleVisibilityGet = 0;
        androidx.databinding.ObservableBoolean viewStateObPinSubmitted = null;
        androidx.databinding.ObservableBoolean viewStateObInputEnabled = null;
        androidx.databinding.ObservableField<java.lang.String> viewStateObTitle = null;
        nz.co.belretro.droidbusinessbanking.unit.logon.pinsetup.logic.PinSetupViewLogic viewLogic = mViewLogic;
        androidx.databinding.ObservableBoolean viewStateObLoading = null;
        nz.co.belretro.droidbanking.styleguide.pinpad.SGPinPadModel viewStateObPinPadModel = null;
        androidx.databinding.ObservableField<java.lang.String> viewStateObErrorText = null;
        boolean viewStateObLoadingGet = false;
        nz.co.belretro.droidbusinessbanking.unit.logon.pinsetup.logic.PinSetupViewLogic.ViewState viewState = null;
        androidx.databinding.ObservableInt viewStateObSubtitleVisibility = null;

        // 0xff covers all eight flags, so any dirty bit enters this block.
        if ((dirtyFlags & 0xffL) != 0) {

            if (viewLogic != null) {
                // read viewLogic.viewState
                viewState = viewLogic.viewState;
            }

            // A pinSubmitted change sets 0x1: 0x1 & 0xc1 is nonzero so this branch runs, while 0x1
            // & 0xc2 is 0 and inputEnabled is skipped.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewState != null) {
                        // read viewLogic.viewState.pinSubmitted
                        viewStateObPinSubmitted = viewState.pinSubmitted;
                    }
                    // Registering the current observable moves the listener when the state holds a
                    // new object; with null it drops the old one.
                    updateRegistration(0, viewStateObPinSubmitted);


                if (viewStateObPinSubmitted != null) {
                    // read viewLogic.viewState.pinSubmitted.get()
                    viewStateObPinSubmittedGet = viewStateObPinSubmitted.get();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {


                    if (viewState != null) {
                        // read viewLogic.viewState.inputEnabled
                        viewStateObInputEnabled = viewState.inputEnabled;
                    }
                    updateRegistration(1, viewStateObInputEnabled);


                if (viewStateObInputEnabled != null) {
                    // read viewLogic.viewState.inputEnabled.get()
                    viewStateObInputEnabledGet = viewStateObInputEnabled.get();
                }
            }
            // pinPadModel has no dirty bit of its own, so it is read only when the view logic
            // changes or everything is invalidated (0xc0).
            if ((dirtyFlags & 0xc0L) != 0) {

                if (viewState != null) {
                    // read viewLogic.viewState.pinPadModel
                    viewStateObPinPadModel = viewState.pinPadModel;
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {


                    if (viewState != null) {
                        // read viewLogic.viewState.title
                        viewStateObTitle = viewState.title;
                    }
                    updateRegistration(2, viewStateObTitle);


                if (viewStateObTitle != null) {
                    // read viewLogic.viewState.title.get()
                    viewStateObTitleGet = viewStateObTitle.get();
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {


                    if (viewState != null) {
                        // read viewLogic.viewState.errorText
                        viewStateObErrorText = viewState.errorText;
                    }
                    updateRegistration(3, viewStateObErrorText);


                if (viewStateObErrorText != null) {
                    // read viewLogic.viewState.errorText.get()
                    viewStateObErrorTextGet = viewStateObErrorText.get();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {


                    if (viewState != null) {
                        // read viewLogic.viewState.subtitleVisibility
                        viewStateObSubtitleVisibility = viewState.subtitleVisibility;
                    }
                    updateRegistration(4, viewStateObSubtitleVisibility);


                if (viewStateObSubtitleVisibility != null) {
                    // read viewLogic.viewState.subtitleVisibility.get()
                    viewStateObSubtitleVisibilityGet = viewStateObSubtitleVisibility.get();
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {


                    if (viewState != null) {
                        // read viewLogic.viewState.loading
                        viewStateObLoading = viewState.loading;
                    }
                    updateRegistration(5, viewStateObLoading);


                if (viewStateObLoading != null) {
                    // read viewLogic.viewState.loading.get()
                    viewStateObLoadingGet = viewStateObLoading.get();
                }
            }
        }

        // Each write mask equals the mask used to read its value, so a view is written only when
        // its value was just read; a title change (0x4) touches only titleText.
        if ((dirtyFlags & 0xc4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewStateObTitleGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            this.subtitleText.setVisibility(viewStateObSubtitleVisibilityGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            UiUtils.bindVisibility(this.loadingPanel, viewStateObPinSubmittedGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            this.loadingPanel.setLoadingIndicatorVisible(viewStateObInputEnabledGet);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            UiUtils.bindVisibility(this.errorText, viewStateObLoadingGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            // bindMessageText gets the ObservableField itself, not the string read from it.
            UiUtils.bindMessageText(this.errorText, viewStateObErrorText);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            // Passes null when the view logic or state is missing.
            this.pinPad.setPinPadModel(viewStateObPinPadModel);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewLogic.viewState.pinSubmitted
        flag 1 (0x2L): viewLogic.viewState.inputEnabled
        flag 2 (0x4L): viewLogic.viewState.title
        flag 3 (0x8L): viewLogic.viewState.errorText
        flag 4 (0x10L): viewLogic.viewState.subtitleVisibility
        flag 5 (0x20L): viewLogic.viewState.loading
        flag 6 (0x40L): viewLogic
        flag 7 (0x80L): null
    flag mapping end*/
}

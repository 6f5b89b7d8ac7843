/*
 * Binds a yes/no question screen to its view logic and sends each answer back through the logon
 * state mapper. The public constructor locates six views; the private one assigns them and calls
 * invalidateAll. Changes to the prompt, error text or error-visibility fields, and calls to
 * setViewLogic, set bits in mDirtyFlags under the object lock. executeBindings takes and clears
 * the bits, rereads only the matching fields, re-registers them, and updates the message and error
 * views. Button clicks reach onItemClick through ClickForwarder ids 1 (yes) and 2 (no).
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ui.click.ClickForwarder;
import nz.co.belretro.droidbanking.styleguide.text.SGTextError;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.netguardtokenquery.logic.GarvelixTokenQueryViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;

public class GarvelixTokenQueryBinding extends ActivityBinding implements ClickForwarder.ClickCallback {
    /**
     * Only the image has no binding tag, so it alone is found by id, into slot 5; slots 0 to 4 are
     * found through tags.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    @NonNull
    public final ScrollView scrollContainer;
    @NonNull
    public final SGTextError errorText;
    @NonNull
    public final SGTextView messageText;
    @Nullable
    public final View.OnClickListener noClickListener;
    @Nullable
    public final View.OnClickListener yesClickListener;

    static {
        viewsWithIds.put(R.id.garvelixTokenImage, 5);
    }

    public GarvelixTokenQueryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills six slots, 0 to 5; the root scroll view is slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewsWithIds));
    }

    private GarvelixTokenQueryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Three observable fields (prompt, errorText, showError) are tracked, matching
        // updateRegistration slots 0 to 2; slots 4, 3 and 5 go to the base class in its parameter
        // order.
        super(bindingComponent, root, 3
, (nz.co.belretro.droidbanking.styleguide.buttons.SGSecondaryButtonGo) bindings[4]
, (nz.co.belretro.droidbanking.styleguide.buttons.SGSecondaryButtonGo) bindings[3]
, (android.widget.ImageView) bindings[5]
);
        // The buttons' and bound views' layout tags are cleared once they have been found;
        // setRootTag then attaches this binding to the root.
        this.yesButton.setTag(null);
        this.noButton.setTag(null);
        this.scrollContainer = (android.widget.ScrollView) bindings[0];
        this.scrollContainer.setTag(null);
        this.errorText = (nz.co.belretro.droidbanking.styleguide.text.SGTextError) bindings[1];
        this.errorText.setTag(null);
        this.messageText = (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[2];
        this.messageText.setTag(null);
        setRootTag(root);
        // listeners
        noClickListener = new ClickForwarder(this, 2);
        // Id 1 selects the yes branch of onItemClick, and id 2 the no branch.
        yesClickListener = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the initial-binding bit 0x10 is set, and it is inside every mask in
                // executeBindings (0x19, 0x1a, 0x1c and 0x10), so the first pass fills every view
                // and attaches both listeners.
                mDirtyFlags = 0x10L;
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
        switch(variableId) {
            // Variable id 3 is the view logic; other ids return false.
            case 3 :
                setViewLogic((nz.co.belretro.droidbusinessbanking.unit.logon.netguardtokenquery.logic.GarvelixTokenQueryViewLogic) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }
    @Override
    public void setViewLogic(@Nullable nz.co.belretro.droidbusinessbanking.unit.logon.netguardtokenquery.logic.GarvelixTokenQueryViewLogic ViewLogic) {
        // Bit 0x8 is in masks 0x19, 0x1a and 0x1c, so a new view logic rereads all three fields on
        // the next pass, while the listeners, tied to 0x10 only, stay as they are.
        this.mViewLogic = ViewLogic;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings; a true return
        // makes the binding schedule a rebind, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewLogicViewStatePrompt((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewLogicViewStateErrorText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewLogicViewStateShowError((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewLogicViewStatePrompt(androidx.databinding.ObservableField<java.lang.String> ViewLogicViewStatePrompt, int fieldId) {
        // fieldId 0 is a change of the observable's whole value; only that sets the prompt bit
        // 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewLogicViewStateErrorText(androidx.databinding.ObservableField<java.lang.String> ViewLogicViewStateErrorText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewLogicViewStateShowError(androidx.databinding.ObservableBoolean ViewLogicViewStateShowError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and cleared in one locked step, so changes made during this pass set
        // fresh bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        nz.co.belretro.droidbusinessbanking.unit.logon.netguardtokenquery.logic.GarvelixTokenQueryViewLogic viewLogic = mViewLogic;
        java.lang.String viewLogicViewStateErrorTextGet = null;
        androidx.databinding.ObservableBoolean viewLogicViewStateShowError = null;
        androidx.databinding.ObservableField<java.lang.String> viewLogicViewStateErrorText = null;
        boolean viewLogicViewStateShowErrorGet = false;
        java.lang.String viewLogicViewStatePromptGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewLogicViewStatePrompt = null;
        nz.co.belretro.droidbusinessbanking.unit.logon.netguardtokenquery.logic.GarvelixTokenQueryViewLogic.ViewState viewLogicViewState = null;

        // A null view logic leaves viewState null; each field is then registered as null, dropping
        // its old listener, and the prompt stays null and showError false.
        if ((dirtyFlags & 0x1fL) != 0) {


            if (viewLogic != null) {
                // read viewLogic.viewState
                viewLogicViewState = viewLogic.viewState;
            }


            // 0x19 is prompt (0x1) plus view logic (0x8) plus initial binding (0x10). For example,
            // a showError change alone gives flags 0x4, which matches only 0x1c, so only the error
            // visibility is updated.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewLogicViewState != null) {
                        // read viewLogic.viewState.prompt
                        viewLogicViewStatePrompt = viewLogicViewState.prompt;
                    }
                    updateRegistration(0, viewLogicViewStatePrompt);


                    if (viewLogicViewStatePrompt != null) {
                        // read viewLogic.viewState.prompt.get()
                        viewLogicViewStatePromptGet = viewLogicViewStatePrompt.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewLogicViewState != null) {
                        // read viewLogic.viewState.errorText
                        viewLogicViewStateErrorText = viewLogicViewState.errorText;
                    }
                    updateRegistration(1, viewLogicViewStateErrorText);


                    if (viewLogicViewStateErrorText != null) {
                        // read viewLogic.viewState.errorText.get()
                        viewLogicViewStateErrorTextGet = viewLogicViewStateErrorText.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewLogicViewState != null) {
                        // read viewLogic.viewState.showError
                        viewLogicViewStateShowError = viewLogicViewState.showError;
                    }
                    updateRegistration(2, viewLogicViewStateShowError);


                    if (viewLogicViewStateShowError != null) {
                        // read viewLogic.viewState.showError.get()
                        viewLogicViewStateShowErrorGet = viewLogicViewStateShowError.get();
                    }
            }
        }
        // Listeners are attached only in the initial pass; they are final fields, so later passes
        // have nothing to change.
        if ((dirtyFlags & 0x10L) != 0) {

            this.yesButton.setOnClickListener(yesClickListener);
            this.noButton.setOnClickListener(noClickListener);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            app.style.UiUtils.bindVisibility(this.errorText, viewLogicViewStateShowErrorGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The error text binding receives the ObservableField itself rather than the string
            // read above.
            app.style.UiUtils.bindMessageText(this.errorText, viewLogicViewStateErrorText);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged; a
            // null prompt is passed through as is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, viewLogicViewStatePromptGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            case 1:
                {
                    // localize variables for thread safety
                    // viewLogic != null
                    boolean viewLogicJavaLangObjectNull = false;
                    // viewLogic
                    nz.co.belretro.droidbusinessbanking.unit.logon.netguardtokenquery.logic.GarvelixTokenQueryViewLogic viewLogic = mViewLogic;



                    // mViewLogic is read once into a local so the whole handler uses one object;
                    // with no view logic the click is ignored.
                    viewLogicJavaLangObjectNull = (viewLogic) != (null);
                    if (viewLogicJavaLangObjectNull) {



                        // The yes path records an analytics event, asks logonStateMapper for the
                        // next step given YES from this screen, navigates there, then finishes
                        // this screen.
                        viewLogic.analytics.trackEvent("LoginGarveLixQuery", "Yes");
                        viewLogic.target
                                .navigateTo(viewLogic.logonStateMapper.resolve(GarvelixTokenQueryViewLogic.class, LogonInput.YES));
                        viewLogic.target.finishScreen();
                    }
                    break;
                }
            case 2:
                {
                    // localize variables for thread safety
                    // viewLogic != null
                    boolean viewLogicJavaLangObjectNull = false;
                    // viewLogic
                    nz.co.belretro.droidbusinessbanking.unit.logon.netguardtokenquery.logic.GarvelixTokenQueryViewLogic viewLogic = mViewLogic;



                    viewLogicJavaLangObjectNull = (viewLogic) != (null);
                    if (viewLogicJavaLangObjectNull) {



                        // The no path mirrors the yes path with LogonInput.NO, so the state mapper
                        // alone decides where each answer leads.
                        viewLogic.analytics.trackEvent("LoginGarveLixQuery", "No");
                        viewLogic.target
                                .navigateTo(viewLogic.logonStateMapper.resolve(GarvelixTokenQueryViewLogic.class, LogonInput.NO));
                        viewLogic.target.finishScreen();
                    }
                    break;
                }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewLogic.viewState.prompt
        flag 1 (0x2L): viewLogic.viewState.errorText
        flag 2 (0x4L): viewLogic.viewState.showError
        flag 3 (0x8L): viewLogic
        flag 4 (0x10L): initial binding
    flag mapping end*/
}

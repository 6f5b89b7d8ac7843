/*
 * Binds a MobileAuthenticatorViewModel's observable fields to the authentication-code screen and
 * passes the footer's click to that model. setViewModel or setVariable store the model and set a
 * dirty bit, and the observable change handlers each set one bit per field. executeBindings then
 * takes and clears all pending bits under the lock, re-reads only the fields whose bits are set,
 * re-registers for their changes and writes their values into the views. Bits 0x1 to 0x10 stand
 * for codeVisibility, countdownVisibility, retrievingText, code and progressVisibility, 0x20 for
 * the model and 0x40 for a full rebind, so each mask pairs one field with the last two bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.google.android.material.R;

import app.mobileauth.view.MobileAuthenticatorViewModel;
import nz.co.belretro.droidbanking.styleguide.cells.sectionlinebreak.SGCellSectionLineBreak;
import nz.co.belretro.droidbanking.styleguide.countdown.SGCountdown;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.common.ui.WebViewBundleWrapper;
import ui.click.ClickForwarder;

/**
 * Adds the scroll root, code container, info text and line-break container to the views held by
 * CountdownBinding, and implements ClickForwarder.ClickCallback, whose onItemClick handles the
 * footer listener built in the constructor.
 */
public class AuthCodeBinding extends CountdownBinding implements ClickForwarder.ClickCallback {

    /**
     * Maps layout view ids to indexes in the array that mapBindings returns, so each view listed
     * here lands at the index the constructor casts it from, for example the countdown view at 10,
     * read as an SGCountdown.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.container, 7);
        viewIdMap.put(nz.co.belretro.droidbusinessbanking.R.id.authenticationCodeContainer, 8);
        viewIdMap.put(nz.co.belretro.droidbusinessbanking.R.id.authenticationCodeHeader, 9);
        viewIdMap.put(nz.co.belretro.droidbusinessbanking.R.id.countdownAuthenticationCode, 10);
        viewIdMap.put(nz.co.belretro.droidbusinessbanking.R.id.lineBreak, 11);
        viewIdMap.put(nz.co.belretro.droidbusinessbanking.R.id.infoText, 12);
    }

    // views
    @NonNull
    public final LinearLayout authCodeContainer;
    @NonNull
    public final SGTextView infoText;
    @NonNull
    public final LinearLayout lineBreakContainer;
    @NonNull
    public final ScrollView scrollRoot;

    // listeners
    @Nullable
    public final View.OnClickListener learnMoreListener;
    /**
     * Pending-change bits, read and cleared by executeBindings; every write in this class goes
     * through synchronized (this). It starts at -1, all bits set, and the constructor's
     * invalidateAll then replaces it with 0x40.
     */
    public long dirtyFlags = -1;

    /**
     * Asks mapBindings for 13 slots, indexes 0 to 12, matching the highest index in viewIdMap, and
     * hands the array to the private constructor so the views are mapped once.
     */
    public AuthCodeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, viewIdMap));
    }

    // the layout's views are mapped once and then handed to the super constructor
    private AuthCodeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 5 given to the super constructor is the number of observable slots, 0 to 4, that
        // executeBindings registers with updateRegistration and onFieldChange dispatches on.
        super(bindingComponent, root, 5, (SGTextView) bindings[5],
                (TableLayout) bindings[8],
                (SGTextView) bindings[9],
                (ConstraintLayout) bindings[7],
                (SGCountdown) bindings[10],
                (SGCountdown) bindings[3],
                (SGTextView) bindings[12],
                (SGTextView) bindings[6],
                (SGCellSectionLineBreak) bindings[11]);
        // Each mapped view's tag is reset to null once the view is held in a field; setRootTag
        // below then tags the root view with this binding.
        this.title.setTag(null);
        this.secondCountdown.setTag(null);
        this.footer.setTag(null);
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.authCodeContainer = (LinearLayout) bindings[1];
        this.authCodeContainer.setTag(null);
        this.infoText = (SGTextView) bindings[2];
        this.infoText.setTag(null);
        this.lineBreakContainer = (LinearLayout) bindings[4];
        this.lineBreakContainer.setTag(null);
        setRootTag(root);
        // listeners
        learnMoreListener = new ClickForwarder(this, 1);
        // invalidateAll sets the full-rebind bit 0x40 and requests a rebind, so the first
        // executeBindings passes every mask and also attaches learnMoreListener, which only that
        // bit triggers.
        invalidateAll();
    }

    /**
     * Copies and zeroes dirtyFlags under the lock, so a change flagged while the views are being
     * written sets a fresh bit and is picked up by the next pass instead of being lost.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // The model is read once into a local; when it is null every field reference stays null,
        // the default 0 or null values are written to the views, and updateRegistration with null
        // clears that slot's registration.
        app.mobileauth.view.MobileAuthenticatorViewModel viewModel = this.viewModel;
        app.mobileauth.view.MobileAuthenticatorViewModel.MobileAuthenticatorFields viewModelFields = null;
        int viewModelFieldsCodeVisibilityGet = 0;
        java.lang.String viewModelFieldsRetrievingTextGet = null;
        int viewModelFieldsCountdownVisibilityGet = 0;
        java.lang.String viewModelFieldsCodeGet = null;
        int viewModelFieldsProgressVisibilityGet = 0;

        // 0x7f covers every bit, so this block runs whenever anything is pending; each inner test
        // then reads only the field tied to its bit.
        if ((dirtyFlags & 0x7fL) != 0) {


            if (viewModel != null) {
                // read viewModel.fields
                viewModelFields = viewModel.fields;
            }


            // Example: a codeVisibility change sets 0x1; 0x1 & 0x61 is non-zero, so only this
            // branch and the lineBreakContainer write at the end run, while 0x1 & 0x62 and the
            // other masks give zero.
            if ((dirtyFlags & 0x61L) != 0) {
                ObservableInt viewModelFieldsCodeVisibility = null;

                if (viewModelFields != null) {
                    // read viewModel.fields.codeVisibility
                    viewModelFieldsCodeVisibility = viewModelFields.codeVisibility;
                }
                // Registering under local slot 0 makes later changes to this ObservableInt arrive
                // in onFieldChange as case 0, which sets bit 0x1; the other four fields follow the
                // same pattern with slots 1 to 4.
                updateRegistration(0, viewModelFieldsCodeVisibility);

                if (viewModelFieldsCodeVisibility != null) {
                    viewModelFieldsCodeVisibilityGet = viewModelFieldsCodeVisibility.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableInt viewModelFieldsCountdownVisibility = null;

                if (viewModelFields != null) {
                    // read viewModel.fields.countdownVisibility
                    viewModelFieldsCountdownVisibility = viewModelFields.countdownVisibility;
                }
                updateRegistration(1, viewModelFieldsCountdownVisibility);

                if (viewModelFieldsCountdownVisibility != null) {
                    viewModelFieldsCountdownVisibilityGet = viewModelFieldsCountdownVisibility.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableField<String> viewModelFieldsRetrievingText = null;

                if (viewModelFields != null) {
                    // read viewModel.fields.retrievingText
                    viewModelFieldsRetrievingText = viewModelFields.retrievingText;
                }
                updateRegistration(2, viewModelFieldsRetrievingText);

                if (viewModelFieldsRetrievingText != null) {
                    viewModelFieldsRetrievingTextGet = viewModelFieldsRetrievingText.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                ObservableField<String> viewModelFieldsCode = null;

                if (viewModelFields != null) {
                    // read viewModel.fields.code
                    viewModelFieldsCode = viewModelFields.code;
                }
                updateRegistration(3, viewModelFieldsCode);

                if (viewModelFieldsCode != null) {
                    viewModelFieldsCodeGet = viewModelFieldsCode.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                ObservableInt viewModelFieldsProgressVisibility = null;

                if (viewModelFields != null) {
                    // read viewModel.fields.progressVisibility
                    viewModelFieldsProgressVisibility = viewModelFields.progressVisibility;
                }
                updateRegistration(4, viewModelFieldsProgressVisibility);

                if (viewModelFieldsProgressVisibility != null) {
                    viewModelFieldsProgressVisibilityGet = viewModelFieldsProgressVisibility.get();
                }
            }
        }
        // All view writes come after all reads, each guarded by the same mask as the read that
        // feeds it, so a view is touched only when its source field, the model or the full-rebind
        // bit changed.
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelFieldsCodeGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            this.secondCountdown.setVisibility(viewModelFieldsProgressVisibilityGet);
        }
        // 0x40 is set only by invalidateAll, so the footer listener is attached on a full rebind
        // and not on later field or model changes.
        if ((dirtyFlags & 0x40L) != 0) {

            this.footer.setOnClickListener(learnMoreListener);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            this.authCodeContainer.setVisibility(viewModelFieldsCountdownVisibilityGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoText, viewModelFieldsRetrievingTextGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.lineBreakContainer.setVisibility(viewModelFieldsCodeVisibilityGet);
        }
    }

    /**
     * Replaces rather than ORs the pending bits with 0x40; nothing is lost because every mask in
     * executeBindings includes 0x40.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit is set, that is, between a flagged change and the next
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 3 is accepted and routed to setViewModel; any other id returns false and
     * leaves the binding unchanged. The cast throws ClassCastException if the object is not a
     * MobileAuthenticatorViewModel, while null passes through.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((app.mobileauth.view.MobileAuthenticatorViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x20, which every field mask includes, so the next pass re-reads all five fields
     * from the new model and moves the registrations to its observables; notifyPropertyChanged(3)
     * then reports the change to this binding's property listeners.
     */
    @Override
    public void setViewModel(@Nullable MobileAuthenticatorViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration; true means the change set a dirty bit,
     * false means it was ignored, as for any slot outside 0 to 4.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelFieldsCodeVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 1:
                return onChangeViewModelFieldsCountdownVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 2:
                return onChangeViewModelFieldsRetrievingText((androidx.databinding.ObservableField<String>) object, fieldId);
            case 3:
                return onChangeViewModelFieldsCode((androidx.databinding.ObservableField<String>) object, fieldId);
            case 4:
                return onChangeViewModelFieldsProgressVisibility((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0, a change of the observable's whole value, sets a bit; other property ids
     * return false. The four handlers below follow the same pattern with bits 0x2, 0x4, 0x8 and
     * 0x10.
     */
    private boolean onChangeViewModelFieldsCodeVisibility(androidx.databinding.ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFieldsCountdownVisibility(androidx.databinding.ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFieldsRetrievingText(androidx.databinding.ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFieldsCode(androidx.databinding.ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFieldsProgressVisibility(androidx.databinding.ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Ignores sourceId and view, so any click routed here runs the learn-more action. With no
     * model the click does nothing; otherwise it sets learnMorePressed, logs an analytics event
     * and asks the model's target to show web content whose title and URL come from string
     * resources.
     */
    @Override
    public final void onItemClick(int sourceId, View view) {
        MobileAuthenticatorViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.learnMorePressed = true;
            viewModel.analytics.trackEvent("MobileAuthenticator", "LearnMoreLinkPressed");
            viewModel.target.showWebContent(
                    viewModel.context.getResources().getString(nz.co.belretro.droidbusinessbanking.R.string.MobileAuthenticator_LearnMoreLinkWebViewTitle),
                    WebViewBundleWrapper.ContentType.Url,
                    viewModel.context.getResources().getString(nz.co.belretro.droidbusinessbanking.R.string.MobileAuthenticator_LearnMoreLinkUrl));
        }
    }
}

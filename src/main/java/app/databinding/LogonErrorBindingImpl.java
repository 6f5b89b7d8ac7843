/*
 * Binds a logon error screen to a LogonErrorViewLogic. executeBindings reads four observables from
 * viewLogic.state, registers each in its own listener slot (message 0, actionVisible 1, linkText
 * 2, title 3), and pushes their values into the error title, the message text and the help link.
 * Each slot's change callback sets one dirty bit, and those bits, together with the viewLogic and
 * invalidateAll bits, decide which views a pass refreshes. The help link's click listener is a
 * ClickForwarder built with this binding as its callback; onItemClick either records an analytics
 * event or opens the link URL through viewLogic.target.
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
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.style.UiUtils;
import ui.click.ClickForwarder;
import nz.co.belretro.droidbanking.styleguide.text.SGTextErrorFatal;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.logonerror.logic.LogonErrorViewLogic;

public class LogonErrorBindingImpl extends LogonErrorBinding implements ClickForwarder.ClickCallback {

    // Views with IDs
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Lists the layout ids of views that take no binding expression, together with their
        // indices in the bindings array; mapBindings fills indices 4 to 6 from it, and the
        // constructor passes those views to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logoContainer, 4);
        sViewsWithIds.put(R.id.bnzLogo, 5);
        sViewsWithIds.put(R.id.errorContainer, 6);
    }

    /**
     * Bit layout: 0x1 message, 0x2 actionVisible, 0x4 linkText, 0x8 title, 0x10 viewLogic, 0x20
     * invalidateAll. The initial -1 sets every bit, so the first executeBindings does all the
     * work.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final SGTextErrorFatal errorText;
    @NonNull
    public final SGTextView messageText;
    @NonNull
    public final SGTextView helpLink;
    @Nullable
    public final View.OnClickListener helpClickListener;

    /**
     * Constructor
     */
    public LogonErrorBindingImpl(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // 7 is the bindings array size: indices 0 to 3 are the tagged views bound here, and 4 to 6
        // are the id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private LogonErrorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 4 gives one listener slot per observable read from viewLogic.state.
        super(bindingComponent, root, 4, (ImageView) bindings[5], (FrameLayout) bindings[6], (FrameLayout) bindings[4]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.errorText = (SGTextErrorFatal) bindings[1];
        this.errorText.setTag(null);
        this.messageText = (SGTextView) bindings[2];
        this.messageText.setTag(null);
        this.helpLink = (SGTextView) bindings[3];
        this.helpLink.setTag(null);
        setRootTag(root);
        // Built once, with this binding as callback and id 1; onItemClick does not branch on its
        // id.
        helpClickListener = new ClickForwarder(this, 1);
        // Sets the flags to 0x20 alone. Every mask in executeBindings includes 0x20, so the first
        // pass fills every view and attaches the click listener.
        invalidateAll();
    }

    // Opens the help link, or reports that there is none to open.
    @Override
    public final void onItemClick(int id, View view) {
        // Reads the field into a local so that the checks and calls below all use one instance.
        LogonErrorViewLogic viewLogic = this.viewLogic;
        boolean hasViewLogic = (viewLogic != null);
        if (hasViewLogic) {
            // A null or empty linkUrl means there is no link. Only an analytics event is
            // recorded and nothing is opened.
            boolean isLinkUrlEmpty = android.text.TextUtils.isEmpty(viewLogic.linkUrl);
            if (isLinkUrlEmpty) {
                viewLogic.analyticsProvider.trackEvent(viewLogic.screenName, "EmptyLinkClicked");
            } else {
                viewLogic.analyticsProvider.trackAction(viewLogic.screenName, "HelpAndSupport");
                final String inAction = android.content.Intent.ACTION_VIEW;
                final String inUri = viewLogic.linkUrl;
                viewLogic.target.openUri(inAction, inUri);
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        String message = null;
        ObservableField<String> messageField = null;
        ObservableBoolean actionVisibleField = null;
        ObservableField<String> linkTextField = null;
        String linkText = null;
        ObservableField<String> titleField = null;

        LogonErrorViewLogic viewLogic = this.viewLogic;
        boolean actionVisibleJavaLangObjectNull = false;
        // 0x3f is the union of all six bits, so any pending bit reaches the state lookup.
        if ((dirtyFlags & 0x3fL) != 0) {
            final LogonErrorViewLogic.ErrorUiState state;
            if (viewLogic != null) {
                state = viewLogic.state;
            }
            else {
                state = null;
            }

            // 0x31 is the message bit plus the viewLogic and invalidateAll bits. Example: if only
            // the link text changed, flags are 0x4; 0x4 & 0x31 = 0 skips the message, while 0x4 &
            // 0x34 = 0x4 re-reads and sets the link text.
            if ((dirtyFlags & 0x31L) != 0) {
                // state.message()
                if (state != null) {
                    messageField = state.message;
                }
                // Moves slot 0 to the current field; passing null, when viewLogic or state is
                // null, drops the listener from an earlier field.
                updateRegistration(0, messageField);

                if (messageField != null) {
                    message = messageField.get();
                }
            }

            if ((dirtyFlags & 0x32L) != 0) {
                // state.actionVisible()
                if (state != null) {
                    actionVisibleField = state.actionVisible;
                }
                updateRegistration(1, actionVisibleField);

                if (actionVisibleField != null) {
                    // Stays false when the state or its field is null, and bindVisibility then
                    // receives that false.
                    actionVisibleJavaLangObjectNull = actionVisibleField.get();
                }
            }

            if ((dirtyFlags & 0x34L) != 0) {
                // state.linkText()
                if (state != null) {
                    linkTextField = state.linkText;
                }
                updateRegistration(2, linkTextField);

                if (linkTextField != null) {
                    linkText = linkTextField.get();
                }
            }

            if ((dirtyFlags & 0x38L) != 0) {
                // state.title()
                if (state != null) {
                    titleField = state.title;
                }
                updateRegistration(3, titleField);

                if (titleField != null) {
                    titleField.get();
                }
            }
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // The title is passed as the ObservableField itself, which may be null, rather than as
            // its text.
            UiUtils.bindMessageText(this.errorText, titleField);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.messageText, message);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.helpLink, linkText);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            UiUtils.bindVisibility(this.helpLink, actionVisibleJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Attached only on the invalidateAll bit, since the listener object is created once
            // and does not depend on viewLogic.
            this.helpLink.setOnClickListener(helpClickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 3 is accepted, the same id setViewLogic reports; any other id returns false.
        if (3 == variableId) {
            setViewLogic((LogonErrorViewLogic)variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewLogic(@Nullable LogonErrorViewLogic ViewLogic) {
        this.viewLogic = ViewLogic;
        synchronized (this) {
            // 0x10 passes 0x3f and each field mask, so a new viewLogic re-reads and re-registers
            // all four fields. It does not pass 0x20, so the click listener is left as it was set.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping any pending field bits; 0x20 alone passes every
            // mask.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result = false;
        // Slot numbers match the updateRegistration calls in executeBindings. Each case sets its
        // field's bit: 0 sets message 0x1, 1 sets actionVisible 0x2, 2 sets linkText 0x4, and 3
        // sets title 0x8.
        switch (localFieldId) {
            case 0 :
                result = onChangeViewLogicState0((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
                break;
            case 1 :
                result = onChangeViewLogicStateActionVisible((androidx.databinding.ObservableBoolean) object, fieldId);
                break;
            case 2 :
                result = onChangeViewLogicStateLinkText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
                break;
            case 3 :
                result = onChangeViewLogicStateTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
                break;
        }
        return result;
    }

    // viewLogic.state.message
    private boolean onChangeViewLogicState0(androidx.databinding.ObservableField<java.lang.String> ViewLogicStateMessage, int fieldId) {
        boolean result = false;
        // fieldId 0 is the id a whole-observable change is reported with. Only then is the bit set
        // and true returned, which lets the caller schedule a rebind; the other callbacks below
        // follow the same rule.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            result = true;
        }
        return result;
    }

    // viewLogic.state.actionVisible
    private boolean onChangeViewLogicStateActionVisible(androidx.databinding.ObservableBoolean ViewLogicStateActionVisible, int fieldId) {
        boolean result = false;
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            result = true;
        }
        return result;
    }

    // viewLogic.state.linkText
    private boolean onChangeViewLogicStateLinkText(androidx.databinding.ObservableField<java.lang.String> ViewLogicStateLinkText, int fieldId) {
        boolean result = false;
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            result = true;
        }
        return result;
    }

    // viewLogic.state.title
    private boolean onChangeViewLogicStateTitle(androidx.databinding.ObservableField<java.lang.String> ViewLogicStateTitle, int fieldId) {
        boolean result = false;
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            result = true;
        }
        return result;
    }
}

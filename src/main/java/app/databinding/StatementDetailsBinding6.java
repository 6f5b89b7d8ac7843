/*
 * Binds a StatementDetailsModel and its view state to a statement details layout of labels, input
 * rows, error texts and buttons, and sends clicks on three buttons back into the model. Each of 48
 * observable fields is registered under a slot whose number is also its bit in mDirtyFlags. A
 * change to a field sets that bit, while setting a new model or invalidating sets a higher bit
 * that every field's mask includes. executeBindings then reads the model under the dirty bits and
 * writes only the view properties those bits guard. Clicks reach onItemClick through
 * ClickForwarder with an id that selects toggling the details, copying your details to theirs, or
 * copying theirs to yours.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;

import app.scheduler.api.DelayedScheduler;
import app.common.statement.details.ToggleDetailsTask;
import ui.click.ClickForwarder;
import app.style.UiUtils;
import nz.co.belretro.droidbanking.common.ui.widgets.EditTextWithClipboardPasteMonitoring;
import nz.co.belretro.droidbanking.styleguide.buttons.SGBorderlessButton;
import nz.co.belretro.droidbanking.styleguide.buttons.SGBorderlessButtonAction;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetailsModel;

/**
 * Implements ClickForwarder.ClickCallback so that the three listeners built in the constructor can
 * hand their numeric ids to onItemClick on this instance, which then works on whatever model is
 * held at click time.
 */
public class StatementDetailsBinding6 extends StatementDetailsEntryBinding implements ClickForwarder.ClickCallback {

    /**
     * Maps the layout ids of views that carry an id but receive no bound value to their slots, 30
     * to 45, in the array that mapBindings fills. Those views are only passed on to the superclass
     * constructor; the static block below fills the map once, when the class is loaded.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The slots run without gaps from 30 up to 45, one below the array length of 46 passed to
        // mapBindings, so these id-only views take the top of the array while slots 0 to 29 hold
        // the views whose tags the constructor clears.
        sViewsWithIds.put(R.id.appearsAsLabel, 30);
        sViewsWithIds.put(R.id.yourDetailsLabel, 31);
        sViewsWithIds.put(R.id.yourParticularsLabel, 32);
        sViewsWithIds.put(R.id.yourCodeLabel, 33);
        sViewsWithIds.put(R.id.yourReferenceLabel, 34);
        sViewsWithIds.put(R.id.copyDetailsButtonRow, 35);
        sViewsWithIds.put(R.id.theirDetailsLabel, 36);
        sViewsWithIds.put(R.id.theirParticularsLabel, 37);
        sViewsWithIds.put(R.id.theirParticularsTextContainer, 38);
        sViewsWithIds.put(R.id.theirCodeLabel, 39);
        sViewsWithIds.put(R.id.theirCodeTextContainer, 40);
        sViewsWithIds.put(R.id.theirReferenceLabel, 41);
        sViewsWithIds.put(R.id.theirReferenceTextContainer, 42);
        sViewsWithIds.put(R.id.copyTheirDetailsButtonRow, 43);
        sViewsWithIds.put(R.id.yourNotesLabel, 44);
        sViewsWithIds.put(R.id.theirNotesLabel, 45);
    }

    // dirty flag
    public long mDirtyFlags = -1L;

    // views for binding
    @NonNull
    public final RelativeLayout rootLayout;
    /**
     * Shown or hidden together with the theirCode, theirParticulars and theirReference rows, all
     * four driven by the model's theirSectionVisible flag in executeBindings.
     */
    @NonNull
    public final TableRow theirDetailsRow;
    /**
     * Shown or hidden together with the yourCode, yourParticulars and yourReference rows, all four
     * driven by the model's yourSectionVisible flag in executeBindings.
     */
    @NonNull
    public final TableRow yourDetailsRow;

    /**
     * Forwards clicks with id 2, the copy from your details into theirs, and is attached to
     * clearDetailsButtonAction during a pass that runs with the full-invalidate bit set.
     */
    @Nullable
    public final View.OnClickListener mCallback10;
    /**
     * Forwards clicks with id 1, the show or hide toggle, and is attached to showDetailsAction
     * during a pass that runs with the full-invalidate bit set.
     */
    @Nullable
    public final View.OnClickListener mCallback11;
    /**
     * Forwards clicks with id 3, the copy from their details into yours, and is attached to
     * copyDetailsButtonRowAction during a pass that runs with the full-invalidate bit set.
     */
    @Nullable
    public final View.OnClickListener mCallback12;

    /**
     * Builds the binding for an already inflated layout: ViewDataBinding.mapBindings walks root
     * and fills a 46-slot array with the views it finds, using sViewsWithIds to place the id-only
     * views, and the private constructor then takes every view field from that array.
     */
    public StatementDetailsBinding6(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 46, null, sViewsWithIds));
    }

    private StatementDetailsBinding6(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Passes 48 as the count of observable slots, matching the cases 0 to 47 in onFieldChange,
        // followed by each view cast from its array slot. The argument order must match the
        // superclass constructor; a slot holding a view of another class fails its cast here, at
        // construction time.
        super(bindingComponent, root, 48, (SGTextView) bindings[30], (TableRow) bindings[3], (SGTextView) bindings[4],
                (SGBorderlessButtonAction) bindings[12], (TableRow) bindings[35], (SGBorderlessButtonAction) bindings[23],
                (TableRow) bindings[43], (SGTextView) bindings[29], (TableRow) bindings[28], (SGBorderlessButton) bindings[1],
                (TableLayout) bindings[2], (SGTextView) bindings[19], (SGTextView) bindings[39], (TableRow) bindings[17],
                (EditTextWithClipboardPasteMonitoring) bindings[18], (LinearLayout) bindings[40], (SGTextView) bindings[36],
                (SGTextView) bindings[45], (TableRow) bindings[26], (TextInputEditText) bindings[27], (SGTextView) bindings[16],
                (SGTextView) bindings[37], (TableRow) bindings[14], (EditTextWithClipboardPasteMonitoring) bindings[15],
                (LinearLayout) bindings[38], (SGTextView) bindings[22], (SGTextView) bindings[41], (TableRow) bindings[20],
                (EditTextWithClipboardPasteMonitoring) bindings[21], (LinearLayout) bindings[42], (SGTextView) bindings[33],
                (TableRow) bindings[8], (TextInputEditText) bindings[9], (SGTextView) bindings[31], (SGTextView) bindings[44],
                (TableRow) bindings[24], (TextInputEditText) bindings[25], (SGTextView) bindings[32], (TableRow) bindings[6],
                (TextInputEditText) bindings[7], (SGTextView) bindings[34], (TableRow) bindings[10], (TextInputEditText) bindings[11]);
        // Views taken from the array have their tags set to null once they are held in fields.
        // rootLayout, theirDetailsRow and yourDetailsRow are read from slots 0, 13 and 5 below
        // because this class declares them itself rather than receiving them through the
        // superclass.
        this.carouselCopyButtonRow.setTag(null);
        this.carouselCopyToOriginalButton.setTag(null);
        this.clearDetailsButtonAction.setTag(null);
        this.copyDetailsButtonRowAction.setTag(null);
        this.editYourParticularsLabelText.setTag(null);
        this.fxSummaryRow.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.theirDetailsRow = (TableRow) bindings[13];
        this.theirDetailsRow.setTag(null);
        this.yourDetailsRow = (TableRow) bindings[5];
        this.yourDetailsRow.setTag(null);
        this.showDetailsAction.setTag(null);
        this.tableLayout.setTag(null);
        this.theirCodeError.setTag(null);
        this.theirCodeRow.setTag(null);
        this.theirCodeText.setTag(null);
        this.theirOtherInputContainer.setTag(null);
        this.theirOtherInputField.setTag(null);
        this.theirParticularsError.setTag(null);
        this.theirParticularsRow.setTag(null);
        this.theirParticularsText.setTag(null);
        this.theirReferenceError.setTag(null);
        this.theirReferenceRow.setTag(null);
        this.theirReferenceText.setTag(null);
        this.yourCodeRow.setTag(null);
        this.yourCodeInputField.setTag(null);
        this.yourOtherInputContainer.setTag(null);
        this.yourOtherInputField.setTag(null);
        this.yourParticularsRow.setTag(null);
        this.yourParticularsText.setTag(null);
        this.yourReferenceRow.setTag(null);
        this.yourReferenceText.setTag(null);
        // Marks root through its tag as belonging to this binding, after the individual view tags
        // have been cleared.
        setRootTag(root);
        // listeners
        mCallback10 = new ClickForwarder(this, 2);
        // The second argument is the id onItemClick switches on; the ids do not follow the field
        // names, so mCallback10 carries 2, mCallback11 carries 1 and mCallback12 carries 3.
        mCallback11 = new ClickForwarder(this, 1);
        mCallback12 = new ClickForwarder(this, 3);
        // Replaces the initial -1 in mDirtyFlags with the full-invalidate bit alone and requests a
        // rebind, so the first pass reads every field of the model and attaches the three click
        // listeners.
        invalidateAll();
    }

    // callbacks
    // 1: show/hide details, 2: copy your details to theirs, 3: copy their details to yours
    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // Each case reads this.mStatementDetails at click time, so a model set after the listeners
        // were attached is the one acted on. A null model or a null viewState makes the click do
        // nothing at all.
        switch (sourceId) {
            // Toggles the details section, either at once or after a delay, and does nothing when
            // the model or its viewState is null.
            case 1: {
                StatementDetailsModel statementDetails = this.mStatementDetails;
                if (statementDetails != null) {
                    StatementDetailsModel.StatementDetailsViewState viewState = statementDetails.viewState;
                    if (viewState != null) {
                        // The listener hears of the toggle from the view state's
                        // toggleDetailsVisibility: the request before the flip, the new state after.
                        DelayedScheduler scheduler = statementDetails.statement;
                        // A ToggleDetailsTask is scheduled only when the model's statement
                        // scheduler exists and toggleDelay is above zero, after which the method
                        // returns without toggling. With toggleDelay 0, a negative value or no
                        // scheduler, control falls through to the immediate toggle. For example,
                        // toggleDelay 250 passes 250 to schedule and changes nothing yet, while
                        // toggleDelay 0 toggles on the spot.
                        if (scheduler != null) {
                            int toggleDelay = statementDetails.toggleDelay;
                            if (toggleDelay > 0) {
                                // The task is built with the viewState read now rather than with
                                // the binding, so a model set on the binding before the delay ends
                                // does not change which view state the task receives.
                                scheduler.schedule(new ToggleDetailsTask(viewState), toggleDelay);
                                return;
                            }
                        }
                        viewState.toggleDetailsVisibility();
                    }
                }
                break;
            }
            // Copies particulars, code and reference from your side into their side, each field on
            // its own terms, and ends with one onDetailsChanged for the whole click.
            case 2: {
                StatementDetailsModel statementDetails = this.mStatementDetails;
                if (statementDetails != null) {
                    StatementDetailsModel.StatementDetailsViewState viewState = statementDetails.viewState;
                    // The click acts only while viewState.yourButtonEnabled is true, the same flag
                    // executeBindings passes to UiUtils.setVisible for clearDetailsButtonAction,
                    // the view carrying this callback. A click arriving while the flag is false
                    // changes nothing and reaches no listener.
                    if (viewState != null && statementDetails.viewState.yourButtonEnabled.get()) {
                        // Each field is copied only when the receiving side is enabled and
                        // StringUtils.equals returns false for the pair. Otherwise that field is left
                        // unchanged, and its listener call and hint update are skipped.
                        if (statementDetails.theirParticularsEnabled.get()
                                && !org.apache.commons.lang3.StringUtils.equals(statementDetails.theirParticularsInput.get(), statementDetails.yourParticularsInput.get())) {
                            // Setting a changed value on an ObservableField notifies its
                            // observers, so when this binding has registered theirParticularsInput
                            // in slot 16 the change sets bit 0x10000 and the next pass writes the
                            // copied text into theirParticularsText.
                            statementDetails.theirParticularsInput.set(statementDetails.yourParticularsInput.get());
                            StatementDetailsModel.StatementDetailsListener listener = statementDetails.listener;
                            if (listener != null) {
                                // Example: theirs "A", yours "B", theirParticularsEnabled true.
                                // Theirs becomes "B", onTheirParticularsChanged receives "B", and
                                // the section update follows. With yours null and theirs "A",
                                // StringUtils.equals returns false, so theirs is set to null and
                                // the listener receives null.
                                listener.onTheirParticularsChanged(statementDetails.theirParticularsInput.get());
                            }
                            // Runs after the listener call, so the section update sees the copied
                            // value already stored in theirParticularsInput.
                            statementDetails.updateTheirParticularsSection();
                        }
                        // Code is judged on its own: a disabled or already equal code is skipped
                        // while particulars and reference can still be copied. With both codes
                        // null, StringUtils.equals returns true, so neither the set nor
                        // onTheirCodeChanged happens.
                        if (statementDetails.theirCodeEnabled.get()
                                && !org.apache.commons.lang3.StringUtils.equals(statementDetails.theirCodeInput.get(), statementDetails.yourCodeInput.get())) {
                            statementDetails.theirCodeInput.set(statementDetails.yourCodeInput.get());
                            StatementDetailsModel.StatementDetailsListener listener = statementDetails.listener;
                            if (listener != null) {
                                listener.onTheirCodeChanged(statementDetails.theirCodeInput.get());
                            }
                            statementDetails.updateTheirCodeSection();
                        }
                        // Reference follows the same rule as particulars and code; each of the
                        // three copies can happen or be skipped without affecting the other two.
                        if (statementDetails.theirReferenceEnabled.get()
                                && !org.apache.commons.lang3.StringUtils.equals(statementDetails.theirReferenceInput.get(), statementDetails.yourReferenceInput.get())) {
                            statementDetails.theirReferenceInput.set(statementDetails.yourReferenceInput.get());
                            StatementDetailsModel.StatementDetailsListener listener = statementDetails.listener;
                            if (listener != null) {
                                listener.onTheirReferenceChanged(statementDetails.theirReferenceInput.get());
                            }
                            statementDetails.updateTheirReferenceSection();
                        }
                        // onDetailsChanged is sent once for every click that passed the model,
                        // viewState and yourButtonEnabled checks, even when all three fields were
                        // skipped because every pair already matched or every receiving field was
                        // disabled.
                        StatementDetailsModel.StatementDetailsListener listener = statementDetails.listener;
                        if (listener != null) {
                            listener.onDetailsChanged();
                        }
                    }
                }
                break;
            }
            // Mirrors case 2 in the other direction, copying their particulars, code and reference
            // into your fields, gated by viewState.theirButtonEnabled, the flag that shows
            // copyDetailsButtonRowAction. Instead of calling a section update method, it rewrites
            // the label text of each field it changed.
            case 3: {
                StatementDetailsModel statementDetails = this.mStatementDetails;
                if (statementDetails != null) {
                    StatementDetailsModel.StatementDetailsViewState viewState = statementDetails.viewState;
                    // A null viewState or a false theirButtonEnabled ends the click here, without
                    // any listener call or onDetailsChanged.
                    if (viewState != null && statementDetails.viewState.theirButtonEnabled.get()) {
                        if (statementDetails.yourParticularsEnabled.get()
                                && !org.apache.commons.lang3.StringUtils.equals(statementDetails.yourParticularsInput.get(), statementDetails.theirParticularsInput.get())) {
                            // Example: theirs "X", yours "Y", yourParticularsEnabled true. Yours
                            // becomes "X", which notifies slot 38 and later rewrites
                            // yourParticularsText, and onYourParticularsChanged receives "X".
                            statementDetails.yourParticularsInput.set(statementDetails.theirParticularsInput.get());
                            StatementDetailsModel.StatementDetailsListener listener = statementDetails.listener;
                            if (listener != null) {
                                listener.onYourParticularsChanged(statementDetails.yourParticularsInput.get());
                            }
                            // The enabled flag is read again after the listener has run, so a
                            // listener that clears yourParticularsEnabled leads to the model's
                            // yourParticularsLabel text rather than the fixed
                            // StatementDetails_YourParticulars string.
                            if (statementDetails.yourParticularsEnabled.get()) {
                                // yourParticularsLabelText is observed in slot 7, so this new text
                                // becomes the hint of yourParticularsText on the next pass.
                                statementDetails.viewState.yourParticularsLabelText.set(statementDetails.context.getString(R.string.StatementDetails_YourParticulars));
                            } else {
                                statementDetails.viewState.yourParticularsLabelText.set(statementDetails.yourParticularsLabel.get());
                            }
                        }
                        if (statementDetails.yourCodeEnabled.get()
                                && !org.apache.commons.lang3.StringUtils.equals(statementDetails.yourCodeInput.get(), statementDetails.theirCodeInput.get())) {
                            statementDetails.yourCodeInput.set(statementDetails.theirCodeInput.get());
                            StatementDetailsModel.StatementDetailsListener listener = statementDetails.listener;
                            if (listener != null) {
                                listener.onYourCodeChanged(statementDetails.yourCodeInput.get());
                            }
                            // As with particulars, the flag is read after onYourCodeChanged; the
                            // label text set here is observed in slot 19 and becomes the hint of
                            // yourCodeInputField.
                            if (statementDetails.yourCodeEnabled.get()) {
                                statementDetails.viewState.yourCodeLabelText.set(statementDetails.context.getString(R.string.StatementDetails_YourCode));
                            } else {
                                statementDetails.viewState.yourCodeLabelText.set(statementDetails.yourCodeLabel.get());
                            }
                        }
                        // Reference is copied only when yourReferenceEnabled is true and the two
                        // references differ under StringUtils.equals, independent of what happened
                        // to particulars and code.
                        if (statementDetails.yourReferenceEnabled.get()
                                && !org.apache.commons.lang3.StringUtils.equals(statementDetails.yourReferenceInput.get(), statementDetails.theirReferenceInput.get())) {
                            statementDetails.yourReferenceInput.set(statementDetails.theirReferenceInput.get());
                            StatementDetailsModel.StatementDetailsListener listener = statementDetails.listener;
                            if (listener != null) {
                                listener.onYourReferenceChanged(statementDetails.yourReferenceInput.get());
                            }
                            // The flag is read after onYourReferenceChanged; the label text set
                            // here is observed in slot 13 and becomes the hint of
                            // yourReferenceText.
                            if (statementDetails.yourReferenceEnabled.get()) {
                                statementDetails.viewState.yourReferenceLabelText.set(statementDetails.context.getString(R.string.StatementDetails_YourReference));
                            } else {
                                statementDetails.viewState.yourReferenceLabelText.set(statementDetails.yourReferenceLabel.get());
                            }
                        }
                        // As in case 2, one onDetailsChanged closes every click that passed the
                        // theirButtonEnabled check, whether or not any field changed.
                        StatementDetailsModel.StatementDetailsListener listener = statementDetails.listener;
                        if (listener != null) {
                            listener.onDetailsChanged();
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Stores the model and sets bit 48 (0x1000000000000), which every per-field mask in
     * executeBindings includes, so the next pass rereads every field of the new model and
     * registers each slot against it. This bit does not reattach the click listeners; they read
     * the model at click time and need no reattaching for it.
     */
    @Override
    public void setStatementDetails(@Nullable StatementDetailsModel StatementDetails) {
        // A null model is accepted: the next pass hands null to updateRegistration for every slot
        // and passes null, false or 0 to each view setter.
        this.mStatementDetails = StatementDetails;
        synchronized (this) {
            // The bit is OR-ed in under the same lock the change handlers and executeBindings use,
            // so it joins any bits already pending instead of replacing them.
            mDirtyFlags |= 0x1000000000000L;
        }
        // Reports variable id 2, the same id setVariable accepts, to any observers of this
        // binding's properties, then asks for a rebind.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Accepts only variable id 2 and casts the value to StatementDetailsModel; any other id
     * returns false and changes nothing, and a value of another class under id 2 throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setStatementDetails((StatementDetailsModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Runs in two phases: first every observable whose slot bit, bit 48 or bit 49 is dirty is read
     * into a local, then each view property is written under the same mask as the read that filled
     * its local. Every read is paired with a write behind the same mask, so a local whose block
     * was skipped is never written to a view.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock the handlers use means a change reported
        // while this pass runs sets a fresh bit that is left for the next pass instead of being
        // lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        StatementDetailsModel statementDetails = this.mStatementDetails;
        // Each local starts at null, false or 0 and keeps that value when the model, viewState or
        // the observable itself is null, so a missing source clears the matching view property
        // rather than leaving the old value.
        String theirCodeGet = null;
        boolean theirReferenceEnabledGet = false;
        boolean theirParticularsEnabledGet = false;
        String yourCodeGet = null;
        Drawable viewStateShowDetailsBackgroundGet = null;
        boolean viewStateCopyTheirDetailsVisibleGet = false;
        String viewStateTheirCodeHintGet = null;
        int viewStateYourCodeImeOptionsGet = 0;
        String viewStateYourParticularsHintGet = null;
        String viewStateTheirCodeErrorGet = null;
        String viewStateYourReferenceHintGet = null;
        boolean viewStateTheirReferenceErrorVisibleGet = false;
        int viewStateTheirReferenceImeOptionsGet = 0;
        String viewStateYourCodeHintGet = null;
        int viewStateTheirCodeImeOptionsGet = 0;
        int viewStateYourParticularsImeOptionsGet = 0;
        boolean viewStateCopyYourDetailsVisibleGet = false;
        boolean viewStateTheirCodeErrorVisibleGet = false;
        String viewStateTheirParticularsHintGet = null;
        int viewStateShowDetailsTextColorGet = 0;
        String viewStateTheirReferenceHintGet = null;
        String viewStateTheirReferenceErrorGet = null;
        int viewStateYourReferenceImeOptionsGet = 0;
        int viewStateTheirParticularsImeOptionsGet = 0;
        Drawable viewStateShowDetailsIconGet = null;
        boolean viewStateTheirParticularsErrorVisibleGet = false;
        String viewStateTheirParticularsErrorGet = null;
        boolean summaryVisibleGet = false;
        boolean notesVisibleGet = false;
        boolean showDetailsVisibleGet = false;
        boolean yourDetailsVisibleGet = false;
        String theirParticularsGet = null;
        boolean yourReferenceEnabledGet = false;
        String yourNotesGet = null;
        boolean detailsExpandedGet = false;
        boolean yourCodeEnabledGet = false;
        boolean appearsAsVisibleGet = false;
        String appearsAsGet = null;
        String showDetailsTextGet = null;
        boolean theirCodeEnabledGet = false;
        String theirNotesGet = null;
        InputFilter[] inputFiltersGet = null;
        String yourParticularsGet = null;
        boolean theirDetailsVisibleGet = false;
        String theirReferenceGet = null;
        boolean yourParticularsEnabledGet = false;
        String summaryGet = null;
        String yourReferenceGet = null;

        // 0x3ffffffffffff covers bits 0 to 49, the 48 slot bits plus the model bit 48 and the
        // full-invalidate bit 49; with none of them set, no observable is read and every write
        // below is skipped too.
        if ((dirtyFlags & 0x3ffffffffffffL) != 0) {
            // Each mask is one slot bit plus 0x3000000000000, bits 48 and 49. For example,
            // 0x3000000000002 reads theirCodeInput when slot 1 changed, when a model was set, or
            // on full invalidation, and each time registers slot 1 against the current field so
            // its later changes come back as bit 0x2.
            if ((dirtyFlags & 0x3000000000002L) != 0) {
                ObservableField<String> statementDetailsTheirCode = null;
                if (statementDetails != null) {
                    statementDetailsTheirCode = statementDetails.theirCodeInput;
                }
                // Slot 1 here must agree with case 1 in onFieldChange and with bit 0x2 in
                // onChangeStatementDetailsTheirCode; changing one of the three without the others
                // sends notifications to the wrong view.
                updateRegistration(1, statementDetailsTheirCode);
                if (statementDetailsTheirCode != null) {
                    theirCodeGet = statementDetailsTheirCode.get();
                }
            }
            if ((dirtyFlags & 0x3000000000010L) != 0) {
                ObservableBoolean statementDetailsTheirReferenceEnabled = null;
                if (statementDetails != null) {
                    statementDetailsTheirReferenceEnabled = statementDetails.theirReferenceEnabled;
                }
                updateRegistration(4, statementDetailsTheirReferenceEnabled);
                if (statementDetailsTheirReferenceEnabled != null) {
                    theirReferenceEnabledGet = statementDetailsTheirReferenceEnabled.get();
                }
            }
            if ((dirtyFlags & 0x3000000000040L) != 0) {
                ObservableBoolean statementDetailsTheirParticularsEnabled = null;
                if (statementDetails != null) {
                    statementDetailsTheirParticularsEnabled = statementDetails.theirParticularsEnabled;
                }
                updateRegistration(6, statementDetailsTheirParticularsEnabled);
                if (statementDetailsTheirParticularsEnabled != null) {
                    theirParticularsEnabledGet = statementDetailsTheirParticularsEnabled.get();
                }
            }
            if ((dirtyFlags & 0x3000000000200L) != 0) {
                ObservableField<String> statementDetailsYourCode = null;
                if (statementDetails != null) {
                    statementDetailsYourCode = statementDetails.yourCodeInput;
                }
                updateRegistration(9, statementDetailsYourCode);
                if (statementDetailsYourCode != null) {
                    yourCodeGet = statementDetailsYourCode.get();
                }
            }
            // 0x34d2d04fa61ad is the union of the bits of the 23 slots read from viewState (0, 2,
            // 3, 5, 7, 8, 13, 14, 17, 19 to 23, 26, 32, 34, 35, 37, 40, 42, 43 and 46) plus bits
            // 48 and 49, so viewState is fetched only when at least one of them is dirty.
            if ((dirtyFlags & 0x34d2d04fa61adL) != 0) {
                // A null model or a null viewState leaves every viewState local at its default, so
                // the background, hints, errors, visibilities, ime options and text color below
                // receive null, false or 0.
                StatementDetailsModel.StatementDetailsViewState statementDetailsViewState = null;
                if (statementDetails != null) {
                    statementDetailsViewState = statementDetails.viewState;
                }
                if ((dirtyFlags & 0x3000000000001L) != 0) {
                    ObservableField<Drawable> viewStateShowDetailsBackground = null;
                    if (statementDetailsViewState != null) {
                        viewStateShowDetailsBackground = statementDetailsViewState.backgroundDrawable;
                    }
                    // Slot 0 holds the backgroundDrawable, which ViewBindingAdapter.setBackground
                    // later applies to showDetailsAction.
                    updateRegistration(0, viewStateShowDetailsBackground);
                    if (viewStateShowDetailsBackground != null) {
                        viewStateShowDetailsBackgroundGet = viewStateShowDetailsBackground.get();
                    }
                }
                if ((dirtyFlags & 0x3000000000004L) != 0) {
                    ObservableBoolean viewStateCopyTheirDetailsVisible = null;
                    if (statementDetailsViewState != null) {
                        // theirButtonEnabled is the same flag that gates the copy in onItemClick
                        // case 3; here it also decides the visibility of
                        // copyDetailsButtonRowAction.
                        viewStateCopyTheirDetailsVisible = statementDetailsViewState.theirButtonEnabled;
                    }
                    updateRegistration(2, viewStateCopyTheirDetailsVisible);
                    if (viewStateCopyTheirDetailsVisible != null) {
                        viewStateCopyTheirDetailsVisibleGet = viewStateCopyTheirDetailsVisible.get();
                    }
                }
                if ((dirtyFlags & 0x3000000000008L) != 0) {
                    ObservableField<String> viewStateTheirCodeHint = null;
                    if (statementDetailsViewState != null) {
                        viewStateTheirCodeHint = statementDetailsViewState.theirCodeLabelText;
                    }
                    updateRegistration(3, viewStateTheirCodeHint);
                    if (viewStateTheirCodeHint != null) {
                        viewStateTheirCodeHintGet = viewStateTheirCodeHint.get();
                    }
                }
                if ((dirtyFlags & 0x3000000000020L) != 0) {
                    ObservableInt viewStateYourCodeImeOptions = null;
                    if (statementDetailsViewState != null) {
                        // yourCodeStyle is an int in slot 5 that becomes the ime options of
                        // yourCodeInputField, applied only when getBuildSdkInt is at least 3.
                        viewStateYourCodeImeOptions = statementDetailsViewState.yourCodeStyle;
                    }
                    updateRegistration(5, viewStateYourCodeImeOptions);
                    if (viewStateYourCodeImeOptions != null) {
                        viewStateYourCodeImeOptionsGet = viewStateYourCodeImeOptions.get();
                    }
                }
                if ((dirtyFlags & 0x3000000000080L) != 0) {
                    ObservableField<String> viewStateYourParticularsHint = null;
                    if (statementDetailsViewState != null) {
                        viewStateYourParticularsHint = statementDetailsViewState.yourParticularsLabelText;
                    }
                    updateRegistration(7, viewStateYourParticularsHint);
                    if (viewStateYourParticularsHint != null) {
                        viewStateYourParticularsHintGet = viewStateYourParticularsHint.get();
                    }
                }
                if ((dirtyFlags & 0x3000000000100L) != 0) {
                    ObservableField<String> viewStateTheirCodeError = null;
                    if (statementDetailsViewState != null) {
                        // The error text in slot 8 and the error visibility in slot 23 are
                        // separate observables, so theirCodeError can show a stale or empty text
                        // if only one of them is updated.
                        viewStateTheirCodeError = statementDetailsViewState.theirCodeError;
                    }
                    updateRegistration(8, viewStateTheirCodeError);
                    if (viewStateTheirCodeError != null) {
                        viewStateTheirCodeErrorGet = viewStateTheirCodeError.get();
                    }
                }
                if ((dirtyFlags & 0x3000000002000L) != 0) {
                    ObservableField<String> viewStateYourReferenceHint = null;
                    if (statementDetailsViewState != null) {
                        viewStateYourReferenceHint = statementDetailsViewState.yourReferenceLabelText;
                    }
                    updateRegistration(13, viewStateYourReferenceHint);
                    if (viewStateYourReferenceHint != null) {
                        viewStateYourReferenceHintGet = viewStateYourReferenceHint.get();
                    }
                }
                if ((dirtyFlags & 0x3000000004000L) != 0) {
                    ObservableBoolean viewStateTheirReferenceErrorVisible = null;
                    if (statementDetailsViewState != null) {
                        viewStateTheirReferenceErrorVisible = statementDetailsViewState.theirReferenceErrorVisible;
                    }
                    updateRegistration(14, viewStateTheirReferenceErrorVisible);
                    if (viewStateTheirReferenceErrorVisible != null) {
                        viewStateTheirReferenceErrorVisibleGet = viewStateTheirReferenceErrorVisible.get();
                    }
                }
                if ((dirtyFlags & 0x3000000020000L) != 0) {
                    ObservableInt viewStateTheirReferenceImeOptions = null;
                    if (statementDetailsViewState != null) {
                        viewStateTheirReferenceImeOptions = statementDetailsViewState.theirReferenceStyle;
                    }
                    updateRegistration(17, viewStateTheirReferenceImeOptions);
                    if (viewStateTheirReferenceImeOptions != null) {
                        viewStateTheirReferenceImeOptionsGet = viewStateTheirReferenceImeOptions.get();
                    }
                }
                if ((dirtyFlags & 0x3000000080000L) != 0) {
                    ObservableField<String> viewStateYourCodeHint = null;
                    if (statementDetailsViewState != null) {
                        viewStateYourCodeHint = statementDetailsViewState.yourCodeLabelText;
                    }
                    updateRegistration(19, viewStateYourCodeHint);
                    if (viewStateYourCodeHint != null) {
                        viewStateYourCodeHintGet = viewStateYourCodeHint.get();
                    }
                }
                if ((dirtyFlags & 0x3000000100000L) != 0) {
                    ObservableInt viewStateTheirCodeImeOptions = null;
                    if (statementDetailsViewState != null) {
                        viewStateTheirCodeImeOptions = statementDetailsViewState.theirCodeStyle;
                    }
                    updateRegistration(20, viewStateTheirCodeImeOptions);
                    if (viewStateTheirCodeImeOptions != null) {
                        viewStateTheirCodeImeOptionsGet = viewStateTheirCodeImeOptions.get();
                    }
                }
                if ((dirtyFlags & 0x3000000200000L) != 0) {
                    ObservableInt viewStateYourParticularsImeOptions = null;
                    if (statementDetailsViewState != null) {
                        viewStateYourParticularsImeOptions = statementDetailsViewState.yourParticularsStyle;
                    }
                    updateRegistration(21, viewStateYourParticularsImeOptions);
                    if (viewStateYourParticularsImeOptions != null) {
                        viewStateYourParticularsImeOptionsGet = viewStateYourParticularsImeOptions.get();
                    }
                }
                if ((dirtyFlags & 0x3000000400000L) != 0) {
                    ObservableBoolean viewStateCopyYourDetailsVisible = null;
                    if (statementDetailsViewState != null) {
                        // yourButtonEnabled also gates onItemClick case 2, so
                        // clearDetailsButtonAction is visible under the same flag that lets its
                        // click copy anything.
                        viewStateCopyYourDetailsVisible = statementDetailsViewState.yourButtonEnabled;
                    }
                    updateRegistration(22, viewStateCopyYourDetailsVisible);
                    if (viewStateCopyYourDetailsVisible != null) {
                        viewStateCopyYourDetailsVisibleGet = viewStateCopyYourDetailsVisible.get();
                    }
                }
                if ((dirtyFlags & 0x3000000800000L) != 0) {
                    ObservableBoolean viewStateTheirCodeErrorVisible = null;
                    if (statementDetailsViewState != null) {
                        viewStateTheirCodeErrorVisible = statementDetailsViewState.theirCodeErrorVisible;
                    }
                    updateRegistration(23, viewStateTheirCodeErrorVisible);
                    if (viewStateTheirCodeErrorVisible != null) {
                        viewStateTheirCodeErrorVisibleGet = viewStateTheirCodeErrorVisible.get();
                    }
                }
                if ((dirtyFlags & 0x3000004000000L) != 0) {
                    ObservableField<String> viewStateTheirParticularsHint = null;
                    if (statementDetailsViewState != null) {
                        viewStateTheirParticularsHint = statementDetailsViewState.theirParticularsLabelText;
                    }
                    updateRegistration(26, viewStateTheirParticularsHint);
                    if (viewStateTheirParticularsHint != null) {
                        viewStateTheirParticularsHintGet = viewStateTheirParticularsHint.get();
                    }
                }
                if ((dirtyFlags & 0x3000100000000L) != 0) {
                    ObservableInt viewStateShowDetailsTextColor = null;
                    if (statementDetailsViewState != null) {
                        // textColor is applied with setTextColor on showDetailsAction; when it is
                        // missing the local stays 0, which as a color int is fully transparent.
                        viewStateShowDetailsTextColor = statementDetailsViewState.textColor;
                    }
                    updateRegistration(32, viewStateShowDetailsTextColor);
                    if (viewStateShowDetailsTextColor != null) {
                        viewStateShowDetailsTextColorGet = viewStateShowDetailsTextColor.get();
                    }
                }
                if ((dirtyFlags & 0x3000400000000L) != 0) {
                    ObservableField<String> viewStateTheirReferenceHint = null;
                    if (statementDetailsViewState != null) {
                        viewStateTheirReferenceHint = statementDetailsViewState.theirReferenceLabelText;
                    }
                    updateRegistration(34, viewStateTheirReferenceHint);
                    if (viewStateTheirReferenceHint != null) {
                        viewStateTheirReferenceHintGet = viewStateTheirReferenceHint.get();
                    }
                }
                if ((dirtyFlags & 0x3000800000000L) != 0) {
                    ObservableField<String> viewStateTheirReferenceError = null;
                    if (statementDetailsViewState != null) {
                        viewStateTheirReferenceError = statementDetailsViewState.theirReferenceError;
                    }
                    updateRegistration(35, viewStateTheirReferenceError);
                    if (viewStateTheirReferenceError != null) {
                        viewStateTheirReferenceErrorGet = viewStateTheirReferenceError.get();
                    }
                }
                if ((dirtyFlags & 0x3002000000000L) != 0) {
                    ObservableInt viewStateYourReferenceImeOptions = null;
                    if (statementDetailsViewState != null) {
                        viewStateYourReferenceImeOptions = statementDetailsViewState.yourReferenceStyle;
                    }
                    updateRegistration(37, viewStateYourReferenceImeOptions);
                    if (viewStateYourReferenceImeOptions != null) {
                        viewStateYourReferenceImeOptionsGet = viewStateYourReferenceImeOptions.get();
                    }
                }
                if ((dirtyFlags & 0x3010000000000L) != 0) {
                    ObservableInt viewStateTheirParticularsImeOptions = null;
                    if (statementDetailsViewState != null) {
                        viewStateTheirParticularsImeOptions = statementDetailsViewState.theirParticularsStyle;
                    }
                    updateRegistration(40, viewStateTheirParticularsImeOptions);
                    if (viewStateTheirParticularsImeOptions != null) {
                        viewStateTheirParticularsImeOptionsGet = viewStateTheirParticularsImeOptions.get();
                    }
                }
                if ((dirtyFlags & 0x3040000000000L) != 0) {
                    ObservableField<Drawable> viewStateShowDetailsIcon = null;
                    if (statementDetailsViewState != null) {
                        // detailsIcon in slot 42 becomes the right compound drawable of
                        // showDetailsAction through TextViewBindingAdapter.setDrawableRight.
                        viewStateShowDetailsIcon = statementDetailsViewState.detailsIcon;
                    }
                    updateRegistration(42, viewStateShowDetailsIcon);
                    if (viewStateShowDetailsIcon != null) {
                        viewStateShowDetailsIconGet = viewStateShowDetailsIcon.get();
                    }
                }
                if ((dirtyFlags & 0x3080000000000L) != 0) {
                    ObservableBoolean viewStateTheirParticularsErrorVisible = null;
                    if (statementDetailsViewState != null) {
                        viewStateTheirParticularsErrorVisible = statementDetailsViewState.theirParticularsErrorVisible;
                    }
                    updateRegistration(43, viewStateTheirParticularsErrorVisible);
                    if (viewStateTheirParticularsErrorVisible != null) {
                        viewStateTheirParticularsErrorVisibleGet = viewStateTheirParticularsErrorVisible.get();
                    }
                }
                if ((dirtyFlags & 0x3400000000000L) != 0) {
                    ObservableField<String> viewStateTheirParticularsError = null;
                    if (statementDetailsViewState != null) {
                        viewStateTheirParticularsError = statementDetailsViewState.theirParticularsError;
                    }
                    updateRegistration(46, viewStateTheirParticularsError);
                    if (viewStateTheirParticularsError != null) {
                        viewStateTheirParticularsErrorGet = viewStateTheirParticularsError.get();
                    }
                }
            }
            if ((dirtyFlags & 0x3000000000400L) != 0) {
                ObservableBoolean statementDetailsSummaryVisible = null;
                if (statementDetails != null) {
                    // footerVisible in slot 10 is passed to UiUtils.setVisible for fxSummaryRow;
                    // its text comes separately from footerText in slot 45.
                    statementDetailsSummaryVisible = statementDetails.footerVisible;
                }
                updateRegistration(10, statementDetailsSummaryVisible);
                if (statementDetailsSummaryVisible != null) {
                    summaryVisibleGet = statementDetailsSummaryVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000000000800L) != 0) {
                ObservableBoolean statementDetailsNotesVisible = null;
                if (statementDetails != null) {
                    // One notesVisible flag in slot 11 drives both theirOtherInputContainer and
                    // yourOtherInputContainer.
                    statementDetailsNotesVisible = statementDetails.notesVisible;
                }
                updateRegistration(11, statementDetailsNotesVisible);
                if (statementDetailsNotesVisible != null) {
                    notesVisibleGet = statementDetailsNotesVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000000001000L) != 0) {
                ObservableBoolean statementDetailsShowDetailsVisible = null;
                if (statementDetails != null) {
                    // collapsible in slot 12 decides the visibility of showDetailsAction, the
                    // toggle button itself, while detailsVisible in slot 25 drives the tableLayout
                    // it toggles.
                    statementDetailsShowDetailsVisible = statementDetails.collapsible;
                }
                updateRegistration(12, statementDetailsShowDetailsVisible);
                if (statementDetailsShowDetailsVisible != null) {
                    showDetailsVisibleGet = statementDetailsShowDetailsVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000000008000L) != 0) {
                ObservableBoolean statementDetailsYourDetailsVisible = null;
                if (statementDetails != null) {
                    // yourSectionVisible in slot 15 drives yourDetailsRow and the three your input
                    // rows together.
                    statementDetailsYourDetailsVisible = statementDetails.yourSectionVisible;
                }
                updateRegistration(15, statementDetailsYourDetailsVisible);
                if (statementDetailsYourDetailsVisible != null) {
                    yourDetailsVisibleGet = statementDetailsYourDetailsVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000000010000L) != 0) {
                ObservableField<String> statementDetailsTheirParticulars = null;
                if (statementDetails != null) {
                    statementDetailsTheirParticulars = statementDetails.theirParticularsInput;
                }
                updateRegistration(16, statementDetailsTheirParticulars);
                if (statementDetailsTheirParticulars != null) {
                    theirParticularsGet = statementDetailsTheirParticulars.get();
                }
            }
            if ((dirtyFlags & 0x3000000040000L) != 0) {
                ObservableBoolean statementDetailsYourReferenceEnabled = null;
                if (statementDetails != null) {
                    statementDetailsYourReferenceEnabled = statementDetails.yourReferenceEnabled;
                }
                updateRegistration(18, statementDetailsYourReferenceEnabled);
                if (statementDetailsYourReferenceEnabled != null) {
                    yourReferenceEnabledGet = statementDetailsYourReferenceEnabled.get();
                }
            }
            if ((dirtyFlags & 0x3000001000000L) != 0) {
                ObservableField<String> statementDetailsYourNotes = null;
                if (statementDetails != null) {
                    statementDetailsYourNotes = statementDetails.yourNotes;
                }
                updateRegistration(24, statementDetailsYourNotes);
                if (statementDetailsYourNotes != null) {
                    yourNotesGet = statementDetailsYourNotes.get();
                }
            }
            if ((dirtyFlags & 0x3000002000000L) != 0) {
                ObservableBoolean statementDetailsDetailsExpanded = null;
                if (statementDetails != null) {
                    // detailsVisible in slot 25 is passed to UiUtils.setVisible for tableLayout.
                    statementDetailsDetailsExpanded = statementDetails.detailsVisible;
                }
                updateRegistration(25, statementDetailsDetailsExpanded);
                if (statementDetailsDetailsExpanded != null) {
                    detailsExpandedGet = statementDetailsDetailsExpanded.get();
                }
            }
            if ((dirtyFlags & 0x3000008000000L) != 0) {
                ObservableBoolean statementDetailsYourCodeEnabled = null;
                if (statementDetails != null) {
                    statementDetailsYourCodeEnabled = statementDetails.yourCodeEnabled;
                }
                updateRegistration(27, statementDetailsYourCodeEnabled);
                if (statementDetailsYourCodeEnabled != null) {
                    yourCodeEnabledGet = statementDetailsYourCodeEnabled.get();
                }
            }
            if ((dirtyFlags & 0x3000010000000L) != 0) {
                ObservableBoolean statementDetailsAppearsAsVisible = null;
                if (statementDetails != null) {
                    // appearsAsVisible in slot 28 is passed to UiUtils.setVisible for
                    // carouselCopyButtonRow, while the text comes from appearsAs in slot 29.
                    statementDetailsAppearsAsVisible = statementDetails.appearsAsVisible;
                }
                updateRegistration(28, statementDetailsAppearsAsVisible);
                if (statementDetailsAppearsAsVisible != null) {
                    appearsAsVisibleGet = statementDetailsAppearsAsVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000020000000L) != 0) {
                ObservableField<String> statementDetailsAppearsAs = null;
                if (statementDetails != null) {
                    // appearsAs becomes the text of carouselCopyToOriginalButton.
                    statementDetailsAppearsAs = statementDetails.appearsAs;
                }
                updateRegistration(29, statementDetailsAppearsAs);
                if (statementDetailsAppearsAs != null) {
                    appearsAsGet = statementDetailsAppearsAs.get();
                }
            }
            if ((dirtyFlags & 0x3000040000000L) != 0) {
                ObservableField<String> statementDetailsShowDetailsText = null;
                if (statementDetails != null) {
                    // buttonText in slot 30 becomes the text of showDetailsAction, alongside its
                    // background, icon, color and visibility from other slots.
                    statementDetailsShowDetailsText = statementDetails.buttonText;
                }
                updateRegistration(30, statementDetailsShowDetailsText);
                if (statementDetailsShowDetailsText != null) {
                    showDetailsTextGet = statementDetailsShowDetailsText.get();
                }
            }
            if ((dirtyFlags & 0x3000080000000L) != 0) {
                ObservableBoolean statementDetailsTheirCodeEnabled = null;
                if (statementDetails != null) {
                    statementDetailsTheirCodeEnabled = statementDetails.theirCodeEnabled;
                }
                updateRegistration(31, statementDetailsTheirCodeEnabled);
                if (statementDetailsTheirCodeEnabled != null) {
                    theirCodeEnabledGet = statementDetailsTheirCodeEnabled.get();
                }
            }
            if ((dirtyFlags & 0x3000200000000L) != 0) {
                ObservableField<String> statementDetailsTheirNotes = null;
                if (statementDetails != null) {
                    statementDetailsTheirNotes = statementDetails.theirNotes;
                }
                updateRegistration(33, statementDetailsTheirNotes);
                if (statementDetailsTheirNotes != null) {
                    theirNotesGet = statementDetailsTheirNotes.get();
                }
            }
            if ((dirtyFlags & 0x3001000000000L) != 0) {
                // inputFilters is an untyped ObservableField, so its value is cast to
                // InputFilter[] below; a value of another class throws ClassCastException during
                // the pass.
                ObservableField statementDetailsInputFilters = null;
                if (statementDetails != null) {
                    statementDetailsInputFilters = statementDetails.inputFilters;
                }
                updateRegistration(36, statementDetailsInputFilters);
                if (statementDetailsInputFilters != null) {
                    // One array read from slot 36 goes to all six text inputs in the write phase.
                    inputFiltersGet = (InputFilter[]) statementDetailsInputFilters.get();
                }
            }
            if ((dirtyFlags & 0x3004000000000L) != 0) {
                ObservableField<String> statementDetailsYourParticulars = null;
                if (statementDetails != null) {
                    statementDetailsYourParticulars = statementDetails.yourParticularsInput;
                }
                updateRegistration(38, statementDetailsYourParticulars);
                if (statementDetailsYourParticulars != null) {
                    yourParticularsGet = statementDetailsYourParticulars.get();
                }
            }
            if ((dirtyFlags & 0x3008000000000L) != 0) {
                ObservableBoolean statementDetailsTheirDetailsVisible = null;
                if (statementDetails != null) {
                    // theirSectionVisible in slot 39 drives theirDetailsRow and the three their
                    // input rows together.
                    statementDetailsTheirDetailsVisible = statementDetails.theirSectionVisible;
                }
                updateRegistration(39, statementDetailsTheirDetailsVisible);
                if (statementDetailsTheirDetailsVisible != null) {
                    theirDetailsVisibleGet = statementDetailsTheirDetailsVisible.get();
                }
            }
            if ((dirtyFlags & 0x3020000000000L) != 0) {
                ObservableField<String> statementDetailsTheirReference = null;
                if (statementDetails != null) {
                    statementDetailsTheirReference = statementDetails.theirReferenceInput;
                }
                updateRegistration(41, statementDetailsTheirReference);
                if (statementDetailsTheirReference != null) {
                    theirReferenceGet = statementDetailsTheirReference.get();
                }
            }
            if ((dirtyFlags & 0x3100000000000L) != 0) {
                ObservableBoolean statementDetailsYourParticularsEnabled = null;
                if (statementDetails != null) {
                    statementDetailsYourParticularsEnabled = statementDetails.yourParticularsEnabled;
                }
                updateRegistration(44, statementDetailsYourParticularsEnabled);
                if (statementDetailsYourParticularsEnabled != null) {
                    yourParticularsEnabledGet = statementDetailsYourParticularsEnabled.get();
                }
            }
            if ((dirtyFlags & 0x3200000000000L) != 0) {
                ObservableField<String> statementDetailsSummary = null;
                if (statementDetails != null) {
                    // footerText in slot 45 becomes the text of editYourParticularsLabelText, not
                    // of a your particulars field.
                    statementDetailsSummary = statementDetails.footerText;
                }
                updateRegistration(45, statementDetailsSummary);
                if (statementDetailsSummary != null) {
                    summaryGet = statementDetailsSummary.get();
                }
            }
            if ((dirtyFlags & 0x3800000000000L) != 0) {
                ObservableField<String> statementDetailsYourReference = null;
                if (statementDetails != null) {
                    statementDetailsYourReference = statementDetails.yourReferenceInput;
                }
                updateRegistration(47, statementDetailsYourReference);
                if (statementDetailsYourReference != null) {
                    yourReferenceGet = statementDetailsYourReference.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3000010000000L) != 0) {
            // The write phase starts here; UiUtils.setVisible receives false for
            // carouselCopyButtonRow when the model or appearsAsVisible is missing.
            UiUtils.setVisible(this.carouselCopyButtonRow, appearsAsVisibleGet);
        }
        if ((dirtyFlags & 0x3000020000000L) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when the new text already
            // matches its current text, so repeated passes do not reset unchanged text.
            TextViewBindingAdapter.setText(this.carouselCopyToOriginalButton, appearsAsGet);
        }
        if ((dirtyFlags & 0x3000000400000L) != 0) {
            UiUtils.setVisible(this.clearDetailsButtonAction, viewStateCopyYourDetailsVisibleGet);
        }
        // Only bit 49, set by invalidateAll, attaches the three listeners, so they are attached on
        // the first pass after construction and again after every invalidateAll, but not when only
        // a new model was set.
        if ((dirtyFlags & 0x2000000000000L) != 0) {
            this.clearDetailsButtonAction.setOnClickListener(mCallback10);
            this.copyDetailsButtonRowAction.setOnClickListener(mCallback12);
            this.showDetailsAction.setOnClickListener(mCallback11);
        }
        if ((dirtyFlags & 0x3000000000004L) != 0) {
            // copyDetailsButtonRowAction follows theirButtonEnabled, the same flag checked when
            // its id 3 click arrives.
            UiUtils.setVisible(this.copyDetailsButtonRowAction, viewStateCopyTheirDetailsVisibleGet);
        }
        if ((dirtyFlags & 0x3200000000000L) != 0) {
            // editYourParticularsLabelText receives footerText from slot 45.
            TextViewBindingAdapter.setText(this.editYourParticularsLabelText, summaryGet);
        }
        if ((dirtyFlags & 0x3000000000400L) != 0) {
            // fxSummaryRow follows footerVisible from slot 10.
            UiUtils.setVisible(this.fxSummaryRow, summaryVisibleGet);
        }
        if ((dirtyFlags & 0x3008000000000L) != 0) {
            // One flag shows or hides the their header row and all three their input rows, so the
            // section appears or disappears as a whole.
            UiUtils.setVisible(this.theirDetailsRow, theirDetailsVisibleGet);
            UiUtils.setVisible(this.theirCodeRow, theirDetailsVisibleGet);
            UiUtils.setVisible(this.theirParticularsRow, theirDetailsVisibleGet);
            UiUtils.setVisible(this.theirReferenceRow, theirDetailsVisibleGet);
        }
        if ((dirtyFlags & 0x3000000008000L) != 0) {
            // One flag shows or hides the your header row and all three your input rows together.
            UiUtils.setVisible(this.yourDetailsRow, yourDetailsVisibleGet);
            UiUtils.setVisible(this.yourCodeRow, yourDetailsVisibleGet);
            UiUtils.setVisible(this.yourParticularsRow, yourDetailsVisibleGet);
            UiUtils.setVisible(this.yourReferenceRow, yourDetailsVisibleGet);
        }
        if ((dirtyFlags & 0x3000000000001L) != 0) {
            // Five slots shape showDetailsAction: background (0), right icon (42), text (30), text
            // color (32) and visibility (12), each written only when its own bit or bit 48 or 49
            // is dirty.
            ViewBindingAdapter.setBackground(this.showDetailsAction, viewStateShowDetailsBackgroundGet);
        }
        if ((dirtyFlags & 0x3040000000000L) != 0) {
            // setDrawableRight replaces only the right compound drawable of showDetailsAction; a
            // null icon clears it.
            TextViewBindingAdapter.setDrawableRight(this.showDetailsAction, viewStateShowDetailsIconGet);
        }
        if ((dirtyFlags & 0x3000040000000L) != 0) {
            TextViewBindingAdapter.setText(this.showDetailsAction, showDetailsTextGet);
        }
        if ((dirtyFlags & 0x3000100000000L) != 0) {
            // A missing model writes 0, a transparent color, to showDetailsAction.
            this.showDetailsAction.setTextColor(viewStateShowDetailsTextColorGet);
        }
        if ((dirtyFlags & 0x3000000001000L) != 0) {
            // Visibility of the toggle follows collapsible, so a model that is not collapsible
            // hides the button whose click toggles the details.
            UiUtils.setVisible(this.showDetailsAction, showDetailsVisibleGet);
        }
        if ((dirtyFlags & 0x3000002000000L) != 0) {
            // tableLayout follows detailsVisible, the state the toggle in onItemClick case 1
            // changes through the view state.
            UiUtils.setVisible(this.tableLayout, detailsExpandedGet);
        }
        if ((dirtyFlags & 0x3000000800000L) != 0) {
            // Visibility and text of theirCodeError come from slots 23 and 8 and are written in
            // separate steps.
            UiUtils.setVisible(this.theirCodeError, viewStateTheirCodeErrorVisibleGet);
        }
        if ((dirtyFlags & 0x3000000000100L) != 0) {
            TextViewBindingAdapter.setText(this.theirCodeError, viewStateTheirCodeErrorGet);
        }
        if ((dirtyFlags & 0x3000080000000L) != 0) {
            // Enabled, focusable and focusable-in-touch-mode follow one flag, so a disabled field
            // also cannot take focus by touch or keyboard; onItemClick reads the same enabled
            // flags to decide which fields receive copied values.
            this.theirCodeText.setEnabled(theirCodeEnabledGet);
            this.theirCodeText.setFocusable(theirCodeEnabledGet);
            this.theirCodeText.setFocusableInTouchMode(theirCodeEnabledGet);
        }
        if ((dirtyFlags & 0x3000000000008L) != 0) {
            this.theirCodeText.setHint(viewStateTheirCodeHintGet);
        }
        // setImeOptions runs only when getBuildSdkInt reports at least 3; below that the style is
        // read from slot 20 but not applied.
        if ((dirtyFlags & 0x3000000100000L) != 0 && getBuildSdkInt() >= 3) {
            this.theirCodeText.setImeOptions(viewStateTheirCodeImeOptionsGet);
        }
        if ((dirtyFlags & 0x3000000000002L) != 0) {
            // theirCodeText receives theirCodeInput from slot 1, which also changes when
            // onItemClick case 2 copies your code into it.
            TextViewBindingAdapter.setText(this.theirCodeText, theirCodeGet);
        }
        // One InputFilter array is shared by all six inputs. theirCodeText and
        // theirParticularsText keep their existing filters when the value is null. The other four
        // hand null to UiUtils.bindFilters, whose handling decides the outcome. Within one pass,
        // each input's text is set before this block runs.
        if ((dirtyFlags & 0x3001000000000L) != 0) {
            if (inputFiltersGet != null) {
                this.theirCodeText.setFilters(inputFiltersGet);
            }
            if (inputFiltersGet != null) {
                this.theirParticularsText.setFilters(inputFiltersGet);
            }
            UiUtils.bindFilters(this.theirReferenceText, inputFiltersGet);
            UiUtils.bindFilters(this.yourCodeInputField, inputFiltersGet);
            UiUtils.bindFilters(this.yourParticularsText, inputFiltersGet);
            UiUtils.bindFilters(this.yourReferenceText, inputFiltersGet);
        }
        if ((dirtyFlags & 0x3000000000800L) != 0) {
            // Both notes containers share notesVisible, so one cannot be shown while the other is
            // hidden.
            UiUtils.setVisible(this.theirOtherInputContainer, notesVisibleGet);
            UiUtils.setVisible(this.yourOtherInputContainer, notesVisibleGet);
        }
        if ((dirtyFlags & 0x3000200000000L) != 0) {
            // theirOtherInputField receives theirNotes from slot 33 and yourOtherInputField
            // receives yourNotes from slot 24; neither is touched by the copy clicks.
            TextViewBindingAdapter.setText(this.theirOtherInputField, theirNotesGet);
        }
        if ((dirtyFlags & 0x3080000000000L) != 0) {
            UiUtils.setVisible(this.theirParticularsError, viewStateTheirParticularsErrorVisibleGet);
        }
        if ((dirtyFlags & 0x3400000000000L) != 0) {
            TextViewBindingAdapter.setText(this.theirParticularsError, viewStateTheirParticularsErrorGet);
        }
        if ((dirtyFlags & 0x3000000000040L) != 0) {
            // Enabling follows theirParticularsEnabled from slot 6, the flag onItemClick case 2
            // checks before copying particulars into theirs.
            this.theirParticularsText.setEnabled(theirParticularsEnabledGet);
            this.theirParticularsText.setFocusable(theirParticularsEnabledGet);
            this.theirParticularsText.setFocusableInTouchMode(theirParticularsEnabledGet);
        }
        if ((dirtyFlags & 0x3000004000000L) != 0) {
            this.theirParticularsText.setHint(viewStateTheirParticularsHintGet);
        }
        if ((dirtyFlags & 0x3010000000000L) != 0 && getBuildSdkInt() >= 3) {
            this.theirParticularsText.setImeOptions(viewStateTheirParticularsImeOptionsGet);
        }
        if ((dirtyFlags & 0x3000000010000L) != 0) {
            TextViewBindingAdapter.setText(this.theirParticularsText, theirParticularsGet);
        }
        if ((dirtyFlags & 0x3000000004000L) != 0) {
            UiUtils.setVisible(this.theirReferenceError, viewStateTheirReferenceErrorVisibleGet);
        }
        if ((dirtyFlags & 0x3000800000000L) != 0) {
            TextViewBindingAdapter.setText(this.theirReferenceError, viewStateTheirReferenceErrorGet);
        }
        if ((dirtyFlags & 0x3000000000010L) != 0) {
            // Enabling follows theirReferenceEnabled from slot 4, the flag onItemClick case 2
            // checks before copying a reference into theirs.
            this.theirReferenceText.setEnabled(theirReferenceEnabledGet);
            this.theirReferenceText.setFocusable(theirReferenceEnabledGet);
            this.theirReferenceText.setFocusableInTouchMode(theirReferenceEnabledGet);
        }
        if ((dirtyFlags & 0x3000400000000L) != 0) {
            this.theirReferenceText.setHint(viewStateTheirReferenceHintGet);
        }
        if ((dirtyFlags & 0x3000000020000L) != 0 && getBuildSdkInt() >= 3) {
            this.theirReferenceText.setImeOptions(viewStateTheirReferenceImeOptionsGet);
        }
        if ((dirtyFlags & 0x3020000000000L) != 0) {
            TextViewBindingAdapter.setText(this.theirReferenceText, theirReferenceGet);
        }
        if ((dirtyFlags & 0x3000008000000L) != 0) {
            // Enabling follows yourCodeEnabled from slot 27, the flag onItemClick case 3 checks
            // before copying a code into yours.
            this.yourCodeInputField.setEnabled(yourCodeEnabledGet);
            this.yourCodeInputField.setFocusable(yourCodeEnabledGet);
            this.yourCodeInputField.setFocusableInTouchMode(yourCodeEnabledGet);
        }
        if ((dirtyFlags & 0x3000000080000L) != 0) {
            this.yourCodeInputField.setHint(viewStateYourCodeHintGet);
        }
        if ((dirtyFlags & 0x3000000000020L) != 0 && getBuildSdkInt() >= 3) {
            this.yourCodeInputField.setImeOptions(viewStateYourCodeImeOptionsGet);
        }
        if ((dirtyFlags & 0x3000000000200L) != 0) {
            TextViewBindingAdapter.setText(this.yourCodeInputField, yourCodeGet);
        }
        if ((dirtyFlags & 0x3000001000000L) != 0) {
            // yourOtherInputField receives yourNotes; a missing model passes null to setText.
            TextViewBindingAdapter.setText(this.yourOtherInputField, yourNotesGet);
        }
        if ((dirtyFlags & 0x3100000000000L) != 0) {
            // Enabling follows yourParticularsEnabled from slot 44, the flag onItemClick case 3
            // checks before copying particulars into yours.
            this.yourParticularsText.setEnabled(yourParticularsEnabledGet);
            this.yourParticularsText.setFocusable(yourParticularsEnabledGet);
            this.yourParticularsText.setFocusableInTouchMode(yourParticularsEnabledGet);
        }
        if ((dirtyFlags & 0x3000000000080L) != 0) {
            this.yourParticularsText.setHint(viewStateYourParticularsHintGet);
        }
        if ((dirtyFlags & 0x3000000200000L) != 0 && getBuildSdkInt() >= 3) {
            this.yourParticularsText.setImeOptions(viewStateYourParticularsImeOptionsGet);
        }
        if ((dirtyFlags & 0x3004000000000L) != 0) {
            TextViewBindingAdapter.setText(this.yourParticularsText, yourParticularsGet);
        }
        if ((dirtyFlags & 0x3000000040000L) != 0) {
            this.yourReferenceText.setEnabled(yourReferenceEnabledGet);
            this.yourReferenceText.setFocusable(yourReferenceEnabledGet);
            this.yourReferenceText.setFocusableInTouchMode(yourReferenceEnabledGet);
        }
        if ((dirtyFlags & 0x3000000002000L) != 0) {
            this.yourReferenceText.setHint(viewStateYourReferenceHintGet);
        }
        if ((dirtyFlags & 0x3002000000000L) != 0 && getBuildSdkInt() >= 3) {
            this.yourReferenceText.setImeOptions(viewStateYourReferenceImeOptionsGet);
        }
        if ((dirtyFlags & 0x3800000000000L) != 0) {
            TextViewBindingAdapter.setText(this.yourReferenceText, yourReferenceGet);
        }
    }

    /**
     * Reports true while any dirty bit is set, including bits a change handler set since the last
     * pass; it does not check whether those bits would change a view.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overwrites mDirtyFlags with bit 49 alone, dropping other pending bits; nothing is lost,
     * since bit 49 is in every read mask and is the only bit that attaches the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2000000000000L;
        }
        requestRebind();
    }

    /**
     * Receives the slot number given to updateRegistration; each case casts to the type registered
     * in that slot and delegates to a handler that sets bit 1 << slot. For example, a change to
     * yourReferenceInput arrives as slot 47 and sets 0x800000000000. Returning true asks the
     * binding for a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewStateShowDetailsBackground((ObservableField<Drawable>) object, fieldId);
            case 1:
                return onChangeStatementDetailsTheirCode((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeViewStateCopyTheirDetailsVisible((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeViewStateTheirCodeHint((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeStatementDetailsTheirReferenceEnabled((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeViewStateYourCodeImeOptions((ObservableInt) object, fieldId);
            case 6:
                return onChangeStatementDetailsTheirParticularsEnabled((ObservableBoolean) object, fieldId);
            case 7:
                return onChangeViewStateYourParticularsHint((ObservableField<String>) object, fieldId);
            case 8:
                return onChangeViewStateTheirCodeError((ObservableField<String>) object, fieldId);
            case 9:
                return onChangeStatementDetailsYourCode((ObservableField<String>) object, fieldId);
            case 10:
                return onChangeStatementDetailsSummaryVisible((ObservableBoolean) object, fieldId);
            case 11:
                return onChangeStatementDetailsNotesVisible((ObservableBoolean) object, fieldId);
            case 12:
                return onChangeStatementDetailsShowDetailsVisible((ObservableBoolean) object, fieldId);
            case 13:
                return onChangeViewStateYourReferenceHint((ObservableField<String>) object, fieldId);
            case 14:
                return onChangeViewStateTheirReferenceErrorVisible((ObservableBoolean) object, fieldId);
            case 15:
                return onChangeStatementDetailsYourDetailsVisible((ObservableBoolean) object, fieldId);
            case 16:
                return onChangeStatementDetailsTheirParticulars((ObservableField<String>) object, fieldId);
            case 17:
                return onChangeViewStateTheirReferenceImeOptions((ObservableInt) object, fieldId);
            case 18:
                return onChangeStatementDetailsYourReferenceEnabled((ObservableBoolean) object, fieldId);
            case 19:
                return onChangeViewStateYourCodeHint((ObservableField<String>) object, fieldId);
            case 20:
                return onChangeViewStateTheirCodeImeOptions((ObservableInt) object, fieldId);
            case 21:
                return onChangeViewStateYourParticularsImeOptions((ObservableInt) object, fieldId);
            case 22:
                return onChangeViewStateCopyYourDetailsVisible((ObservableBoolean) object, fieldId);
            case 23:
                return onChangeViewStateTheirCodeErrorVisible((ObservableBoolean) object, fieldId);
            case 24:
                return onChangeStatementDetailsYourNotes((ObservableField<String>) object, fieldId);
            case 25:
                return onChangeStatementDetailsDetailsExpanded((ObservableBoolean) object, fieldId);
            case 26:
                return onChangeViewStateTheirParticularsHint((ObservableField<String>) object, fieldId);
            case 27:
                return onChangeStatementDetailsYourCodeEnabled((ObservableBoolean) object, fieldId);
            case 28:
                return onChangeStatementDetailsAppearsAsVisible((ObservableBoolean) object, fieldId);
            case 29:
                return onChangeStatementDetailsAppearsAs((ObservableField<String>) object, fieldId);
            case 30:
                return onChangeStatementDetailsShowDetailsText((ObservableField<String>) object, fieldId);
            case 31:
                return onChangeStatementDetailsTheirCodeEnabled((ObservableBoolean) object, fieldId);
            case 32:
                return onChangeViewStateShowDetailsTextColor((ObservableInt) object, fieldId);
            case 33:
                return onChangeStatementDetailsTheirNotes((ObservableField<String>) object, fieldId);
            case 34:
                return onChangeViewStateTheirReferenceHint((ObservableField<String>) object, fieldId);
            case 35:
                return onChangeViewStateTheirReferenceError((ObservableField<String>) object, fieldId);
            case 36:
                return onChangeStatementDetailsInputFilters((ObservableField) object, fieldId);
            case 37:
                return onChangeViewStateYourReferenceImeOptions((ObservableInt) object, fieldId);
            case 38:
                return onChangeStatementDetailsYourParticulars((ObservableField<String>) object, fieldId);
            case 39:
                return onChangeStatementDetailsTheirDetailsVisible((ObservableBoolean) object, fieldId);
            case 40:
                return onChangeViewStateTheirParticularsImeOptions((ObservableInt) object, fieldId);
            case 41:
                return onChangeStatementDetailsTheirReference((ObservableField<String>) object, fieldId);
            case 42:
                return onChangeViewStateShowDetailsIcon((ObservableField<Drawable>) object, fieldId);
            case 43:
                return onChangeViewStateTheirParticularsErrorVisible((ObservableBoolean) object, fieldId);
            case 44:
                return onChangeStatementDetailsYourParticularsEnabled((ObservableBoolean) object, fieldId);
            case 45:
                return onChangeStatementDetailsSummary((ObservableField<String>) object, fieldId);
            case 46:
                return onChangeViewStateTheirParticularsError((ObservableField<String>) object, fieldId);
            case 47:
                return onChangeStatementDetailsYourReference((ObservableField<String>) object, fieldId);
            // A slot outside 0 to 47 returns false and sets no bit, so no rebind is requested for
            // it.
            default:
                return false;
        }
    }

    /**
     * Handlers accept only field id 0, the id ObservableField, ObservableBoolean and ObservableInt
     * report when set; any other id returns false. The bit is OR-ed in under the lock
     * executeBindings uses, so changes arriving close together add up rather than overwrite.
     */
    private boolean onChangeViewStateShowDetailsBackground(ObservableField<Drawable> viewStateShowDetailsBackground, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2, slot 1, makes the next pass reread theirCodeInput and write it into theirCodeText.
     */
    private boolean onChangeStatementDetailsTheirCode(ObservableField<String> statementDetailsTheirCode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4, slot 2, makes the next pass reread theirButtonEnabled and update the visibility of
     * copyDetailsButtonRowAction.
     */
    private boolean onChangeViewStateCopyTheirDetailsVisible(ObservableBoolean viewStateCopyTheirDetailsVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewStateTheirCodeHint(ObservableField<String> viewStateTheirCodeHint, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatementDetailsTheirReferenceEnabled(ObservableBoolean statementDetailsTheirReferenceEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewStateYourCodeImeOptions(ObservableInt viewStateYourCodeImeOptions, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatementDetailsTheirParticularsEnabled(ObservableBoolean statementDetailsTheirParticularsEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewStateYourParticularsHint(ObservableField<String> viewStateYourParticularsHint, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewStateTheirCodeError(ObservableField<String> viewStateTheirCodeError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200, slot 9, makes the next pass reread yourCodeInput and write it into
     * yourCodeInputField.
     */
    private boolean onChangeStatementDetailsYourCode(ObservableField<String> statementDetailsYourCode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatementDetailsSummaryVisible(ObservableBoolean statementDetailsSummaryVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatementDetailsNotesVisible(ObservableBoolean statementDetailsNotesVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatementDetailsShowDetailsVisible(ObservableBoolean statementDetailsShowDetailsVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewStateYourReferenceHint(ObservableField<String> viewStateYourReferenceHint, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewStateTheirReferenceErrorVisible(ObservableBoolean viewStateTheirReferenceErrorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatementDetailsYourDetailsVisible(ObservableBoolean statementDetailsYourDetailsVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatementDetailsTheirParticulars(ObservableField<String> statementDetailsTheirParticulars, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewStateTheirReferenceImeOptions(ObservableInt viewStateTheirReferenceImeOptions, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatementDetailsYourReferenceEnabled(ObservableBoolean statementDetailsYourReferenceEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewStateYourCodeHint(ObservableField<String> viewStateYourCodeHint, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewStateTheirCodeImeOptions(ObservableInt viewStateTheirCodeImeOptions, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewStateYourParticularsImeOptions(ObservableInt viewStateYourParticularsImeOptions, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400000, slot 22, makes the next pass reread yourButtonEnabled and update the
     * visibility of clearDetailsButtonAction.
     */
    private boolean onChangeViewStateCopyYourDetailsVisible(ObservableBoolean viewStateCopyYourDetailsVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewStateTheirCodeErrorVisible(ObservableBoolean viewStateTheirCodeErrorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatementDetailsYourNotes(ObservableField<String> statementDetailsYourNotes, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000000, slot 25, makes the next pass reread detailsVisible and update tableLayout.
     */
    private boolean onChangeStatementDetailsDetailsExpanded(ObservableBoolean statementDetailsDetailsExpanded, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewStateTheirParticularsHint(ObservableField<String> viewStateTheirParticularsHint, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatementDetailsYourCodeEnabled(ObservableBoolean statementDetailsYourCodeEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatementDetailsAppearsAsVisible(ObservableBoolean statementDetailsAppearsAsVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatementDetailsAppearsAs(ObservableField<String> statementDetailsAppearsAs, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatementDetailsShowDetailsText(ObservableField<String> statementDetailsShowDetailsText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatementDetailsTheirCodeEnabled(ObservableBoolean statementDetailsTheirCodeEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slots 32 and above need bits beyond the 32 of an int, which the long mDirtyFlags holds; bit
     * 0x100000000 is 1 << 32.
     */
    private boolean onChangeViewStateShowDetailsTextColor(ObservableInt viewStateShowDetailsTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatementDetailsTheirNotes(ObservableField<String> statementDetailsTheirNotes, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewStateTheirReferenceHint(ObservableField<String> viewStateTheirReferenceHint, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewStateTheirReferenceError(ObservableField<String> viewStateTheirReferenceError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000000000, slot 36, makes the next pass reapply the filter array to all six text
     * inputs at once.
     */
    private boolean onChangeStatementDetailsInputFilters(ObservableField statementDetailsInputFilters, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewStateYourReferenceImeOptions(ObservableInt viewStateYourReferenceImeOptions, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatementDetailsYourParticulars(ObservableField<String> statementDetailsYourParticulars, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatementDetailsTheirDetailsVisible(ObservableBoolean statementDetailsTheirDetailsVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewStateTheirParticularsImeOptions(ObservableInt viewStateTheirParticularsImeOptions, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10000000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatementDetailsTheirReference(ObservableField<String> statementDetailsTheirReference, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20000000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewStateShowDetailsIcon(ObservableField<Drawable> viewStateShowDetailsIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40000000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewStateTheirParticularsErrorVisible(ObservableBoolean viewStateTheirParticularsErrorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80000000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatementDetailsYourParticularsEnabled(ObservableBoolean statementDetailsYourParticularsEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100000000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatementDetailsSummary(ObservableField<String> statementDetailsSummary, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200000000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewStateTheirParticularsError(ObservableField<String> viewStateTheirParticularsError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800000000000 is 1 << 47, the highest slot; bits 48 and 49 above it are set only by
     * setStatementDetails and invalidateAll, never by a change handler.
     */
    private boolean onChangeStatementDetailsYourReference(ObservableField<String> statementDetailsYourReference, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800000000000L;
            }
            return true;
        }
        return false;
    }
}

/*
 * Declares the abstract binding for a table of "their" and "your" code, particulars, reference and
 * other-input rows, with copy, clear and show-details actions. The constructor takes 43 views by
 * position and keeps 27 of them in final fields. The labels, the text containers and two of the
 * button rows are dropped. The bindable model is a plain field, and setStatementDetails is left
 * abstract.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import nz.co.belretro.droidbanking.common.ui.widgets.EditTextWithClipboardPasteMonitoring;
import nz.co.belretro.droidbanking.styleguide.buttons.SGBorderlessButton;
import nz.co.belretro.droidbanking.styleguide.buttons.SGBorderlessButtonAction;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetailsModel;

public abstract class StatementDetailsEntryBinding extends ViewDataBinding {

    /**
     * Assigning this field directly sets no dirty bit and schedules no rebind.
     */
    @Bindable
    public StatementDetailsModel mStatementDetails;
    @NonNull
    public final TableRow theirOtherInputContainer;
    @NonNull
    public final TextInputEditText theirOtherInputField;
    @NonNull
    public final SGTextView theirParticularsError;
    @NonNull
    public final SGBorderlessButtonAction clearDetailsButtonAction;
    @NonNull
    public final TableRow fxSummaryRow;
    /**
     * The three "their" text fields use the paste-monitoring edit text, while every "your" field
     * and theirOtherInputField is a TextInputEditText, so code that casts these views or attaches
     * listeners to them must use the matching type.
     */
    @NonNull
    public final EditTextWithClipboardPasteMonitoring theirCodeText;
    @NonNull
    public final TableRow yourOtherInputContainer;
    @NonNull
    public final TableRow theirCodeRow;
    @NonNull
    public final TextInputEditText yourParticularsText;
    @NonNull
    public final SGTextView editYourParticularsLabelText;
    @NonNull
    public final EditTextWithClipboardPasteMonitoring theirParticularsText;
    @NonNull
    public final TableRow theirParticularsRow;
    @NonNull
    public final SGTextView theirReferenceError;
    @NonNull
    public final SGBorderlessButton showDetailsAction;
    @NonNull
    public final TableRow yourReferenceRow;
    @NonNull
    public final TableRow theirReferenceRow;
    @NonNull
    public final EditTextWithClipboardPasteMonitoring theirReferenceText;
    @NonNull
    public final SGBorderlessButtonAction copyDetailsButtonRowAction;
    @NonNull
    public final TableRow carouselCopyButtonRow;
    /**
     * Named yourCodeInputField, unlike the other "your" inputs, which end in Text or InputField.
     */
    @NonNull
    public final TextInputEditText yourCodeInputField;
    @NonNull
    public final TableRow yourCodeRow;
    @NonNull
    public final TextInputEditText yourOtherInputField;
    @NonNull
    public final TableRow yourParticularsRow;
    @NonNull
    public final SGTextView theirCodeError;
    @NonNull
    public final SGTextView carouselCopyToOriginalButton;
    @NonNull
    public final TextInputEditText yourReferenceText;
    @NonNull
    public final TableLayout tableLayout;

    public static final int DEFAULT_ID = 0;

    /**
     * Arguments are positional and nearly in alphabetical order of name, except that
     * yourCodeInputField follows yourCodeRow. Many share a type (TableRow, SGTextView,
     * TextInputEditText, LinearLayout), so a swapped argument still compiles and silently binds
     * the wrong view. The labels, the three text containers, copyDetailsButtonRow and
     * copyTheirDetailsButtonRow are accepted only to keep this shape and are not stored.
     */
    public StatementDetailsEntryBinding(Object bindingComponent, View root, int version, SGTextView appearsAsLabel, TableRow carouselCopyButtonRow, SGTextView carouselCopyToOriginalButton, SGBorderlessButtonAction clearDetailsButtonAction, TableRow copyDetailsButtonRow, SGBorderlessButtonAction copyDetailsButtonRowAction, TableRow copyTheirDetailsButtonRow, SGTextView editYourParticularsLabelText, TableRow fxSummaryRow, SGBorderlessButton showDetailsAction, TableLayout tableLayout, SGTextView theirCodeError, SGTextView theirCodeLabel, TableRow theirCodeRow, EditTextWithClipboardPasteMonitoring theirCodeText, LinearLayout theirCodeTextContainer, SGTextView theirDetailsLabel, SGTextView theirNotesLabel, TableRow theirOtherInputContainer, TextInputEditText theirOtherInputField, SGTextView theirParticularsError, SGTextView theirParticularsLabel, TableRow theirParticularsRow, EditTextWithClipboardPasteMonitoring theirParticularsText, LinearLayout theirParticularsTextContainer, SGTextView theirReferenceError, SGTextView theirReferenceLabel, TableRow theirReferenceRow, EditTextWithClipboardPasteMonitoring theirReferenceText, LinearLayout theirReferenceTextContainer, SGTextView yourCodeLabel, TableRow yourCodeRow, TextInputEditText yourCodeInputField, SGTextView yourDetailsLabel, SGTextView yourNotesLabel, TableRow yourOtherInputContainer, TextInputEditText yourOtherInputField, SGTextView yourParticularsLabel, TableRow yourParticularsRow, TextInputEditText yourParticularsText, SGTextView yourReferenceLabel, TableRow yourReferenceRow, TextInputEditText yourReferenceText) {
        super(bindingComponent, root, version);
        // Each stored field is assigned exactly once here, and the final modifier keeps it from
        // being reassigned later.
        this.carouselCopyButtonRow = carouselCopyButtonRow;
        this.carouselCopyToOriginalButton = carouselCopyToOriginalButton;
        this.clearDetailsButtonAction = clearDetailsButtonAction;
        this.copyDetailsButtonRowAction = copyDetailsButtonRowAction;
        this.editYourParticularsLabelText = editYourParticularsLabelText;
        this.fxSummaryRow = fxSummaryRow;
        this.showDetailsAction = showDetailsAction;
        this.tableLayout = tableLayout;
        this.theirCodeError = theirCodeError;
        this.theirCodeRow = theirCodeRow;
        this.theirCodeText = theirCodeText;
        this.theirOtherInputContainer = theirOtherInputContainer;
        this.theirOtherInputField = theirOtherInputField;
        this.theirParticularsError = theirParticularsError;
        this.theirParticularsRow = theirParticularsRow;
        this.theirParticularsText = theirParticularsText;
        this.theirReferenceError = theirReferenceError;
        this.theirReferenceRow = theirReferenceRow;
        this.theirReferenceText = theirReferenceText;
        this.yourCodeRow = yourCodeRow;
        this.yourCodeInputField = yourCodeInputField;
        this.yourOtherInputContainer = yourOtherInputContainer;
        this.yourOtherInputField = yourOtherInputField;
        this.yourParticularsRow = yourParticularsRow;
        this.yourParticularsText = yourParticularsText;
        this.yourReferenceRow = yourReferenceRow;
        this.yourReferenceText = yourReferenceText;
    }

    /**
     * The parameter name StatementDetails matches a class name used elsewhere, so inside
     * implementations a plain StatementDetails reference resolves to this parameter rather than
     * that type.
     */
    public abstract void setStatementDetails(@Nullable StatementDetailsModel StatementDetails);

}

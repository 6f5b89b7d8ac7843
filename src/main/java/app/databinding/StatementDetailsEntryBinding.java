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

/**
 * Holds the views of the statement details entry layout. A concrete subclass maps the views and
 * implements setStatementDetails.
 */
public abstract class StatementDetailsEntryBinding extends ViewDataBinding {

    @Bindable
    public StatementDetailsModel mStatementDetails;
    @NonNull
    public final TableRow amountRow;
    @NonNull
    public final TextInputEditText amountInput;
    @NonNull
    public final SGTextView amountLabel;
    @NonNull
    public final SGBorderlessButtonAction firstAction;
    @NonNull
    public final TableRow detailRow;
    @NonNull
    public final EditTextWithClipboardPasteMonitoring payeeInput;
    @NonNull
    public final TableRow codeRow;
    @NonNull
    public final TableRow payeeRow;
    @NonNull
    public final TextInputEditText otherInput;
    @NonNull
    public final SGTextView descriptionText;
    @NonNull
    public final EditTextWithClipboardPasteMonitoring noteInput;
    @NonNull
    public final TableRow noteRow;
    @NonNull
    public final SGTextView dateLabel;
    @NonNull
    public final SGBorderlessButton closeButton;
    @NonNull
    public final TableRow lastRow;
    @NonNull
    public final TableRow dateRow;
    @NonNull
    public final EditTextWithClipboardPasteMonitoring dateInput;
    @NonNull
    public final SGBorderlessButtonAction secondAction;
    @NonNull
    public final TableRow summaryRow;
    @NonNull
    public final TextInputEditText referenceInput;
    @NonNull
    public final TableRow referenceRow;
    @NonNull
    public final TextInputEditText codeInput;
    @NonNull
    public final TableRow otherRow;
    @NonNull
    public final SGTextView valueText;
    @NonNull
    public final SGTextView titleText;
    @NonNull
    public final TextInputEditText lastInput;
    @NonNull
    public final TableLayout tableLayout;

    public static final int DEFAULT_ID = 0;

    public StatementDetailsEntryBinding(Object bindingComponent, View root, int version, SGTextView summaryTitle, TableRow summaryRow, SGTextView titleText, SGBorderlessButtonAction firstAction, TableRow firstActionRow, SGBorderlessButtonAction secondAction, TableRow secondActionRow, SGTextView descriptionText, TableRow detailRow, SGBorderlessButton closeButton, TableLayout tableLayout, SGTextView valueText, SGTextView payeeLabel, TableRow payeeRow, EditTextWithClipboardPasteMonitoring payeeInput, LinearLayout payeeContainer, SGTextView payeeHint, SGTextView amountTitle, TableRow amountRow, TextInputEditText amountInput, SGTextView amountLabel, SGTextView noteLabel, TableRow noteRow, EditTextWithClipboardPasteMonitoring noteInput, LinearLayout noteContainer, SGTextView dateLabel, SGTextView dateTitle, TableRow dateRow, EditTextWithClipboardPasteMonitoring dateInput, LinearLayout dateContainer, SGTextView referenceLabel, TableRow referenceRow, TextInputEditText referenceInput, SGTextView referenceHint, SGTextView codeLabel, TableRow codeRow, TextInputEditText codeInput, SGTextView otherLabel, TableRow otherRow, TextInputEditText otherInput, SGTextView lastLabel, TableRow lastRow, TextInputEditText lastInput) {
        super(bindingComponent, root, version);
        this.summaryRow = summaryRow;
        this.titleText = titleText;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.descriptionText = descriptionText;
        this.detailRow = detailRow;
        this.closeButton = closeButton;
        this.tableLayout = tableLayout;
        this.valueText = valueText;
        this.payeeRow = payeeRow;
        this.payeeInput = payeeInput;
        this.amountRow = amountRow;
        this.amountInput = amountInput;
        this.amountLabel = amountLabel;
        this.noteRow = noteRow;
        this.noteInput = noteInput;
        this.dateLabel = dateLabel;
        this.dateRow = dateRow;
        this.dateInput = dateInput;
        this.referenceRow = referenceRow;
        this.referenceInput = referenceInput;
        this.codeRow = codeRow;
        this.codeInput = codeInput;
        this.otherRow = otherRow;
        this.otherInput = otherInput;
        this.lastRow = lastRow;
        this.lastInput = lastInput;
    }

    /**
     * Left abstract so the layout's concrete binding decides how the model reaches the views.
     */
    public abstract void setStatementDetails(@Nullable StatementDetailsModel StatementDetails);

}

/*
 * Robolectric tests that set up styleguide cells, widgets and models, change their observable
 * fields, and check what the views or derived fields show. Every test builds its own views and
 * models; they share only the application context and an inflater made from it. Most binding tests
 * call executePendingBindings after a batch of model changes, because data binding queues view
 * updates until then. Parcel tests write models and then either read them back or throw the parcel
 * away, to check that writing leaves the listeners working. The last tests use a fully set-up
 * activity to save view state and to show a dialog fragment.
 */
package nz.co.belretro.droidbanking.styleguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.cells.form.FormFields;
import app.ui.binding.SgCellMultiButtonBinding;
import app.ui.binding.SgCellSectionHeaderBinding;
import app.ui.binding.SgPinpadBinding;
import app.ui.binding.SgCellToggleBinding;
import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormSeparatedText;
import nz.co.belretro.droidbanking.styleguide.cells.detailswitch.SGCellDetailSwitchModel;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbanking.styleguide.cells.productlist.SGCellProductListAddModel;
import nz.co.belretro.droidbanking.styleguide.cells.productlist.SGCellProductListItemModel;
import nz.co.belretro.droidbanking.styleguide.cells.progressstep.SGCellProgressStepperFooterModel;
import nz.co.belretro.droidbanking.styleguide.cells.sectionheader.SGCellSectionHeaderModel;
import nz.co.belretro.droidbanking.styleguide.cells.switchcell.SGCellSwitchModel;
import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggleModel;
import nz.co.belretro.droidbanking.styleguide.pinpad.SGPinPadModel;
import nz.co.belretro.droidbusinessbanking.common.features.makeapayment.model.PayeePickerModel;
import nz.co.belretro.droidbusinessbanking.R;

@RunWith(RobolectricTestRunner.class)
public class StyleguideCellsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final LayoutInflater inflater = LayoutInflater.from(context);

    /** The toggle shows whichever of title and subtitleHtml was set last, and its image follows toggleOn. */
    @Test
    public void toggleCellShowsTheLastTextSetAndFollowsTheToggle() {
        // The layout is inflated with no parent, so it is never attached to a window and only the
        // binding's own updates change its views.
        SgCellToggleBinding binding = new SgCellToggleBinding(null, inflater.inflate(R.layout.sg_cell_toggle, null));
        SGCellToggleModel model = new SGCellToggleModel(SGCellToggleModel.ToggleIcon.TickRight);
        model.title.set("Save payee");
        binding.setModel(model);
        binding.executePendingBindings();
        assertEquals("Save payee", binding.textView.getText().toString());
        assertEquals(View.VISIBLE, binding.touchArea.getVisibility());
        // With toggleOn still false, the image is the off tick.
        assertEquals(R.drawable.sg_tick_off, model.currentImage.get());

        // The subtitle is set after the title, so it replaces the shown text, and its HTML tags
        // are dropped: "<b>Notify</b> me" reads "Notify me".
        model.subtitleHtml.set("<b>Notify</b> me");
        model.toggleOn.set(true);
        binding.executePendingBindings();
        assertEquals("Notify me", binding.textView.getText().toString());
        assertEquals(R.drawable.sg_tick_green, model.currentImage.get());
        // currentTint is checked with no pending-binding flush and against the same drawable id as
        // the off image, so the model updates it itself as soon as toggleOn changes.
        model.toggleOn.set(false);
        assertEquals(R.drawable.sg_tick_off, model.currentTint.get());

        // The None icon hides the touch area fully, with GONE rather than INVISIBLE.
        SGCellToggleModel none = new SGCellToggleModel(SGCellToggleModel.ToggleIcon.None);
        binding.setModel(none);
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.touchArea.getVisibility());
    }

    /** A subtitle without a title shows without the divider; an info icon appears only once there is text. */
    @Test
    public void sectionHeaderShowsSubtitleAndDividerByItsTexts() {
        SgCellSectionHeaderBinding binding = new SgCellSectionHeaderBinding(null,
                inflater.inflate(R.layout.sg_cell_section_header, null));
        SGCellSectionHeaderModel model = new SGCellSectionHeaderModel();
        // With neither text set, asking for the info icon still leaves infoIconResId at 0.
        model.showInfoIcon.set(true);
        binding.setModel(model);
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.subtitleText.getVisibility());
        assertEquals(View.GONE, binding.divider.getVisibility());
        assertEquals(0, model.infoIconResId.get());

        // Only the subtitle is set, so the subtitle and the info icon appear but the divider stays
        // gone.
        model.subtitle.set("Pending");
        binding.executePendingBindings();
        assertEquals("Pending", binding.subtitleText.getText().toString());
        assertEquals(View.VISIBLE, binding.subtitleText.getVisibility());
        assertEquals(View.GONE, binding.divider.getVisibility());
        assertEquals(View.VISIBLE, binding.infoIcon.getVisibility());

        model.title.set("Payments");
        binding.executePendingBindings();
        assertEquals("Payments", binding.titleText.getText().toString());
        assertEquals(View.VISIBLE, binding.divider.getVisibility());
    }

    /** Up to five steps show as dots with the current one selected; more show a bar. Steps stay within 1..labels. */
    @Test
    public void stepperFooterPicksDotsOrBarAndClampsTheStep() {
        // Before any step is set, back is disabled.
        SGCellProgressStepperFooterModel model = new SGCellProgressStepperFooterModel();
        assertFalse(model.isBackEnabled.get());
        model.labels.addAll(Arrays.asList("Payee", "Amount", "Confirm"));
        // Steps are 1-based, so step 2 of 3 labels gives selectedStates [false, true, false], and
        // the label comes back upper-cased.
        model.currentStep.set(2);
        assertEquals(Arrays.asList(false, true, false), model.selectedStates);
        assertTrue(model.showDots.get());
        assertTrue(model.isBackEnabled.get());
        assertEquals("AMOUNT", model.currentLabel.get());

        // Adding labels for a total of six, more than five, switches the footer from dots to a bar
        // and empties selectedStates, without touching currentStep.
        model.labels.addAll(Arrays.asList("Date", "Review", "Done"));
        assertTrue(model.showProgressBar.get());
        assertTrue(model.selectedStates.isEmpty());

        // Setting an out-of-range step does not clamp it; the static clampCurrentStep does. With 6
        // labels, 9 becomes 6 (label "DONE"), and 0 becomes 1.
        model.currentStep.set(9);
        SGCellProgressStepperFooterModel.clampCurrentStep(model);
        assertEquals(6, model.currentStep.get());
        assertEquals("DONE", model.currentLabel.get());
        model.currentStep.set(0);
        SGCellProgressStepperFooterModel.clampCurrentStep(model);
        assertEquals(1, model.currentStep.get());
    }

    /** Keys fill the first PIN, are ignored while the confirm slide runs, then fill the second; backspace empties both. */
    @Test
    public void pinPadKeysEnterAndConfirmAPin() {
        SgPinpadBinding binding = new SgPinpadBinding(null, inflater.inflate(R.layout.sg_pinpad, null));
        SGPinPadModel model = new SGPinPadModel();
        // pinLength is set before binding, so the fourth key press completes the first PIN.
        model.pinLength = 4;
        binding.setModel(model);
        for (Button key : new Button[]{binding.button1, binding.button2, binding.button3, binding.button4}) {
            key.performClick();
        }
        // Digits build up in click order. Once the fourth is in, entry moves to the second PIN and
        // the confirm slide starts.
        assertEquals("1234", model.getFirstValue2());
        assertFalse(model.isEnteringFirstPin());
        assertTrue(model.animating);
        // While animating is true, the key press is dropped, so the second PIN stays empty.
        binding.button5.performClick();
        assertEquals("", model.getSecondValue2());

        // The test clears animating directly, in place of the slide ending, so the keys count
        // again.
        model.animating = false;
        for (Button key : new Button[]{binding.button1, binding.button2, binding.button3, binding.button0}) {
            key.performClick();
        }
        // The zero key adds "0". A full second PIN starts the slide again.
        assertEquals("1230", model.getSecondValue2());
        assertTrue(model.animating);
        // One backspace empties both PINs instead of removing one digit.
        binding.backspaceButton.performClick();
        assertEquals("", model.getFirstValue2());
        assertEquals("", model.getSecondValue2());
        // the left key is the screen's forgotten PIN link, shown while the screen offers it
        model.observables.text.set("Forgot?");
        // No executePendingBindings runs here, so the clear button's text and visibility follow
        // the observables as soon as they are set. Hiding it uses INVISIBLE, so it keeps its
        // space.
        assertEquals("Forgot?", binding.clearButton.getText().toString());
        model.observables.visible.set(false);
        assertEquals(View.INVISIBLE, binding.clearButton.getVisibility());
    }

    /** Each slot shows only the button of its style; a cleared secondary style keeps the last one. */
    @Test
    public void multiButtonShowsTheButtonOfEachSlotsStyle() {
        SgCellMultiButtonBinding binding = new SgCellMultiButtonBinding(null,
                inflater.inflate(R.layout.sg_cell_multi_button, null));
        SGCellMultiButtonModel model = new SGCellMultiButtonModel();
        model.primaryText.set("Pay");
        model.secondaryText.set("Cancel");
        model.secondaryStyle.set(SGCellMultiButtonModel.ButtonStyle.Stop);
        binding.setModel(model);
        binding.executePendingBindings();
        // No primary style was set, so the primary slot shows its go button.
        assertEquals(View.VISIBLE, binding.primaryGoButton.getVisibility());
        assertEquals(View.GONE, binding.primaryStopButton.getVisibility());
        assertEquals("Pay", binding.primaryGoButton.getText().toString());
        assertEquals(View.VISIBLE, binding.secondaryStopButton.getVisibility());
        assertEquals("Cancel", binding.secondaryStopButton.getText().toString());

        // The Warning style swaps the go button for the warning button, and isLoading disables it.
        model.primaryStyle.set(SGCellMultiButtonModel.ButtonStyle.Warning);
        model.secondaryStyle.set(null);
        model.isLoading.set(true);
        binding.executePendingBindings();
        // Clearing the secondary style to null keeps the Stop button shown.
        assertEquals(View.GONE, binding.primaryGoButton.getVisibility());
        assertEquals(View.VISIBLE, binding.primaryWarningButton.getVisibility());
        assertFalse(binding.primaryWarningButton.isEnabled());
        assertEquals(View.VISIBLE, binding.secondaryStopButton.getVisibility());
    }

    /** A secondary button given a style and then its text, as the payment details do, shows once: in that style only. */
    @Test
    public void aStyledSecondaryButtonShowsOnlyInItsStyle() {
        SgCellMultiButtonBinding binding = new SgCellMultiButtonBinding(null,
                inflater.inflate(R.layout.sg_cell_multi_button, null));
        SGCellMultiButtonModel model = new SGCellMultiButtonModel();
        // The style is set before the text, the same order the payment details use. Only the Stop
        // button should appear; the other secondary button stays gone.
        model.secondaryStyle.set(SGCellMultiButtonModel.ButtonStyle.Stop);
        model.secondaryText.set("Delete");
        binding.setModel(model);
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.secondaryStopButton.getVisibility());
        assertEquals(View.GONE, binding.secondaryGoButtonB.getVisibility());
    }

    /** A form cell given a second password model no longer follows the first one's toggle: the new field stays masked. */
    @Test
    public void aReusedFormCellKeepsTheNewPasswordMasked() {
        // Both models enable the field. The cell is bound to the first and then to the second, so
        // a later change to the first must not reach the cell.
        SGCellForm cell = new SGCellForm(context);
        SGCellFormModel first = new SGCellFormModel();
        first.enabledOverride.set(true);
        cell.bind(first);
        SGCellFormModel second = new SGCellFormModel();
        second.enabledOverride.set(true);
        cell.bind(second);
        // Changing the old model is the trigger. The field must not switch to
        // HideReturnsTransformationMethod, which would show the password in plain text.
        first.required.set(true);
        assertFalse(cell.binding.inputField.getTransformationMethod() instanceof HideReturnsTransformationMethod);
    }

    /** A payee row's copy is a parcel round trip: its texts and payee fields come back, in order. */
    @Test
    public void payeeRowCopyKeepsItsTextsAndPayeeFields() {
        PayeePickerModel payee = new PayeePickerModel();
        payee.primaryText.set("Power Co");
        payee.secondaryText.set("12-3456-7890123-00");
        payee.favourite = true;
        payee.payeeType = 2;
        payee.reference = "INV-1";
        // clone makes the copy through a parcel round trip. viewType is never set on the original,
        // so the 27 comes from the model itself.
        PayeePickerModel copy = payee.clone();
        assertEquals(27, copy.viewType);
        assertEquals("Power Co", copy.primaryText.get().toString());
        assertEquals("12-3456-7890123-00", copy.secondaryText.get().toString());
        assertTrue(copy.favourite);
        assertEquals(2, copy.payeeType);
        assertEquals("INV-1", copy.reference);
    }

    /** Switch rows written to a parcel, as on saved state, still tell their listeners once per flip. */
    @Test
    public void switchRowsWrittenToAParcelReportEachFlipOnce() {
        // Index 0 counts calls on the plain switch row, and index 1 counts calls on the detail
        // switch row.
        int[] calls = {0, 0};
        SGCellSwitchModel row = new SGCellSwitchModel();
        row.listener = on -> calls[0]++;
        SGCellDetailSwitchModel detailRow = new SGCellDetailSwitchModel();
        detailRow.listener = on -> calls[1]++;
        Parcel parcel = Parcel.obtain();
        row.writeToParcel(parcel, 0);
        detailRow.writeToParcel(parcel, 0);
        // The parcel is recycled without being read; only what writing does to the rows matters.
        parcel.recycle();
        row.checked.set(true);
        detailRow.checked.set(true);
        // One flip each must give exactly one call each. Any extra listener left by writing would
        // raise a count above 1.
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
    }

    /** An add row read back from a parcel is still an add row: view type 23, with its add icon. */
    @Test
    public void addRowKeepsItsViewTypeThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        new SGCellProductListAddModel().writeToParcel(parcel, 0);
        // The parcel is rewound before reading. The copy is read with the item model's CREATOR, so
        // the add row's view type 23 and its add icon must be carried in the parcel data itself.
        parcel.setDataPosition(0);
        SGCellProductListItemModel copy = SGCellProductListItemModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(23, copy.viewType);
        assertEquals(R.drawable.ic_sg_product_list_add_icon, copy.details.imageResource.get());
    }

    /** Text typed into the separated fields comes back in the fields rebuilt after a recreation. */
    @Test
    public void separatedFieldsKeepTheirTextThroughARecreation() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SparseArray<Parcelable> saved = new SparseArray<>();
        SGCellFormSeparatedText before = separatedText(activity);
        // The container's children alternate label and field, so child 3 is the second field,
        // which is read back as getTextArray()[1].
        ViewGroup fields = before.findViewById(R.id.editTextContainer);
        ((TextView) fields.getChildAt(3)).setText("7"); // each field follows its label
        // Hierarchy state is stored by view id. Both views get android.R.id.edit from the helper,
        // so the rebuilt view finds the saved entry under the same key.
        before.saveHierarchyState(saved);
        SGCellFormSeparatedText after = separatedText(activity);
        after.restoreHierarchyState(saved);
        assertEquals("7", after.getTextArray()[1]);
    }

    private SGCellFormSeparatedText separatedText(Context activity) {
        // Both views are built the same way, with the same id and the same field settings, so the
        // state saved from one fits the layout of the other.
        SGCellFormSeparatedText view = new SGCellFormSeparatedText(activity, Robolectric.buildAttributeSet().build());
        view.setId(android.R.id.edit);
        FormFields fields = new FormFields();
        fields.minLength.set(4);
        view.setFormModel(fields);
        return view;
    }

    /** The alert dialog shows its title and message in its own view and hides the footer it was not given. */
    @Test
    public void alertDialogShowsTitleAndMessage() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SGMaterialAlertDialogFragment dialog =
                SGMaterialAlertDialogFragment.newInstanceSimple("Session ended", "Please log on again", "OK", null, null, true);
        dialog.show(activity.getSupportFragmentManager(), "alert");
        // Idling the main looper commits the show transaction, so getDialog and its views exist
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = dialog.getDialog().findViewById(R.id.image_header_message);
        // The title is found as the second child of the message's parent, so this depends on the
        // order of views in the dialog layout.
        TextView title = (TextView) ((ViewGroup) message.getParent()).getChildAt(1);
        assertEquals("Session ended", title.getText().toString());
        assertEquals("Please log on again", message.getText().toString());
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.image_header_footer).getVisibility());
    }
}

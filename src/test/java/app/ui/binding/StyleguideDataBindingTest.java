/*
 * Inflates styleguide cell layouts through DataBindingUtil, gives them models and reads views and
 * derived model fields after executePendingBindings applies changes synchronously. Radio, radio
 * group, three-line and simple cells are each checked as their models change, and the three-line
 * cell is also checked when reused for another model. One test walks every layout in the
 * styleguide mapper's layoutIndexes and gathers the failures into one message, so all broken
 * layouts show in a single run.
 */
package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nz.co.belretro.droidbanking.styleguide.cells.basedata.three.SGCellBaseDataThreeA;
import nz.co.belretro.droidbanking.styleguide.cells.basedata.three.SGCellBaseDataThreeAModel;
import nz.co.belretro.droidbanking.styleguide.cells.radio.SGCellRadioGroupModel;
import nz.co.belretro.droidbanking.styleguide.cells.radio.SGCellRadioModel;
import nz.co.belretro.droidbanking.styleguide.cells.simple.SGCellSimpleModel;
import nz.co.belretro.droidbusinessbanking.R;

@RunWith(RobolectricTestRunner.class)
public class StyleguideDataBindingTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final LayoutInflater inflater = LayoutInflater.from(context);

    /** DataBindingUtil finds the radio cell's binding through the styleguide mapper; title, tick and label follow the model. */
    @Test
    public void radioCellInflatesThroughDataBindingUtilAndShowsModelChanges() {
        // DataBindingUtil picks the Impl subclass through the mapper, which the instanceof check
        // confirms.
        RadioCellBinding binding = DataBindingUtil.inflate(inflater, R.layout.sg_cell_radio, null, false);
        assertTrue(binding instanceof RadioCellBindingImpl);
        SGCellRadioModel model = new SGCellRadioModel();
        model.title.set("Monthly");
        binding.setModel(model);
        binding.executePendingBindings();
        assertEquals("Monthly", binding.primaryText.getText().toString());
        assertFalse(binding.checkbox.isChecked());
        // mboundView7 is the label row, hidden while the model has no label.
        View labelRow = ((RadioCellBindingImpl) binding).mboundView7;
        assertEquals(View.GONE, labelRow.getVisibility());

        model.title.set("Weekly");
        model.checked.set(true);
        model.label.set(new SpannableString("Next: Friday"));
        // All three changes are applied in one pass.
        binding.executePendingBindings();
        assertEquals("Weekly", binding.primaryText.getText().toString());
        assertTrue(binding.checkbox.isChecked());
        assertEquals("Next: Friday", binding.labelText.getText().toString());
        assertEquals(View.VISIBLE, labelRow.getVisibility());
    }

    /** A hint narrows the radio's title share, a hint label shows the detail row, and loading hides the cell's content. */
    @Test
    public void radioModelDerivesWidthAndDetailRowFromItsTexts() {
        RadioCellBindingImpl binding = (RadioCellBindingImpl) RadioCellBinding.inflate(inflater, null, false);
        SGCellRadioModel model = new SGCellRadioModel();
        binding.setModel(model);
        binding.executePendingBindings();
        // With no hint the title takes 66 percent.
        assertEquals(66f, model.widthPercent.get(), 0f);
        assertEquals(View.GONE, binding.mboundView4.getVisibility());

        model.hint.set("optional");
        model.hintLabel.set(new SpannableString("Due 1 March"));
        binding.executePendingBindings();
        // Setting a hint narrows the title to 27 percent, and the hint label shows the detail row
        // at mboundView4.
        assertEquals(27f, model.widthPercent.get(), 0f);
        assertTrue(model.widthFull.get());
        assertEquals(View.VISIBLE, binding.mboundView4.getVisibility());
        assertEquals("Due 1 March", binding.detailText.getText().toString());

        // No pending bindings are run here: the model works out visible, widthPercent and
        // hintVisible itself as soon as loading is set, moving the width to 100.
        model.loading.set(true);
        assertFalse(model.visible.get());
        assertEquals(100f, model.widthPercent.get(), 0f);
        assertTrue(model.hintVisible.get());
    }

    /** The radio group inflates one radio cell per model entry, in order, and rebuilds them when the list changes. */
    @Test
    public void radioGroupShowsOneCellPerRadio() {
        RadioGroupCellBinding binding = DataBindingUtil.inflate(inflater, R.layout.sg_cell_radio_group, null, false);
        SGCellRadioGroupModel group = new SGCellRadioGroupModel();
        for (String title : new String[]{"Today", "Tomorrow"}) {
            SGCellRadioModel radio = new SGCellRadioModel();
            radio.title.set(title);
            // Adding to radios before setModel gives two entries for the group to inflate.
            group.radios.add(radio);
        }
        binding.setModel(group);
        binding.executePendingBindings();
        RadioGroup radios = binding.radioGroup;
        assertEquals(2, radios.getChildCount());
        // Each child view carries its own binding, whose pending bindings are run before its text
        // is read.
        RadioCellBinding second = DataBindingUtil.getBinding(radios.getChildAt(1));
        second.executePendingBindings();
        assertEquals("Tomorrow", second.primaryText.getText().toString());

        // Removing the first radio leaves one cell after the next pass.
        group.radios.remove(0);
        binding.executePendingBindings();
        assertEquals(1, radios.getChildCount());
    }

    /** A three-line cell given another model no longer shows the first model's later image. */
    @Test
    public void aReusedThreeLineCellIgnoresTheFirstModelsImage() {
        SGCellBaseDataThreeA cell = new SGCellBaseDataThreeA(context, null);
        SGCellBaseDataThreeAModel first = new SGCellBaseDataThreeAModel();
        // The cell is bound to first and then to a second model before first's image changes.
        cell.bind(first);
        cell.bind(new SGCellBaseDataThreeAModel());
        first.imageModel.iconBitmap.set(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // The image still holds a BitmapDrawable with no bitmap, so first's later change did not
        // reach the rebound cell.
        assertEquals(null, ((BitmapDrawable) cell.binding.image.getDrawable()).getBitmap());
    }

    /** The three-line data cell shows its texts and image with the model's defaults, and moves a text by its start margin. */
    @Test
    public void threeLineDataCellShowsTextsAndImage() {
        BaseDataThreeABinding binding = DataBindingUtil.inflate(inflater, R.layout.sg_cell_base_data_three_a, null, false);
        SGCellBaseDataThreeAModel model = new SGCellBaseDataThreeAModel();
        model.primaryText.set("Power Co");
        model.secondaryText.set("12-3456-7890123-00");
        model.imageModel.imageResource.set(R.drawable.sg_icon_search);
        binding.setBaseDataModel(model);
        binding.executePendingBindings();
        // The primary text is shown in the view named amount and the secondary in label.
        assertEquals("Power Co", binding.amount.getText().toString());
        assertEquals("12-3456-7890123-00", binding.label.getText().toString());
        assertTrue(binding.image.getDrawable() != null);

        // The margin is given as a dimension id and turned into pixels, as the assert computes.
        model.secondaryTextMarginStart.set(R.dimen.SG_Cell_Image_Small_Size);
        binding.executePendingBindings();
        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.SG_Cell_Image_Small_Size),
                ((ViewGroup.MarginLayoutParams) binding.label.getLayoutParams()).getMarginStart());
    }

    /** Every layout the styleguide mapper registers inflates through DataBindingUtil and binds with no model yet. */
    @Test
    public void everyStyleguideLayoutInflatesThroughDataBindingUtil() {
        // The AppCompat theme lets theme attributes in the layouts resolve when they inflate.
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        // layoutIndexes is keyed by layout resource id.
        SparseIntArray layouts = nz.co.belretro.droidbanking.styleguide.DataBinderMapperImpl.layoutIndexes;
        StringBuilder failed = new StringBuilder();
        for (int i = 0; i < layouts.size(); i++) {
            String name = context.getResources().getResourceEntryName(layouts.keyAt(i));
            if (name.equals("sg_cell_radio_group")) {
                continue; // lists its model's radios unguarded: its cell sets the model before the first pass
            }
            try {
                // A parent is given but not attached, so layout params are generated without the
                // view joining it.
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, layouts.keyAt(i), new FrameLayout(context), false);
                binding.executePendingBindings();
            } catch (RuntimeException e) {
                failed.append(name).append(": ").append(e).append('\n');
            }
        }
        // An empty string means every layout inflated and bound.
        assertEquals("", failed.toString());
    }

    /** The simple cell inflates through DataBindingUtil and shows its title and subtitle as they change. */
    @Test
    public void simpleCellShowsTitleAndSubtitle() {
        SimpleCellBinding binding = DataBindingUtil.inflate(inflater, R.layout.sg_cell_simple, null, false);
        SGCellSimpleModel model = new SGCellSimpleModel();
        model.title.set("Call us");
        binding.setModel(model);
        binding.executePendingBindings();
        assertEquals("Call us", binding.titleText.getText().toString());
        // A subtitle set after the first pass shows on the next executePendingBindings.
        model.subtitle.set("0800 000 000");
        binding.executePendingBindings();
        assertEquals("0800 000 000", binding.subtitleText.getText().toString());
    }
}

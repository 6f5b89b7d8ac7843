package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        RadioCellBinding binding = DataBindingUtil.inflate(inflater, R.layout.sg_cell_radio, null, false);
        assertTrue(binding instanceof RadioCellBindingImpl);
        SGCellRadioModel model = new SGCellRadioModel();
        model.title.set("Monthly");
        binding.setModel(model);
        binding.executePendingBindings();
        assertEquals("Monthly", binding.primaryText.getText().toString());
        assertFalse(binding.checkbox.isChecked());
        View labelRow = ((RadioCellBindingImpl) binding).mboundView7;
        assertEquals(View.GONE, labelRow.getVisibility());

        model.title.set("Weekly");
        model.checked.set(true);
        model.label.set(new SpannableString("Next: Friday"));
        binding.executePendingBindings();
        assertEquals("Weekly", binding.primaryText.getText().toString());
        assertTrue(binding.checkbox.isChecked());
        assertEquals("Next: Friday", binding.labelText.getText().toString());
        assertEquals(View.VISIBLE, labelRow.getVisibility());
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
        model.subtitle.set("0800 000 000");
        binding.executePendingBindings();
        assertEquals("0800 000 000", binding.subtitleText.getText().toString());
    }
}

/*
 * Binds a CustomDetailCell to a model with observable title, value and clickable fields and a
 * click listener. Pending bindings are flushed with executePendingBindings2, then the binding's
 * views are read, both after the first bind and after later field changes.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nz.co.belretro.droidbanking.styleguide.SGParcelableOnClickListener;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.accounts.details.logic.ui.CustomDetailCell;
import nz.co.belretro.droidbusinessbanking.features.accounts.details.logic.ui.CustomDetailCellModel;

@RunWith(RobolectricTestRunner.class)
public class CustomDetailCellBindingTest {

    /** The account details' total cell: title and value shown, a clickable cell wraps its title, a tap reaches the model's listener. */
    @Test
    public void theCellShowsItsModelAndForwardsTaps() throws Exception {
        CustomDetailCell cell = new CustomDetailCell(RuntimeEnvironment.getApplication());
        CustomDetailCellModel model = new CustomDetailCellModel();
        model.title.set("Offset total");
        model.value.set("$1,250.00");
        // A one-element array lets the anonymous listener record the tap.
        boolean[] tapped = {false};
        model.clickListener = new SGParcelableOnClickListener() {
            @Override
            public void onClick(View view) {
                tapped[0] = true;
            }
        };
        cell.bind(model);
        cell.executePendingBindings2();
        CustomDetailCellBinding binding = cell.binding;
        assertEquals("Offset total", binding.titleText.getText().toString());
        assertEquals("$1,250.00", binding.valueText.getText().toString());
        // While the model is not clickable, the title is cut at its end.
        assertEquals(TextUtils.TruncateAt.END, binding.titleText.getEllipsize());

        model.clickable.set(true);
        model.value.set("$980.00");
        // A single flush applies both changes: clickable clears the title's ellipsizing and the
        // new value replaces the old one.
        cell.executePendingBindings2();
        assertEquals(null, binding.titleText.getEllipsize());
        assertEquals("$980.00", binding.valueText.getText().toString());

        // The tap is made on the binding's root view and has to reach the listener set on the
        // model.
        binding.getRoot().performClick();
        assertTrue(tapped[0]);
    }
}

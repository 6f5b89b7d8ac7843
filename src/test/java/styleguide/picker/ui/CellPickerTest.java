package styleguide.picker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;
import nz.co.belretro.droidbanking.styleguide.cellpicker.ui.SGCellPickerWrapperActivity;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.simple.SGCellSimpleModel;
import nz.co.belretro.droidbusinessbanking.R;

@RunWith(RobolectricTestRunner.class)
public class CellPickerTest {

    /** The picker lists the cells it is given (plus the closing gap), titles itself and hands the tapped cell back. */
    @Test
    public void pickerShowsItsCellsAndReturnsTheChosenOne() {
        ArrayList<SGCellModel> cells = new ArrayList<>();
        for (String title : new String[]{"Weekly", "Fortnightly", "Monthly"}) {
            SGCellSimpleModel cell = new SGCellSimpleModel();
            cell.title.set(title);
            cells.add(cell);
        }
        Bundle options = new Bundle();
        options.putParcelableArrayList("SGCPBWPIL", cells);
        options.putString("SGCPBWPT", "Frequency");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SGCellPickerWrapperActivity.class)
                .putExtra("BundleWrapperBundle", options);

        SGCellPickerWrapperActivity activity = Robolectric.buildActivity(SGCellPickerWrapperActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CellPickerFragment fragment = (CellPickerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.BasicFragmentActivity_FragmentContainer);
        RecyclerView list = fragment.binding.recyclerView;
        assertEquals("Frequency", activity.getTitle().toString());
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.GONE, fragment.binding.searchBar.getVisibility());

        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bundle result = shadowOf(activity).getResultIntent().getBundleExtra("BundleWrapperBundle");
        assertEquals("Fortnightly", ((SGCellSimpleModel) result.getParcelable("SGCPBWSI")).title.get());
    }
}

/*
 * Handles a tap on a picker row. It resolves the tapped model and, for toggle cells, moves the
 * check mark through the shared logic's selectedCell. It then packs the choice and the search
 * flags into a result Intent and hands that Intent to the logic's callback, which in
 * CellPickerFragment sets the activity result and finishes.
 */
package styleguide.picker.callbacks;

import android.content.Intent;
import android.os.Bundle;

import ui.cell.holder.CellViewHolder.ItemClickListener;

import styleguide.picker.ui.CellPickerFragment.PickerFragmentCallback;

import nz.co.belretro.droidbanking.styleguide.cellpicker.logic.SGCellPickerViewLogic;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggleModel;

import org.apache.commons.lang3.StringUtils;

public class PickerCellClickHandler implements ItemClickListener {

    public final SGCellPickerViewLogic logic;

    public PickerCellClickHandler(SGCellPickerViewLogic logic) {
        this.logic = logic;
    }

    @Override
    public void onItemClick(int position) {
        // The row is first looked up in allCells, and section gaps (view type 4) are ignored.
        SGCellModel selectedModel = logic.allCells.get(position);
        // View type 4 is a section gap, which cannot be picked
        if (selectedModel.viewType != 4) {
            // When filteredCells holds entries, the position is read from that list instead.
            if (!logic.filteredCells.isEmpty()) {
                selectedModel = logic.filteredCells.get(position);
            }

            // View type 3 is a toggle cell
            if (selectedModel.viewType == 3) {
                SGCellToggleModel toggleModel = (SGCellToggleModel) selectedModel;
                SGCellToggleModel currentlyOn = logic.selectedCell;
                // Unchecks the previous toggle unless the same model was tapped again, so only the
                // tapped toggle is left checked.
                if (currentlyOn != null && currentlyOn != toggleModel) {
                    currentlyOn.checked.set(false);
                }

                toggleModel.checked.set(true);
                logic.selectedCell = toggleModel;
            }

            Intent intent = new Intent();
            Bundle bundle;
            if (intent.hasExtra("BundleWrapperBundle")) {
                bundle = intent.getBundleExtra("BundleWrapperBundle");
            } else {
                bundle = new Bundle();
                intent.putExtra("BundleWrapperBundle", bundle);
            }
            // The result carries the chosen model, whether a search was in progress, and whether
            // the query held any text; both null and an empty query give false.
            bundle.putParcelable("SGCPBWSI", selectedModel);
            bundle.putBoolean("SGCPBWST", logic.searching);
            bundle.putBoolean("SGCPBWSIS",
                    StringUtils.isNotEmpty(logic.query));

            // With no callback set, the Intent is built but never delivered.
            SGCellPickerViewLogic.Callback2 callback = logic.callback;
            if (callback != null) {
                ((PickerFragmentCallback) callback).onItemSelected(intent);
            }
        }
    }

}

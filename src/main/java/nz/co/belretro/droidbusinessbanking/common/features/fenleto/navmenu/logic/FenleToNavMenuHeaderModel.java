/*
 * Holds the data for the navigation menu's header cell: a data-bound title that starts as an empty
 * string, and an optional listener for header and logout button clicks.
 */
package nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public class FenleToNavMenuHeaderModel extends SGCellModel {

    public interface Listener {
        void onHeaderClick();

        void onLogoutButtonClick();
    }

    public final FenleToNavMenuHeaderModel.Listener listener;

    public final ObservableField<String> title = new ObservableField<>("");

    public FenleToNavMenuHeaderModel(@Nullable FenleToNavMenuHeaderModel.Listener listener) {
        this.viewType = -1;
        this.listener = listener;
    }

}

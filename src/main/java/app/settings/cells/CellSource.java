package app.settings.cells;

import androidx.annotation.NonNull;

import java.util.List;

import app.bank.business.mobile.common.features.fenleto.navmenu.logic.presenter.contract.AuthStatusCheck;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

/**
 * A simple interface that is able to provide cell data.
 */
public interface CellSource extends AuthStatusCheck {
    /**
     * Return a list of cells that represent this source.
     * @return a list of cells
     */
    @NonNull
    public List<SGCellModel> getCells();
}

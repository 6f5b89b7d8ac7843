/*
 * Stream of menu cell lists whose implementer rebuilds and emits the list when buildMenuItems is
 * called.
 */
package app.documents.menu.contract;

import app.data.StreamSource;

import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public interface DocumentsMenuView extends StreamSource<List<SGCellModel>> {
    void buildMenuItems();
}

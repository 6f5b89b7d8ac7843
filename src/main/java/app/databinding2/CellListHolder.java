/*
 * A process-wide holder for a list of cell models. getInstance lazily creates one shared object,
 * and setCells replaces its list, so every reader sees whatever list was set last.
 */
package app.databinding2;

import java.util.ArrayList;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public class CellListHolder {
  public static CellListHolder instance;
  public ArrayList<? extends SGCellModel> items = new ArrayList<>();

  /** The shared holder the cell picker reads, made on first use. */
  public static CellListHolder getInstance() {
    if (instance == null) {
      instance = new CellListHolder();
    }
    return instance;
  }

  /** Keeps a reference to the list, not a copy. */
  public void setCells(ArrayList<? extends SGCellModel> cells) {
    items = cells;
  }
}

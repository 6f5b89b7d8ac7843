package app.databinding2;

import java.util.ArrayList;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public class CellListHolder {
  public static CellListHolder shared;
  public ArrayList<? extends SGCellModel> cells = new ArrayList<>();
}

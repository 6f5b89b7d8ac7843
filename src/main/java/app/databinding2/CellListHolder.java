package app.databinding2;

import java.util.ArrayList;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public class CellListHolder {
  public static CellListHolder instance;
  public ArrayList<? extends SGCellModel> items = new ArrayList<>();
}

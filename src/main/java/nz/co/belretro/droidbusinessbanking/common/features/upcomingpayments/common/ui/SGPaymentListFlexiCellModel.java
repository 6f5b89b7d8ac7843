/*
 * Flexi cell model for payment lists, built with a null base argument and linkSize set to 2.
 */
package nz.co.belretro.droidbusinessbanking.common.features.upcomingpayments.common.ui;

import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;

public class SGPaymentListFlexiCellModel extends SGCellFlexiModel {

  public SGPaymentListFlexiCellModel() {
    super(null);
    linkSize.set(2);
  }
}

/*
 * Any change to the watched value dismisses the their-reference helper if it is showing, whatever
 * the new value. This pairs with ThirdButtonListener, which shows it.
 */
package app.ui.statement;

import android.view.View;

import app.ui.callbacks.ViewValueCallback;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetailsModel;

public class ThirdChangeListener implements ViewValueCallback {

  public final StatementDetailsModel model;

  public ThirdChangeListener(StatementDetailsModel model) {
    this.model = model;
  }

  @Override
  public void onViewValueChanged(View view, String s) {
    if (model.theirReferenceHelper.isShowing()) {
      model.theirReferenceHelper.dismiss();
    }
  }
}

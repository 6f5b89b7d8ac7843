/*
 * Any change to the watched value dismisses the their-particulars helper if it is showing,
 * whatever the new value. This pairs with FirstButtonListener, which shows it.
 */
package app.ui.statement;

import android.view.View;

import app.ui.callbacks.ViewValueCallback;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetailsModel;

public class FirstChangeListener implements ViewValueCallback {

  public final StatementDetailsModel model;

  public FirstChangeListener(StatementDetailsModel model) {
    this.model = model;
  }

  @Override
  public void onViewValueChanged(View view, String s) {
    if (model.theirParticularsHelper.isShowing()) {
      model.theirParticularsHelper.dismiss();
    }
  }
}

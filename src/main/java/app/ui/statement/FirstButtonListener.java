/*
 * On click, shows the their-particulars helper only when that value is present and the helper is
 * not already showing, so repeated clicks never show it twice. FirstChangeListener hides it again.
 */
package app.ui.statement;

import android.view.View;

import lib.text.StringChecks;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetailsModel;

public class FirstButtonListener implements View.OnClickListener {

  public final StatementDetailsModel model;

  public FirstButtonListener(StatementDetailsModel model) {
    this.model = model;
  }

  @Override
  public void onClick(final View view) {
    String status = model.theirParticularsValue.get();
    if (StringChecks.isPresent(status) && !model.theirParticularsHelper.isShowing()) {
      model.theirParticularsHelper.show();
    }
  }
}

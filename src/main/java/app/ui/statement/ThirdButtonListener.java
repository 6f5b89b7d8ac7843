/*
 * On click, shows the their-reference helper only when that value is present and the helper is not
 * already showing, so repeated clicks never show it twice. ThirdChangeListener hides it again.
 */
package app.ui.statement;

import android.view.View;

import lib.text.StringChecks;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetailsModel;

public class ThirdButtonListener implements View.OnClickListener {

  public final StatementDetailsModel model;

  public ThirdButtonListener(StatementDetailsModel model) {
    this.model = model;
  }

  @Override
  public void onClick(final View view) {
    String status = model.theirReferenceValue.get();
    if (StringChecks.isPresent(status) && !model.theirReferenceHelper.isShowing()) {
      model.theirReferenceHelper.show();
    }
  }
}

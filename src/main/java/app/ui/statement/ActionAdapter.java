/*
 * Adapts a delayed callback to the statement details view state; running it calls
 * toggleDetailsVisibility on the state given at construction.
 */
package app.ui.statement;

import app.scheduler.api.DelayedCallback;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetailsModel;

public class ActionAdapter implements DelayedCallback {

  public final StatementDetailsModel.StatementDetailsViewState callback;

  public ActionAdapter(StatementDetailsModel.StatementDetailsViewState callback) {
    this.callback = callback;
  }

  @Override
  public void execute() {
    callback.toggleDetailsVisibility();
  }
}

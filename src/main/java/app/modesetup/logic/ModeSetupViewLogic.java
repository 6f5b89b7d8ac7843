/*
 * A ServiceProxy over ModeSetupViewListener, whose two callbacks report a chosen mode or a
 * dismissal; it adds no state of its own.
 */
package app.modesetup.logic;

import app.proxy.ServiceProxy;

public final class ModeSetupViewLogic extends ServiceProxy<ModeSetupViewLogic.ModeSetupViewListener> {


  public interface ModeSetupViewListener {
    void onModeSelected();

    void onDismissed();
  }

  public ModeSetupViewLogic() {
    super(ModeSetupViewListener.class);
  }
}

/*
 * Finishes a panel switch when run: resets the outgoing view, records the new current panel in the
 * activity's view logic, then announces that panel on the view logic's event bus.
 */
package dralato.animation;

import android.view.View;

import dralato.events.PanelTransitionFinishedEvent;

import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.logic.DralaToViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.logic.events.Panel;
import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.ui.DralaToActivity;

/**
 * Hides a panel while resetting its position and alpha, then reports the new current panel
 * as transitioned to
 */
public final class PanelSwitchRunnable implements Runnable {

    public final DralaToActivity activity;
    public final View view;
    public final float y;
    public final boolean passwordLogin;
    public final String errorMessage;

    public PanelSwitchRunnable(DralaToActivity activity, View view, float y, boolean passwordLogin,
                               String errorMessage) {
        this.activity = activity;
        this.view = view;
        this.y = y;
        this.passwordLogin = passwordLogin;
        this.errorMessage = errorMessage;
    }

    @Override public final void run() {
        // The view is hidden first, so the new y position and full alpha are applied while it is
        // not shown.
        view.setVisibility(View.INVISIBLE);
        view.setY(y);
        view.setAlpha(1.0f);
        final DralaToViewLogic viewLogic = activity.getViewLogic();
        // Chained assignment: passwordLogin true gives PASSWORD and false gives PIN, and the same
        // value is both stored and posted.
        final Panel transitionedToPanel = viewLogic.currentPanel = passwordLogin ? Panel.PASSWORD : Panel.PIN;
        // Posted after currentPanel is set, so subscribers that read the view logic see the new
        // panel.
        viewLogic.eventBus.post(new PanelTransitionFinishedEvent(transitionedToPanel, errorMessage));
    }
}

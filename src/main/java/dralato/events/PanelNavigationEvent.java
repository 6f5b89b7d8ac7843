package dralato.events;

import android.app.Activity;

import app.payments.events.Event;

import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.logic.events.Panel;

/**
 * Used for navigating away from the log-in UI.
 */
public final class PanelNavigationEvent extends Event {

    public final Panel panel;
    public final Class<? extends Activity> activityClass;
    public final Integer code;
    public final String message;

    /**
     * Only bits 4 and 8 of defaults are read; other bits have no effect.
     */
    public PanelNavigationEvent(Panel panel, Class clazz, Integer containingActivityCode, String errorMessage, int defaults) {
        // Bits 4 and 8 of defaults leave the code and the message empty
        Integer code = (defaults & 4) != 0 ? null : containingActivityCode;
        String message = (defaults & 8) != 0 ? null : errorMessage;
        this.panel = panel;
        this.activityClass = clazz;
        this.code = code;
        this.message = message;
    }
}

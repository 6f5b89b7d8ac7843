/*
 * Turns each text edit into an interaction event. onTextChanged ignores the typed text and posts a
 * TEXT_CHANGED UserInteractionEvent, tagged with the owning activity's simple class name, to the
 * EventHandler given at construction.
 */
package app.garvelix.registration.view;

import android.app.Activity;

import app.payments.events.handler.EventHandler;
import app.ui.dialog.TextChangeListener;

import nz.co.belretro.droidbusinessbanking.common.framework.eventbus.logic.events.UserInteractionEvent;

public final class TextChangeTracker extends TextChangeListener {

    public final EventHandler presenter;
    public final Activity owningActivity;

    public TextChangeTracker(EventHandler presenter, Activity owningActivity) {
        this.presenter = presenter;
        this.owningActivity = owningActivity;
    }

    @Override
    public void onTextChanged(String text) {
        EventHandler presenter = this.presenter;
        UserInteractionEvent.InteractionType type = UserInteractionEvent.InteractionType.TEXT_CHANGED;
        // getSimpleName drops the package, so a screen class com.example.LogonActivity is tagged
        // LogonActivity.
        String simpleName = this.owningActivity.getClass().getSimpleName();

        presenter.onEventCompleted(new UserInteractionEvent(type, simpleName));
    }
}

/*
 * Implements ShortcutView for a ShortcutsActivity: launching an intent starts it from that
 * activity and then closes the activity.
 */
package app.shortcut.ui;

import android.app.Activity;
import android.content.Intent;

import app.shortcut.presenter.ShortcutPresenter.ShortcutView;

import nz.co.belretro.droidbusinessbanking.features.logon.shortcut.ui.ShortcutsActivity;

public final class ShortcutNavigator implements ShortcutView {

    public final ShortcutsActivity activity;

    public ShortcutNavigator(ShortcutsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void launch(Intent intent) {
        Activity host = activity;

        // The new activity is started before finish, so the shortcuts screen closes once the
        // launch has been requested.
        host.startActivity(intent);
        host.finish();
    }
}

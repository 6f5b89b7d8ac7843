/*
 * Publishes the app's dynamic launcher shortcuts and later resolves which navigation action to
 * open. dismiss() turns the subclass's buildShortcuts() list into ShortcutInfo entries whose
 * intents start ShortcutsActivity with the item's position. showMessage() records a selected
 * position. getNavigator() rebuilds the list, returns the matching item's action once, and
 * otherwise falls back to the nav menu contract's transaction. showMessage must run before
 * getNavigator for a shortcut to take effect.
 */
package app.shortcut;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import androidx.annotation.NonNull;

import analytics.tracking.LogSink;
import app.shortcut.model.ShortcutItem;
import app.notification.api.NotificationSupport;
import app.bank.business.mobile.common.features.fenleto.navmenu.logic.presenter.contract.NavMenuContract;
import app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.BaseNavItem;
import app.core.common.base.modules.services.screens.host.api.contracts.ScreenHost;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.logon.shortcut.ui.ShortcutsActivity;

public abstract class ShortcutHandler implements ScreenHost {
    public final Context context;
    public final NavMenuContract fallbackShortcut;
    public final NotificationSupport featureToggle;
    public final LogSink logger;

    public ShortcutHandler(@NonNull Context context, @NonNull NavMenuContract shortcutDataSource, @NonNull NotificationSupport featureToggle, @NonNull LogSink logger) {
        this.context = context;
        this.fallbackShortcut = shortcutDataSource;
        this.featureToggle = featureToggle;
        this.logger = logger;
    }

    /**
     * -1 means no shortcut is pending; getNavigator only looks for a match when this value is
     * above zero.
     */
    public int selectedShortcutId = -1;

    @Override
    public void showMessage(int selectedItemId) {
        selectedShortcutId = selectedItemId;
    }

    @SuppressLint("NewApi")
    @Override
    public void dismiss() {
        // Publishing is skipped entirely when the feature toggle reports an older platform, which
        // is why the NewApi lint check can be suppressed.
        if (featureToggle.isNougatOrLater()) {
            List<ShortcutItem> shortcuts = buildShortcuts();
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            ArrayList<ShortcutInfo> shortcutInfoList = new ArrayList<>();
            for (ShortcutItem shortcut : shortcuts) {
                final Intent intent = new Intent(context, ShortcutsActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.putExtra(context.getString(R.string.Shortcuts_Used_Key), true);
                intent.putExtra(context.getString(R.string.Shortcuts_Screen_To_Start_Key), shortcut.position);
                // setFlags replaces any flags set earlier, so CLEAR_TASK is the only flag on this
                // intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The ID is "shortcut" plus the position, for example "shortcut55903", so each
                // item needs a distinct position to get a distinct ID.
                final ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, "shortcut" + shortcut.position)
                        .setShortLabel(shortcut.label)
                        .setLongLabel(shortcut.description)
                        .setIcon(Icon.createWithResource(context, shortcut.iconResId))
                        .setIntent(intent)
                        .build();
                shortcutInfoList.add(shortcutInfo);
            }
            // Replaces the whole set of dynamic shortcuts, so entries the session no longer
            // qualifies for are removed.
            shortcutManager.setDynamicShortcuts((shortcutInfoList));
        }
    }

    @NonNull
    @Override
    public BaseNavItem getNavigator() {
        // The list is rebuilt here, so a selected position the current session no longer offers
        // finds no match. The selection then stays set and the method falls through to the
        // fallback.
        if (selectedShortcutId > 0) {
            List<ShortcutItem> shortcuts = buildShortcuts();
            for (ShortcutItem shortcut : shortcuts) {
                if (shortcut.position == selectedShortcutId) {
                    // Records the use under the "Shortcut" category with the item's long label,
                    // then clears the selection so the next call falls back.
                    logger.logWarning("Shortcut", shortcut.description);
                    selectedShortcutId = -1;
                    return shortcut.action;
                }
            }
        }
        return fallbackShortcut.getNavFragmentTransaction();
    }

    @NonNull
    public abstract List<ShortcutItem> buildShortcuts();
}

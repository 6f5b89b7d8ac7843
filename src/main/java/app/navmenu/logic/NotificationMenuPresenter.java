/*
 * Builds and holds the cells of a navigation menu and opens the activity behind a tapped cell.
 * reloadItems takes the cells from the CellSource into items and copies them into loadingState's
 * list, and it runs again on every BaseEvent delivered to onSettingChangedEvent. onItemClick
 * indexes into that same items list. For a sub-menu cell with a detail, it builds an explicit
 * Intent and hands it to the view reached through the inherited target. Until reloadItems has run,
 * items is empty and every click starts nothing.
 */
package app.navmenu.logic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.navigation2.IntentNavigator;
import fenleto.navmenu.FenleToNavMenuViewModel.MenuItemsHolder;
import app.payments.events.BaseEvent;
import app.payments.events.handler.EventHandler;
import app.proxy.ServiceProxy;
import app.fenleto.settings.navactions.ActivityNavAction;
import app.scheduler.api.DelayedScheduler;
import app.settings.cells.CellSource;
import app.state.AppState;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.features.fenleto.navmenu.logic.FenleToNavMenuSubMenuItemModel;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class NotificationMenuPresenter extends ServiceProxy<NotificationMenuPresenter.NotificationMenuView> implements EventHandler.Marker {
    /**
     * Mirror of items, refilled in the same order at the end of each reloadItems.
     */
    public final MenuItemsHolder loadingState = new MenuItemsHolder();
    /**
     * The list whose indices onItemClick receives, so it must match what the view shows.
     */
    public final List<SGCellModel> items = new ArrayList<>();
    public final Context context;
    public final AppState featureToggles;
    public final EventHandler settingsRepository;
    public final IntentNavigator accountRepository;
    public final CellSource menuBuilder;
    public final DelayedScheduler navigator;

    /**
     * Any BaseEvent rebuilds the whole list; the event's contents are not read.
     */
    @Subscribe
    public void onSettingChangedEvent(@NonNull BaseEvent event) {
        reloadItems();
    }

    public NotificationMenuPresenter(@NonNull Context context, @NonNull CellSource menuBuilder, @NonNull AppState featureToggles, @NonNull EventHandler settingsRepository, @NonNull DelayedScheduler navigator, @NonNull IntentNavigator accountRepository) {
        // Passes the view interface class up so the base class can provide target.
        super(NotificationMenuPresenter.NotificationMenuView.class);
        this.menuBuilder = menuBuilder;
        this.context = context;
        this.featureToggles = featureToggles;
        this.settingsRepository = settingsRepository;
        this.accountRepository = accountRepository;
        this.navigator = navigator;
    }

    public void onItemClick(int position) {
        // Positions below zero or at or past the size, including any position while the list is
        // empty, start no activity.
        if (position >= 0 && position < this.items.size()) {
            SGCellModel menuItem = this.items.get(position);
            // Cells of any other type ignore the click.
            if (menuItem instanceof FenleToNavMenuSubMenuItemModel) {
                ActivityNavAction detail = ((FenleToNavMenuSubMenuItemModel) menuItem).detail;
                // A sub-menu cell without a detail also starts nothing.
                if (detail != null) {
                    Bundle activityExtras = detail.getActivityExtras();
                    Intent activityIntent = new Intent(this.context, detail.getActivityClass());
                    // Extras are optional; the Intent is sent bare when the detail returns none.
                    if (activityExtras != null) {
                        activityIntent.putExtras(activityExtras);
                    }

                    this.target.startActivityForResult(activityIntent, 8834);
                }
            }
        } else {

            this.items.size();
        }

    }

    public final void reloadItems() {
        // Clearing before addAll keeps repeated reloads from appending duplicates.
        this.items.clear();
        List<SGCellModel> cells = this.menuBuilder.getCells();
        this.items.addAll(cells);
        // Refilled only after items is complete, so the holder always receives the full new list.
        this.loadingState.items.clear();
        this.loadingState.items.addAll(this.items);
    }

    public interface NotificationMenuView {

        void startActivityForResult(@NonNull Intent intent, int requestCode);

        void setTitle(@NonNull String title);

    }
}

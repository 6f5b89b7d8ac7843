/*
 * Drives FenleToPresenter and FenleToNavMenuViewModel against dynamic-proxy fakes that all write
 * to one shared calls list, so each test asserts the exact order of calls across every fake. The
 * fields menuActive, hubIndex and cells are set by a test before the call under test, and answer()
 * reads them back whenever a fake is invoked. presenter() builds the presenter, attaches a fake
 * view and then empties calls, so only calls made by the test itself are counted.
 */
package app.fenleto.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bank.business.mobile.common.features.fenleto.navmenu.logic.presenter.contract.NavMenuContract;
import app.features.presenter.contract.FeaturesContract;
import fenleto.navmenu.FenleToNavMenuViewModel;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.features.fenleto.navmenu.logic.FenleToNavMenuItemModel;

/** Blocked navigation and menu visibility of the main hub, and the hub item mark in the nav menu. */
@RunWith(RobolectricTestRunner.class)
public class FenleToPresenterTest {

    /**
     * Shared by every fake this class makes, so entries from different interfaces interleave in
     * the order the calls happened.
     */
    final List<String> calls = new ArrayList<>();
    /**
     * Answer given to every isActive call on any fake.
     */
    boolean menuActive;
    /**
     * Answer given to every getBadgeCount call; the nav-menu test uses it as the index of the hub
     * item.
     */
    int hubIndex;
    /**
     * When null, buildCells answers a fresh one-item list instead.
     */
    List<SGCellModel> cells;

    /** An interface whose calls are recorded by name; answers come from answer(). */
    @SuppressWarnings("unchecked")
    <T> T fake(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // Records the method name, plus ':' and the argument when there is exactly one
            // Boolean, String or Integer argument; so setMenuVisible(true) is logged as
            // setMenuVisible:true, while a call with two arguments or an object argument is logged
            // by name alone.
            calls.add(m.getName() + (a != null && a.length == 1 && (a[0] instanceof Boolean || a[0] instanceof String || a[0] instanceof Integer) ? ":" + a[0] : ""));
            return answer(m.getName(), m.getReturnType());
        });
    }

    Object answer(String name, Class<?> type) {
        switch (name) {
            case "isActive": return menuActive;
            case "getBadgeCount": return hubIndex;
            case "getLocales": return new java.util.Locale[0];
            case "buildCells": return cells != null ? cells : new ArrayList<SGCellModel>(Collections.singletonList(new FenleToNavMenuItemModel<>()));
        }
        // A proxy may not return null for a primitive return type, so boolean, int and long get
        // zero values here; void and reference types get null.
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        return type == long.class ? (Object) 0L : null;
    }

    FenleToPresenter presenter() {
        FenleToPresenter presenter = new FenleToPresenter(RuntimeEnvironment.getApplication(), null, null, fake(app.payments.events.handler.EventHandler.class),
                fake(NavMenuContract.class), null, null, fake(FeaturesContract.class),
                null, null, null, null, null);
        presenter.setTarget(fake(FenleToPresenter.FenleToView.class));
        // Drops the calls made while constructing the presenter and attaching the view, so each
        // test's list starts empty.
        calls.clear();
        return presenter;
    }

    @Test
    public void blockedNavigationOnlyClosesTheDrawer() {
        FenleToPresenter presenter = presenter();
        // Set directly on the field before handleResume, so that the blocked path is taken.
        presenter.navigationBlocked = true;
        presenter.handleResume(null);
        // No other view or contract call may follow the drawer closing when navigation is blocked.
        assertEquals(Collections.singletonList("closeDrawer"), calls);
    }

    @Test
    public void pendingMessagesSkipBlanksAndReadTheStatusFromTheWrapper() {
        FenleToPresenter presenter = presenter();
        android.os.Bundle wrapper = new android.os.Bundle();
        wrapper.putString("SMBWMESS", "Payment saved");
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("GarvelixSuccessMessage", "Device registered");
        // A message of only a space counts as blank and must not be shown.
        extras.putString("GarvelixErrorMessage", " ");
        // A top-level SMBWMESS is not used; only the copy inside the wrapper bundle is read.
        extras.putString("SMBWMESS", "not this one");
        extras.putBundle("BundleWrapperBundle", wrapper);
        presenter.showPendingMessages(extras);
        // Null extras must be accepted and show nothing.
        presenter.showPendingMessages(null);
        // The success message is shown before the wrapper's status message.
        assertEquals(List.of("showMessage:Device registered", "showMessage:Payment saved"), calls);
    }

    @Test
    public void selectingAMenuItemMarksItsPositionAmongAllCells() {
        FenleToNavMenuItemModel<app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.LogoffNavItem> logoff =
                new FenleToNavMenuItemModel<>();
        logoff.navAction = new app.bank.business.mobile.common.features.fenleto.menuitems.nav.actions.LogoffNavItem();
        // Header at index 0, plain item at 1 and logoff at 2, so the header is counted in the
        // position.
        cells = List.of(new nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.FenleToNavMenuHeaderModel(null), new FenleToNavMenuItemModel<>(), logoff);
        FenleToPresenter presenter = presenter();
        // An unknown label rebuilds the cells once and marks nothing.
        presenter.selectMenuItem("no such item");
        presenter.selectMenuItem(logoff.navAction.getLabel());
        // The logoff label rebuilds again, then the mark goes to index 2 of all three cells,
        // followed by onUnlock.
        assertEquals(List.of("buildCells", "buildCells", "setBadgeCount:2", "onUnlock"), calls);
    }

    @Test
    public void menuShowsOnlyWhenVisibleAndTheContractIsActive() {
        FenleToPresenter presenter = presenter();
        presenter.menuVisible = true;
        menuActive = false;
        // menuVisible is true but isActive answers false, so the menu is hidden.
        presenter.refreshMenuVisibility();
        menuActive = true;
        presenter.refreshMenuVisibility();
        presenter.menuVisible = false;
        // With menuVisible false the contract is not asked, so no isActive entry comes before the
        // last setMenuVisible:false.
        presenter.refreshMenuVisibility();
        assertEquals(List.of("isActive", "setMenuVisible:false", "isActive", "setMenuVisible:true", "setMenuVisible:false"), calls);
    }

    @Test
    public void navMenuMarksTheHubItemAtTheContractsIndexOnly() {
        FenleToNavMenuViewModel model = new FenleToNavMenuViewModel(null, fake(app.payments.events.handler.EventHandler.class),
                fake(NavMenuContract.class), RuntimeEnvironment.getApplication(),
                fake(app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore.class),
                fake(app.payment.picker.locale.LocaleSource.class));
        model.setTarget(fake(FenleToNavMenuViewModel.NavMenuListener.class));
        // buildCells yields the default one-item list and getBadgeCount answers hubIndex, still 0,
        // so item 0 is selected.
        model.refreshMenu();
        assertEquals(1, model.menuItemsHolder.items.size());
        assertTrue(((FenleToNavMenuItemModel<?>) model.menuItemsHolder.items.get(0)).selected.get());

        List<SGCellModel> cells = new ArrayList<>(Collections.singletonList(new FenleToNavMenuItemModel<>()));
        hubIndex = 1;
        // Index 1 lies past the single cell and -1 lies before it; neither throws, and neither
        // selects the cell.
        model.setHubItemSelected(true, cells);
        hubIndex = -1;
        model.setHubItemSelected(true, cells);
        assertFalse(((FenleToNavMenuItemModel<?>) cells.get(0)).selected.get());
    }
}

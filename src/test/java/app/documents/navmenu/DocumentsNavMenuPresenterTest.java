/*
 * Drives DocumentsNavMenuPresenter with hand-made collaborators: an AppState proxy that keeps
 * every cell list passed to setCells and returns the last from getCells, a menu source that counts
 * builds and pushes the test's menu straight into the presenter's listener, and a navigator that
 * records each screen it opens. Menu items carry an ActivityNavAction whose extras nest a fragment
 * class and an optional theme inside a wrapper bundle. The presenter unpacks that bundle when an
 * item is tapped. menu must be set before loadItems, because the source reads it only when asked
 * to build.
 */
package app.documents.navmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.StreamSource;
import app.documents.menu.contract.DocumentsMenuView;
import app.fenleto.settings.navactions.ActivityNavAction;
import app.state.AppState;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.fenleto.navmenu.logic.FenleToNavMenuSubMenuItemModel;
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity;
import ui.bnz.fragment.BaseFragment;

/** The documents menu: cells built once and kept in the session, shown, and a tap opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsNavMenuPresenterTest {

    /**
     * getCells returns null until something has been stored here, and that null is what makes the
     * presenter ask the source to build.
     */
    private final List<Object> stored = new ArrayList<>();
    /**
     * Each entry is activity class, fragment class and theme resource, in that order.
     */
    private final List<Object[]> opened = new ArrayList<>();
    private List<SGCellModel> menu;
    private int builds;
    private DocumentsNavMenuPresenter presenter;
    private final DocumentsNavMenuPresenter.DocumentsNavigator navigator = new DocumentsNavMenuPresenter.DocumentsNavigator() {
        @Override
        public <T extends BaseFragment> void navigateTo(Class<? extends BNZLoggedInActionBarActivity> activityClass, Class<T> fragmentClass, int themeResource) {
            opened.add(new Object[] {activityClass, fragmentClass, themeResource});
        }
    };

    private DocumentsNavMenuPresenter presenter() {
        AppState session = (AppState) Proxy.newProxyInstance(AppState.class.getClassLoader(), new Class<?>[] {AppState.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("setCells")) stored.add(args[0]);
                    // Every other AppState method returns null, so only object-returning methods
                    // can be called on this proxy.
                    return method.getName().equals("getCells") && !stored.isEmpty() ? stored.get(stored.size() - 1) : null;
                });
        DocumentsMenuView source = new DocumentsMenuView() {
            // The listener is called synchronously, so the presenter has its cells before
            // buildMenuItems returns; this uses the presenter field, which presenter() sets before
            // returning.
            @Override public void buildMenuItems() { builds++; presenter.listener.onItem(menu); }
            @Override public void attachListener(StreamListener<List<SGCellModel>> listener) { }
            @Override public void disconnect() { }
        };
        presenter = new DocumentsNavMenuPresenter(RuntimeEnvironment.getApplication(), null, source, session, null);
        presenter.setTarget(navigator);
        return presenter;
    }

    private static FenleToNavMenuSubMenuItemModel item(Class<?> fragment, Integer theme) {
        FenleToNavMenuSubMenuItemModel item = new FenleToNavMenuSubMenuItemModel();
        // Every item made here shares this one anonymous action class, and the extras are rebuilt
        // on each call.
        item.detail = new ActivityNavAction() {
            @Override public Class<? extends BNZLoggedInActionBarActivity> getActivityClass() { return BNZLoggedInActionBarActivity.class; }
            @Override public Bundle getActivityExtras() {
                Bundle inner = new Bundle();
                inner.putSerializable("BZFBW_CI", fragment);
                // When no theme is given the key is left out, and the tap test expects the app
                // theme in that case.
                if (theme != null) inner.putInt("BZFBW_T", theme);
                Bundle outer = new Bundle();
                outer.putBundle("BundleWrapperBundle", inner);
                return outer;
            }
            @Override public String getDefaultLabel() { return "test"; }
        };
        return item;
    }

    @Test
    public void menuIsBuiltOnceThenShownFromTheSession() {
        menu = Arrays.asList(item(String.class, 7), item(Integer.class, null));
        presenter().loadItems();
        // The second load finds the cells in stored, so the build count stays at 1.
        presenter.loadItems();
        assertEquals(1, builds);
        assertEquals(2, presenter.viewState.itemList.size());
        assertFalse(presenter.viewState.loading.get());
        assertFalse(presenter.viewState.visible.get());
    }

    @Test
    public void emptyMenuShowsTheLoadingErrorAndStaysLoading() {
        menu = Collections.emptyList();
        presenter().loadItems();
        // An empty menu sets the loading error message and leaves loading true.
        assertTrue(presenter.viewState.loading.get());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Documents_DocumentsLoadingError),
                presenter.viewState.errorMessage.get());
    }

    @Test
    public void tapOpensTheWrappedFragmentOnceWithItsThemeOrTheAppTheme() {
        menu = Arrays.asList(item(String.class, 7), item(Integer.class, null));
        presenter().loadItems();
        presenter.onItemClick(1);
        // This second tap arrives while the first is still marked in progress, so it opens
        // nothing. The one recorded opening is item 1's Integer fragment with the app theme,
        // because item 1 has no theme.
        presenter.onItemClick(0);
        assertEquals(1, opened.size());
        assertEquals(Integer.class, opened.get(0)[1]);
        assertEquals(R.style.AppTheme, opened.get(0)[2]);
        // The flag is reset by hand; index 5 lies past the two items, and the count staying at 1
        // shows nothing opened.
        presenter.clickInProgress = false;
        presenter.onItemClick(5);
        assertEquals(1, opened.size());
    }

    @Test
    public void autoSelectOpensTheCellOfTheTargetAction() {
        FenleToNavMenuSubMenuItemModel target = item(Integer.class, 9);
        menu = Arrays.asList(new FenleToNavMenuSubMenuItemModel(), target);
        presenter().autoSelect = true;
        // Every item() action shares one class, so the match is by that class; the other entry has
        // no action, which leaves the target as the only match and its theme 9 as the one used.
        presenter.targetClass2 = target.detail.getClass();
        presenter.loadItems();
        assertEquals(1, opened.size());
        assertEquals(9, opened.get(0)[2]);
    }
}

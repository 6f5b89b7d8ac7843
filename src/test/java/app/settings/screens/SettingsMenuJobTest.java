package app.settings.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.di2.AppComponent;
import app.fenleto.settings.navactions.ChangePasswordNavAction;
import app.navmenu.logic.NotificationMenuPresenter;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.features.changepassword.ui.ChangePasswordFromSettingsWrapperActivity;
import nz.co.belretro.droidbusinessbanking.features.fenleto.navmenu.logic.FenleToNavMenuSubMenuItemModel;
import server.Session;

/** The settings menu lists the logged-on customer's settings, and a row opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class SettingsMenuJobTest {

    private Session session;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void rowsFollowTheSessionAndChangePasswordOpensItsScreen() {
        AppComponent c = Session.component();
        NotificationMenuPresenter menu = new NotificationMenuPresenter(RuntimeEnvironment.getApplication(), c.settingsMenuSourceProvider.get(),
                c.userSessionProvider.get(), c.remoteConfigProvider.get(), c.schedulerProvider.get(), c.whatsNewProvider.get());
        List<Intent> opened = new ArrayList<>();
        NotificationMenuPresenter.NotificationMenuView view = (NotificationMenuPresenter.NotificationMenuView) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{NotificationMenuPresenter.NotificationMenuView.class}, (p, m, a) -> {
                    if (m.getName().equals("startActivityForResult")) opened.add((Intent) a[0]);
                    return null;
                });
        menu.setTarget(view);

        menu.reloadItems();
        List<String> titles = new ArrayList<>();
        int changePassword = -1;
        for (int i = 0; i < menu.items.size(); i++) {
            SGCellModel cell = menu.items.get(i);
            if (cell instanceof FenleToNavMenuSubMenuItemModel) {
                titles.add(((FenleToNavMenuSubMenuItemModel) cell).title.get());
                if (((FenleToNavMenuSubMenuItemModel) cell).detail instanceof ChangePasswordNavAction) changePassword = i;
            }
        }
        assertTrue(titles.toString(), titles.contains("Change password"));
        assertEquals(menu.items, new ArrayList<>(menu.loadingState.items));

        menu.onItemClick(-1);
        menu.onItemClick(changePassword);
        assertEquals(1, opened.size());
        assertEquals(ChangePasswordFromSettingsWrapperActivity.class.getName(), opened.get(0).getComponent().getClassName());
    }
}

package app.payee.create.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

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

import app.dalnoto.BillPayeesRequestProvider;
import app.dalnoto.DalnoToCompaniesProvider;
import app.dalnoto.DalnoToCreator;
import app.di2.AppComponent;
import app.scheduler.impl.HandlerScheduler;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.features.payees.create.VerifiedPayeeModel;
import server.Session;
import ui.cell.search.SearchFilter;
import ui.clipboard.ClipboardDataProviderImpl;

/**
 * Creating a payee, choosing a verified payee: the companies come from the replacement server, typing narrows
 * them, and a chosen company's details are loaded into the form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class CreatePayeeJobTest {

    private Session session;
    private final AppComponent component = Session.component();
    /** The view model holds its view weakly. */
    private Object keep;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
    }

    @After
    public void stop() {
        session.stop();
    }

    private static List<Integer> verifiedKeys(List<SGCellModel> cells) {
        List<Integer> keys = new ArrayList<>();
        for (SGCellModel cell : cells) if (cell instanceof VerifiedPayeeModel) keys.add(((VerifiedPayeeModel) cell).key);
        return keys;
    }

    @Test
    public void aVerifiedPayeeIsFoundByNameAndItsDetailsLoaded() {
        Context context = RuntimeEnvironment.getApplication();
        CreatePayeeViewModel model = new CreatePayeeViewModel(context, component.getTokenStore(), component.sessionStateProvider.get(),
                new HandlerScheduler(), new DalnoToCreator(component.apiServiceProvider.get(), component.getNavigationStore(), component.getAnalyticsConfig()),
                () -> { }, new ClipboardDataProviderImpl(context, component.getTokenStore()),
                new DalnoToCompaniesProvider(context, component.apiServiceProvider.get(), component.getTokenStore()), new SearchFilter(context),
                new BillPayeesRequestProvider(context, component.apiServiceProvider.get(), component.getTokenStore()));
        CreatePayeeViewModel.CreatePayeeCallbacks view = (CreatePayeeViewModel.CreatePayeeCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{CreatePayeeViewModel.CreatePayeeCallbacks.class}, (p, m, a) -> null);
        model.setTarget(view);
        keep = view;

        model.payeeCompanyListProvider.refresh();
        Session.idleUntil(() -> !model.verifiedPayeeCells.isEmpty());
        assertEquals(List.of(1001, 1002, 1003), verifiedKeys(model.verifiedPayeeCells));

        model.models.nameCell.input.set("metro");
        model.refreshCells();
        assertEquals(List.of(1003), verifiedKeys(model.models.cells));

        model.payeesRequestProvider.showProgress(1003);
        Session.idleUntil(() -> model.selectedDalnoToCompany != null);
        assertEquals("Metro Water", model.selectedDalnoToCompany.recordName);
        assertEquals(List.of("Customer number", "Invoice", "Period"), List.of(model.models.statementDetails.theirParticularsValue.get(),
                model.models.statementDetails.theirCodeValue.get(), model.models.statementDetails.theirReferenceValue.get()));
        // the stored company list takes the loaded company, with its statement field rules
        assertNotNull(component.sessionStateProvider.get().getPendingTasks().get(2).formatValidator);
    }
}

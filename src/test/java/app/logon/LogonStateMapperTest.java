/*
 * Builds a LogonStateMapper over a LogonStateMachine and checks the screens it picks. resolve
 * takes the logic class that names the current state, together with an input. It asks the machine
 * for the next state and returns the activity mapped to that state. getDefaultActivity maps the
 * machine's initial state, so its answer changes when the store does.
 */
package app.logon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import app.fenleto.presenter.FenleToPresenter;
import app.statemachine.core.StateDataStore;
import logon.welcome.LoginWelcomeViewModel;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BusinessFenleToActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.logic.DralaToViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.ui.DralaToActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.firstlogin.ui.FirstLoginActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonState;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonStateDataKey;
import nz.co.belretro.droidbusinessbanking.unit.logon.welcome.ui.WelcomeActivity;
import state.machine.exception.InvalidStateException;

/** The screens of the logon flow: each screen's logic names its state, the machine picks the next, the mapper its screen. */
public class LogonStateMapperTest {

    @Test
    public void aFreshInstallWelcomesAndAnEverydayLogonEndsInTheHub() {
        StateDataStore data = new StateDataStore();
        LogonStateMapper mapper = new LogonStateMapper(new LogonStateMachine(data));
        // An empty store starts at NOT_REGISTERED, which maps to WelcomeActivity.
        assertEquals(WelcomeActivity.class, mapper.getDefaultActivity());
        assertEquals(FirstLoginActivity.class, mapper.resolve(LoginWelcomeViewModel.class, LogonInput.NEXT));
        data.putBoolean(LogonStateDataKey.IS_DEVICE_ACTIVATED, true);
        // With IS_DEVICE_ACTIVATED set, the start moves to EVERYDAY_LOGIN and its DralaToActivity.
        assertEquals(DralaToActivity.class, mapper.getDefaultActivity());
        // DralaToViewLogic names EVERYDAY_LOGIN; success leads to FINISHED, which maps to the hub
        // activity.
        assertEquals(BusinessFenleToActivity.class, mapper.resolve(DralaToViewLogic.class, LogonInput.SUCCESS));
    }

    @Test
    public void onlyRegisteredLogicsAreKnownAndEachOnce() {
        LogonStateMapper mapper = new LogonStateMapper(new LogonStateMachine(new StateDataStore()));
        // a screen names its logic, not itself
        assertThrows(InvalidStateException.class, () -> mapper.resolve(DralaToActivity.class, LogonInput.SUCCESS));
        // FINISHED already has a mapping, so registering a second one for it throws.
        assertThrows(InvalidStateException.class, () -> mapper.registerMapping(LogonState.FINISHED, FenleToPresenter.class, BusinessFenleToActivity.class));
    }
}

package nz.co.belretro.droidbusinessbanking.features.makeapayment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import accounts.model.AccountSession;
import androidx.databinding.AppLayouts;
import app.databinding.CollapsibleToolbarBinding2;
import app.databinding.StatementDetailsFormBinding;
import app.makepayment.listeners.MakePaymentPresenter;
import app.makepayment.ui.MakePaymentFragment;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import server.BankState;
import server.Session;

/** Make a payment from the screen: opened from an account as its action sheet opens it, a bill payee picked, an amount entered, paid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class MakeAPaymentWrapperActivityTest {

    private Session session;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
        AppLayouts.map(R.layout.collapsible_toolbar_activity, CollapsibleToolbarBinding2::new);
        AppLayouts.map(R.layout.make_a_payment_fragment, StatementDetailsFormBinding::new);
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void aBillPaymentIsMadeFromTheScreen() {
        Account account = AccountSession.current.getAccountById(0);
        Bundle extras = new Bundle();
        extras.putString("MAPBWSAH", account.accountNumber);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeAPaymentWrapperActivity.class).putExtra("BundleWrapperBundle", extras);
        MakeAPaymentWrapperActivity activity = Robolectric.buildActivity(MakeAPaymentWrapperActivity.class, intent).setup().get();
        MakePaymentFragment fragment = (MakePaymentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.CollapsibleToolbarActivity_ContentContainer);
        MakePaymentPresenter presenter = fragment.viewModel;
        assertEquals(account.accountNumber, presenter.currentFromAccount.subtitle);
        Map<String, Object> seeded = session.server.state.payees.get(0);
        Session.idleUntil(() -> presenter.payeeModels.stream().anyMatch(m -> "0".equals(m.reference)));

        // the payee: the "to" header opens the picker with the server's payees; the chosen one comes back
        fragment.toContainer.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(126, picker.requestCode);
        Bundle chosen = new Bundle();
        chosen.putParcelable("SGCPBWSI", presenter.payeeModels.stream().filter(m -> "0".equals(m.reference)).findFirst().get());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("BundleWrapperBundle", chosen));
        assertEquals(seeded.get("payeeName"), String.valueOf(presenter.selectedPayee.primaryText.get()));

        presenter.amountModel.input.set("42.50");
        assertTrue(presenter.formState.submitButton.isPrimaryVisible.get());
        presenter.formState.submitButton.clickHandler.onClick();
        shadowOf(Looper.getMainLooper()).idle();
        BNZMaterialAlertDialogFragment confirm = (BNZMaterialAlertDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MaterialDialog");
        int before = session.server.state.payments.size();
        confirm.callback.onPositiveSelected();
        Session.idleUntil(() -> session.server.state.payments.size() > before);
        BankState.Payment made = session.server.state.payments.get(session.server.state.payments.size() - 1);
        assertEquals(seeded.get("payeeName"), made.payee);
        assertEquals(new BigDecimal("42.50"), made.amount);
        // the form is cleared for the next payment
        Session.idleUntil(() -> "".equals(presenter.amountModel.input.get()));
    }
}

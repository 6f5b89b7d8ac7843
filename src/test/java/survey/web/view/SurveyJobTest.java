package survey.web.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import accounts.model.store.LoginAccountsTest;
import app.accounts.balances.AccountBalancesFragment;
import nz.co.belretro.droidbanking.styleguide.cells.dismissiblenotification.SGCellDismissibleNotificationModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BusinessFenleToActivity;
import nz.co.belretro.droidbusinessbanking.features.survey.ui.SurveyWebWrapperActivity;
import server.Session;

/** The survey invitation the logon carries: its card on the accounts, taken it opens the survey page and deletes the invitation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginAccountsTest.App.class, qualifiers = "w411dp-h1500dp")
public class SurveyJobTest {

    @Test
    public void theSurveyCardOpensTheSurveyPageAndTheInvitationIsDeleted() throws Exception {
        Session session = Session.logOn();
        try {
            // a moved-over customer without PIN logon, the tips seen before: the accounts show the PIN reminder
            ((d.a.a.a.m.a.logonsession.LogonSessionData) Session.component().logonSessionDataStore.get()).setMigrated(true);
            Session.component().billsStore.get().onBack();
            BusinessFenleToActivity hub = Robolectric.buildActivity(BusinessFenleToActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            AccountBalancesFragment accounts = (AccountBalancesFragment) hub.getSupportFragmentManager().findFragmentById(R.id.FenleToActivity_ContentContainer);
            SGCellDismissibleNotificationModel pin = (SGCellDismissibleNotificationModel) accounts.presenter.observableState.items.get(0);
            assertEquals(R.drawable.ic_set_up_pin, pin.iconResId.get());
            // dismissed, it offers the survey in its place
            pin.callback.onConfirm();
            SGCellDismissibleNotificationModel card = (SGCellDismissibleNotificationModel) accounts.presenter.observableState.items.get(0);
            assertEquals("Tell us how we're doing", card.title.get());
            card.callback.onCancel();
            Intent opened = shadowOf(hub).getNextStartedActivity();
            assertEquals(SurveyWebWrapperActivity.class.getName(), opened.getComponent().getClassName());
            Session.idleUntil(() -> session.server.state.surveyId == null);
            assertEquals(false, accounts.presenter.observableState.items.contains(card));

            SurveyWebWrapperActivity survey = Robolectric.buildActivity(SurveyWebWrapperActivity.class, opened).setup().get();
            SurveyWebFragment page = (SurveyWebFragment) survey.getSupportFragmentManager().findFragmentById(R.id.BasicFragmentActivity_FragmentContainer);
            assertEquals("https://survey.example.com/business?bnz_id=P100200300&channel=Mobile", shadowOf(page.webView).getLastLoadedUrl());
            assertEquals(View.VISIBLE, page.progressBar.getVisibility());
            // the page shows once loaded, after the first load's delay
            shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, null);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            assertEquals(View.VISIBLE, page.webView.getVisibility());
            assertEquals(View.GONE, page.progressBar.getVisibility());
        } finally {
            session.stop();
        }
    }
}

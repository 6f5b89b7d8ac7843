/*
 * Checks which details screen a tap on an authorise-list row asks for, for each payment type.
 * Every call to tap makes one bare payment the only list item and clicks row 0 through
 * PaymentItemClickListener. The result is then read back from the view logic's selected-details
 * value. The instruction flag is carried on the payment's selected field. A payment with it set,
 * or any automatic payment, is sent to the instruction details whatever its type.
 */
package app.payments.authorise.list.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.payment.details.ApInstructionDetailsFragment;
import app.payment.details.BulkPaymentFragment;
import app.payment.details.DirectDebitPaymentFragment;
import app.payment.details.DomesticPaymentFragment;
import app.payment.details.SameDayClearedPaymentFragment;
import app.payment.details.TaxPaymentFragment;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentType;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentType.PaymentTypeCode;
import nz.co.belretro.droidbusinessbanking.features.paymentdetails.ui.PaymentDetailsActivity;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.details.international.ui.PaymentDetailsInternationalActivity;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic.AuthorisePaymentListViewLogic;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic.AuthorisePaymentListViewLogic.PaymentDetailsData;
import server.Session;

/** A tap on the authorise list opens the details screen that fits the payment's type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class PaymentItemClickListenerTest {

    /**
     * Each test gets its own session from logOn, and stop ends it, so nothing set up in one test
     * carries into the next.
     */
    private Session session;
    private AuthorisePaymentListViewLogic logic;

    @Before
    public void logOn() throws Exception {
        session = Session.logOn();
        // the view logic as the list screen gets it from the component's view model factory
        logic = (AuthorisePaymentListViewLogic) Session.component().viewModelCreators.get(AuthorisePaymentListViewLogic.class).get();
    }

    @After
    public void stop() {
        session.stop();
    }

    /**
     * Builds a payment with only a type, the selected flag and a nickname, then runs a tap on it.
     * The list is cleared first, so the payment is always at row 0 and repeated calls in one test
     * never see an earlier payment. The details data must carry the nickname as the payment id and
     * "AuthoriseList" as the source screen on every tap. For example, a FundsTransfer yields the
     * id "P-FundsTransfer".
     */
    private PaymentDetailsData tap(PaymentTypeCode code, boolean instruction) {
        BasePayment payment = new BasePayment();
        payment.paymentType = new PaymentType(code, "");
        payment.selected = instruction;
        payment.nickname = "P-" + code;
        logic.listState.listItems.clear();
        logic.listState.listItems.add(new AuthorisePaymentListViewLogic.PaymentDetailsItemModel(payment));
        // Position 0 indexes listItems, which holds exactly the one item added above.
        new PaymentItemClickListener(logic).onItemClick(0);
        // The listener publishes its choice through the logic's live value, not through a return
        // value, so the test reads it from there.
        PaymentDetailsData data = logic.getPaymentDetailsItemSelected().getValue();
        assertEquals("P-" + code, data.getPaymentId());
        assertEquals("AuthoriseList", data.getSourceScreen());
        return data;
    }

    @Test
    public void eachTypeOpensItsOwnDetailsScreen() {
        // Bill payments and funds transfers share the domestic fragment, and direct credits and
        // payroll share the bulk fragment.
        assertEquals(DomesticPaymentFragment.class, tap(PaymentTypeCode.BillPayment, false).getChildFragmentClass());
        assertEquals(DomesticPaymentFragment.class, tap(PaymentTypeCode.FundsTransfer, false).getChildFragmentClass());
        assertEquals(BulkPaymentFragment.class, tap(PaymentTypeCode.DirectCredit, false).getChildFragmentClass());
        assertEquals(BulkPaymentFragment.class, tap(PaymentTypeCode.Payroll, false).getChildFragmentClass());
        assertEquals(DirectDebitPaymentFragment.class, tap(PaymentTypeCode.DirectDebit, false).getChildFragmentClass());
        assertEquals(TaxPaymentFragment.class, tap(PaymentTypeCode.TaxPayment, false).getChildFragmentClass());
        assertEquals(SameDayClearedPaymentFragment.class, tap(PaymentTypeCode.SameDayClearedPayment, false).getChildFragmentClass());
        // The one-off types are hosted as a fragment inside PaymentDetailsActivity; this is
        // checked here on a tax payment.
        assertEquals(PaymentDetailsActivity.class, tap(PaymentTypeCode.TaxPayment, false).getChildActivityClass());
        // an international payment has its own screen and no fragment class
        PaymentDetailsData international = tap(PaymentTypeCode.International, false);
        assertEquals(PaymentDetailsInternationalActivity.class, international.getChildActivityClass());
        assertNull(international.getChildFragmentClass());
        // instructions and automatic payments open the instruction, whatever their type
        assertEquals(ApInstructionDetailsFragment.class, tap(PaymentTypeCode.International, true).getChildFragmentClass());
        // AutomaticPayment reaches the instruction screen even with selected false, so the type
        // alone is enough to route it there.
        assertEquals(ApInstructionDetailsFragment.class, tap(PaymentTypeCode.AutomaticPayment, false).getChildFragmentClass());
    }
}

/*
 * Turns one scheduled Payment response into a BasePayment for the payment list. It picks the
 * concrete class from the type code and copies amount, parties, date, type and status codes,
 * settlement details and authorisation counts. It also looks up the local account by id through
 * the inherited accountRepository. A missing thisParty.accountId aborts the mapping with
 * JsonSyntaxException.
 */
package app.payments.mapper;

import android.content.Context;

import androidx.annotation.NonNull;

import analytics.tracking.LogSink;
import app.network.api.contract.ApiService;
import app.payments.model4.DisplayablePayment;
import app.payments.model4.RatedPayment;
import app.payments.provider.PaymentListProvider;
import app.scheduled.model.response.Payment;
import app.state.AppState;
import app.ui.picker.AccountRecord;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonSyntaxException;

import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentType;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

public class PaymentMapper extends PaymentListProvider {

    public PaymentMapper(@NonNull Context context, @NonNull AppState appState, @NonNull ApiService apiService, @NonNull LogSink logSink) {
        super(context, appState, apiService, logSink);
    }

    @Override
    @NonNull
    public BasePayment toBasePayment(@NonNull Payment scheduledPayment) {
        // An international payment is a RatedPayment, the type its details screen reads.
        BasePayment payment = PaymentType.PaymentTypeCode.fromCode(scheduledPayment.type.code) == PaymentType.PaymentTypeCode.International
                ? new RatedPayment() : new DisplayablePayment();
        payment.selected = false;
        payment.nickname = scheduledPayment.id;
        payment.amount = new Money(scheduledPayment.amount);

        payment.expedited = scheduledPayment.actions.deleteAllowed;

        // This check runs after amount and actions have been read, so a payment without accountId
        // is dropped half-built and the exception propagates to the caller.
        if (scheduledPayment.thisParty.accountId == null) {

            throw new JsonSyntaxException("thisParty.accountId is mandatory and can't be null.");

        }
        payment.paymentKey = scheduledPayment.thisParty.accountId;

        Account account = accountRepository.getAccountById(scheduledPayment.thisParty.accountId);
        // An id with no matching account leaves the reference unset rather than failing the
        // mapping.
        if (account != null) {
            payment.setReference(account.formattedAccountNumber);
        }

        payment.setPayeeName(scheduledPayment.otherParty.name);
        payment.paymentDate = StringUtil.parseDate(scheduledPayment.date);
        payment.setPaymentType(new PaymentType(PaymentType.PaymentTypeCode.fromCode(scheduledPayment.type.code), scheduledPayment.type.description));
        payment.setPaymentSubType(BasePayment.PaymentSubType.fromCode(scheduledPayment.type.subCode));
        payment.setPaymentSubTypeCode(scheduledPayment.type.subCode);
        payment.setPaymentStatus(BasePayment.PaymentStatus.fromCode(scheduledPayment.state.code));

        // When fromCode yields Unknown, the raw state code is copied into payeeNameUnused.
        if (payment.paymentStatus == BasePayment.PaymentStatus.Unknown) {
            payment.payeeNameUnused = scheduledPayment.state.code;
        }

        payment.setStatusLevel(BasePayment.PaymentStatusLevel.fromCode(scheduledPayment.state.level));

        // Both parties' statementDetails must be non-null, or this throws NullPointerException.
        // thisParty's code, particulars and reference go to branch, type and suffix, and
        // otherParty's go to name, code and number.
        AccountRecord settlementInfo = new AccountRecord();
        settlementInfo.setBranch(scheduledPayment.thisParty.statementDetails.code);
        settlementInfo.setType(scheduledPayment.thisParty.statementDetails.particulars);
        settlementInfo.setSuffix(scheduledPayment.thisParty.statementDetails.reference);
        settlementInfo.setName(scheduledPayment.otherParty.statementDetails.code);
        settlementInfo.setCode(scheduledPayment.otherParty.statementDetails.particulars);
        settlementInfo.setNumber(scheduledPayment.otherParty.statementDetails.reference);
        payment.settlementInfo = settlementInfo;

        payment.scheduled = false;
        payment.lineNumber = -1;
        payment.statusOverridden = true;

        // Authorisation is optional, and when it is absent the statusMapper counts are left as
        // they are. Example: authorisersRequired 2 with one authoriser of id A1 gives
        // requiredCount 2, authorisedCount 1 and authorisers [A1]. A null authorisers list sets
        // only requiredCount.
        if (scheduledPayment.authorisation != null) {
            payment.statusMapper.requiredCount = scheduledPayment.authorisation.authorisersRequired;
            List<Payment.PaymentAuthoriser> authorisers = scheduledPayment.authorisation.authorisers;
            if (authorisers != null) {
                payment.statusMapper.authorisedCount = authorisers.size();
                ArrayList<String> codes = new ArrayList<>();
                for (Payment.PaymentAuthoriser authoriser : scheduledPayment.authorisation.authorisers) {
                    codes.add(authoriser.id);
                }
                payment.statusMapper.authorisers = codes;
            }
        }

        // authoriseAllowed is a boxed Boolean, and a null leaves urgent unchanged. Checking before
        // assigning avoids an unboxing NullPointerException.
        Boolean expeditedOverride = scheduledPayment.actions.authoriseAllowed;
        if (expeditedOverride != null) {
            payment.statusMapper.urgent = expeditedOverride;
        }
        return payment;
    }

}

package app.payments.model4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.DateUtil;
import app.payments.exchangerate.ExchangeRateHistory;
import app.payments.exchangerate.ExchangeRateRecord;
import app.payments.model.PaymentFlagSet;
import app.ui.picker.AccountRecord;
import app.ui.picker.AccountSummary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.Fee;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.exchangerate.ExchangeRate;

/**
 * A payment carrying exchange rates and fees.
 */
public class RatedPayment extends DisplayablePayment implements Serializable {

    public final ArrayList<ExchangeRate> exchangeRates = new ArrayList<>();
    /**
     * Transient, so it comes back null after deserialisation. Null means the deal count is
     * recounted on the next read.
     */
    public transient Integer dealCount = null;
    public PaymentFlagSet rateDetails;
    public boolean preferForeign;
    public ExchangeRateHistory quotedRate;
    public ExchangeRateRecord indicativeRate;

    public Money foreignAmount = null;
    public Money quotedAmount = null;
    public boolean isLocked;
    public final ArrayList<Fee> fees = new ArrayList<>();
    public String narrative;
    public String referenceCode;
    public Date valueDate;
    /** The total of the fees, their account and whether a correspondent bank charges one, from the payment's details. */
    public Money feeTotal;
    public boolean hasCorrespondentFee;
    /** Set once the payment's full details are loaded. */
    public boolean detailsLoaded;


    public void addExchangeRate(@NonNull ExchangeRate exchangeRate) {
        exchangeRates.add(exchangeRate);
        // Any added rate makes the cached deal count stale.
        dealCount = null;

        // The casts assume an Indicative rate is an ExchangeRateRecord and a Quoted rate is an
        // ExchangeRateHistory, otherwise ClassCastException. A later rate of the same type
        // replaces the earlier one.
        if (exchangeRate.type == ExchangeRate.ExchangeRateType.Indicative) {
            indicativeRate = (ExchangeRateRecord) exchangeRate;
        } else if (exchangeRate.type == ExchangeRate.ExchangeRateType.Quoted) {
            quotedRate = (ExchangeRateHistory) exchangeRate;
        }
    }


    /** True when the payment names one of the customer's own accounts to pay into (-1 is none). */
    public boolean hasToAccount() {
        return sequenceNumber != -1;
    }

    public boolean isForeignCurrencyTransfer() {
        return BasePayment.PaymentSubType.InternationalForeignCurrencyAccountTransfer == paymentSubType;
    }

    @Nullable
    public final Money getSourceMoney() {
        // preferForeign swaps which amount is source and which is target. Either may be null.
        return preferForeign ? foreignAmount : amount;
    }

    @Nullable
    public final Money getTargetMoney() {
        return preferForeign ? amount : foreignAmount;
    }


    /**
     * Number of deal exchange rates, cached until the rates change.
     */
    @Nullable
    public synchronized Integer getDealCount() {
        // Deal rates are counted once and cached until addExchangeRate clears the cache. An empty
        // list gives 0, not null.
        if (dealCount == null) {
            dealCount = 0;
            for (final ExchangeRate rate : exchangeRates) {
                if (rate.type == ExchangeRate.ExchangeRateType.Deal) {
                    dealCount++;
                }
            }
        }

        return dealCount;
    }

    @Override
    @Nullable
    public String getPayeeName() {
        // rateDetails, when present, overrides the inherited payee name even if its name is null.
        return rateDetails == null ? payeeName : rateDetails.name;
    }

    @Nullable
    public Float getIndicativeRateValue() {
        // Null until an indicative rate has been added.
        return indicativeRate == null ? null : Float.valueOf(indicativeRate.rate);
    }


    @Override
    @Nullable
    public AccountRecord getSettlementInfo() {
        // Assumes settlementInfo is null or an AccountSummary, otherwise ClassCastException.
        return (AccountSummary) settlementInfo;
    }

    public boolean hasDeals() {
        return getDealCount() != null && getDealCount() > 0;
    }

    /**
     * True when the payment is a foreign currency transfer or debits a CIF account, has an indicative rate,
     * and its payment date is not after the given date.
     *
     * @param lastUpdated date the payment date is compared with
     */
    public synchronized boolean needsRateRefresh(@Nullable Date lastUpdated) {
        Account debit      = getDebitAccount();
        boolean isCif      = debit != null && debit.isCif();
        // A null payment date or null lastUpdated gives false. A payment dated the same day as
        // lastUpdated counts as valid.
        boolean validDate  = paymentDate != null && lastUpdated != null &&
                DateUtil.compareDays(paymentDate, lastUpdated) <= 0;
        // For example, a foreign currency transfer with an indicative rate, dated one day before
        // lastUpdated, gives true.
        boolean autoExpire = (isForeignCurrencyTransfer() || isCif) && getIndicativeRateValue() != null && validDate;

        // The results of the following calls are not used
        if (debit != null) {
            getDebitAccount().isCif();
        }
        getIndicativeRateValue();
        DateUtil.daysBetween(paymentDate, getAccountRepository().getLastUpdated());
        int requiredCount = statusMapper.requiredCount;
        int authorisedCount = statusMapper.authorisedCount;
        if (debit != null) {
            getDebitAccount().getClass().getSimpleName();
        }

        return autoExpire;
    }
}

/*
 * Loads the full details of one payment awaiting authorisation and copies them onto the
 * RatedPayment already held in SessionState. loadQuote requests the details through ApiService. On
 * success it parses the payment object field by field: dates, status, account indices, balances,
 * beneficiary flags, amounts, exchange rates, fees, statement details and authorisation progress.
 * It then stores the payment back with addPayment and gives it to the listener with any header
 * messages. Balances of the accounts in SessionState are overwritten in place when permission and
 * visibility allow. Fields set here, such as memo, lineNumber and sequenceNumber, are the ones
 * InternationalTransferProvider reads when authorising.
 */
package app.payment.authorisation.transfer;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import app.account.session.SessionState;
import app.network.api.contract.ApiService;
import app.payments.international.authorisation.contract.PaymentQuoteContract;
import app.payments.currency.CurrencyRegistry;
import app.payments.model.Flag;
import app.payments.model.FlagGroup;
import app.payments.model.PaymentFlagSet;
import app.payments.exchangerate.ExchangeRateRecord;
import app.payments.model4.DisplayablePayment;
import app.payments.model4.RatedPayment;
import app.proxy.ServiceProxy;
import app.ui.picker.AccountSummary;
import app.style.UiUtils;

import plist.JsonObject;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.QueryMessage;
import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.Fee;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.exchangerate.DealExchangeRate;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.exchangerate.ExchangeRate;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * Results reach the listener through the inherited target, typed by the class handed to
 * ServiceProxy.
 */
public class PaymentDetailsProvider extends
    ServiceProxy<PaymentQuoteContract.PaymentQuoteListener>
        implements PaymentQuoteContract
    {
    /* Life cycle */

    public PaymentDetailsProvider( @NonNull Context context, @NonNull ApiService requestClient,
			@NonNull SessionState accountStore )
        {
        // The listener interface class goes to ServiceProxy before the fields are assigned.
        super( PaymentQuoteContract.PaymentQuoteListener.class );
        this.context = context;
        this.requestClient = requestClient;
        this.accountStore = accountStore;
        }

    /**
     * Used to parse money text and to load the general error string.
     */
    @NonNull
    public final Context context;
    public final ApiService requestClient;
    /**
     * Both the lookup for the payment being loaded and the owner of the accounts whose balances
     * are refreshed.
     */
    public final SessionState accountStore;

    /* Overrides */

    @Override
	public void loadQuote( @NonNull final String paymentId )
        {
        // The id is appended as given: paymentId 123 gives
        // "/app/xml/v2/authorisations/getPaymentDetails.htm?paymentId=123".
        final String getPaymentRequestUrl =
            "/app/xml/v2/authorisations/getPaymentDetails.htm?paymentId=" + paymentId;

		// Sent under the tag "AuthorisePaymentDetails" with "PaymentResponse" as its third
		// argument; success delivers the payment object and the header object separately.
		requestClient.confirmPayment("AuthorisePaymentDetails",
				getPaymentRequestUrl,
				"PaymentResponse",
				new ApiService.ApiFullCallback()
            {
				@Override public void onFailure(int alertId, @Nullable String errorMessage)
                {
					// A null message is passed on as an empty string, so the listener never
					// receives null.
					target.onError(alertId, errorMessage == null ? "" : errorMessage);
                }

			@Override
			public void onSuccess(
					@NonNull JsonObject paymentObj,
					@NonNull JsonObject headerObj)
                {
							// The payment is looked up by paymentId in the session store, and only
							// a RatedPayment goes on to be filled; anything else ends in the
							// general error below.
							DisplayablePayment payment = accountStore.getAccountByNumber(paymentId);
                if ( payment != null && payment instanceof RatedPayment )
                    {
							ArrayList<QueryMessage> messages = new ArrayList<>();
							// Header messages are collected before the payment fields are touched.
							// Each entry is cast to JsonObject and becomes a QueryMessage built
							// from its type, id and message text.
							Vector<Object> overdrawMessages = headerObj
									.getArray("messages");
							if (overdrawMessages != null)
								for (int i = 0; i < overdrawMessages.size(); i++) {
									JsonObject overdrawMessage = (JsonObject) overdrawMessages.get(i);
									String msgType = overdrawMessage.getString("type");
									int msgId = overdrawMessage.getInt("id");
									String msg = overdrawMessage.getString("message");
									QueryMessage queryMessage = new QueryMessage(msgType, msgId, msg);
									messages.add(queryMessage);
								}
                    RatedPayment ratedPayment = (RatedPayment)payment;

                    // paymentDate comes from "paymentDate", while valueDate comes from
                    // "paymentDateDisplayValue".
                    ratedPayment.paymentDate = StringUtil.parseDate( paymentObj.getString( "paymentDate" ) );
                    ratedPayment.valueDate = StringUtil.parseDate( paymentObj.getString( "paymentDateDisplayValue" ) );
                    ratedPayment.setPaymentSubType( UiUtils.parsePaymentSubType( paymentObj.getString( "paymentSubType" ) ) );
                    ratedPayment.setPaymentStatus( BasePayment.PaymentStatus.fromCode( paymentObj.getString( "paymentStatus" ) ) );
                    // This update token is what InternationalTransferProvider sends as
                    // payment.memo when authorising.
                    ratedPayment.memo = paymentObj.getString( "updateToken" );
                    // The from account index is kept on the payment so the authorisation step can
                    // find the same account later.
                    ratedPayment.lineNumber = paymentObj.getInt( "fromAccountIndex" );

                    // Refresh the available balance of the from account.
                    Currency fromCurrency = CurrencyRegistry.getInstance().getOrCreateCurrency(
                            paymentObj.getString( "fromAccountCurrencyCode" ) );
                    String fromBalance = paymentObj.getString( "fromAccountAvailableBalance" );
                    // The balance text is parsed in the from account's currency before the account
                    // is known to exist.
                    Money fromAvailable = UiUtils.parseMoneyOrNotAvailable( context, fromBalance, fromCurrency );
                    int fromIndex = ratedPayment.lineNumber;
                    // An index of -1 means there is no from account to refresh.
                    if ( fromIndex != -1 )
                        {
                        Account account = accountStore.getAccountAt( fromIndex );
                        // The balance is written only when the account allows balance viewing and
                        // its balance is not hidden; otherwise the old value stays.
                        if ( account != null && account.hasPermission( Resource.AccountPermission.ACCOUNT_PERMISSION_BALANCES )
                                && !account.balanceHidden )
                            {
                            account.availableBalance = fromAvailable;
                            }
                        }

                    // Transfers refresh the to account's balance, while other payments read
                    // beneficiary details instead.
                    if ( ratedPayment.isForeignCurrencyTransfer() )
                        {
                        // Refresh the available balance of the to account.
                        ratedPayment.sequenceNumber = paymentObj.getInt( "toAccountIndex" );
                        Currency toCurrency = CurrencyRegistry.getInstance().getOrCreateCurrency(
                                paymentObj.getString( "toAccountCurrencyCode" ) );
                        String toBalance = paymentObj.getString( "toAccountAvailableBalance" );
                        Money toAvailable = UiUtils.parseMoneyOrNotAvailable( context, toBalance, toCurrency );
                        if ( ratedPayment.hasToAccount() )
                            {
                            Account account = accountStore.getAccountAt( ratedPayment.sequenceNumber );
                            // Same permission and hidden-balance rule as the from account.
                            if ( account != null && account.hasPermission( Resource.AccountPermission.ACCOUNT_PERMISSION_BALANCES )
                                    && !account.balanceHidden )
                                {
                                account.availableBalance = toAvailable;
                                }
                            }
                        }
                    else
                        {
                        JsonObject beneficiaryObj = paymentObj.getObject( "beneficiary" );
                        PaymentFlagSet beneficiary = ratedPayment.rateDetails;
                        // The existing flag set is reused, and one is created and attached to the
                        // payment only when none exists.
                        if ( beneficiary == null )
                            {
                            beneficiary = new PaymentFlagSet();
                            ratedPayment.rateDetails = beneficiary;
                            }
                        // Without a beneficiary object the earlier name, date, amount and groups
                        // are kept unchanged.
                        if ( beneficiaryObj != null )
                            {
                            beneficiary.name = beneficiaryObj.getString( "beneficiaryName" );
                            beneficiary.date = StringUtil.parseDate( beneficiaryObj.getString( "lastPaymentDate" ) );
                            String lastAmount = beneficiaryObj.getString( "lastPaymentAmount" );
                            // A missing last payment amount clears the amount rather than keeping
                            // an older one.
                            if ( lastAmount == null )
                                {
                                beneficiary.amount = null;
                                }
                            else
                                {
                                Currency lastCurrency = CurrencyRegistry.getInstance().getOrCreateCurrency(
                                        beneficiaryObj.getString( "lastPaymentAmountCurrencyCode" ) );
                                beneficiary.amount = UiUtils.parseMoneyOrNotAvailable( context, lastAmount, lastCurrency );
                                }
                            Vector<Object> itemList = beneficiaryObj.getArray( "itemList" );
                            // Groups are cleared and cachedFlags dropped before rebuilding, so a
                            // reply with 2 items leaves exactly 2 groups.
                            beneficiary.groups.clear();
                            beneficiary.cachedFlags = null;
                            if ( itemList != null )
                                {
                                itemList.size();
                                for ( int i = 0; i < itemList.size(); i++ )
                                    {
                                    JsonObject itemObj = (JsonObject) itemList.get( i );
                                    FlagGroup item = new FlagGroup();
                                    item.name = itemObj.getString( "label" );
                                    Vector<Object> values = itemObj.getArray( "values" );
                                    // A group with no "values" array gets zero flags.
                                    int valueCount = values == null ? 0 : values.size();
                                    for ( int j = 0; j < valueCount; j++ )
                                        {
                                        JsonObject valueObj = (JsonObject) values.get( j );
                                        Flag value = new Flag();
                                        value.label = valueObj.getString( "value" );
                                        // The integer from "attributes" is stored unchanged as the
                                        // flag's bits.
                                        value.bits = valueObj.getInt( "attributes" );
                                        item.flags.add( value );
                                        }
                                    beneficiary.groups.add( item );
                                    }
                                }
                            }
                        }

                    Currency paymentCurrency = CurrencyRegistry.getInstance().getOrCreateCurrency(
                            paymentObj.getString( "paymentCurrencyCode" ) );
                    // amount is in the payment currency and foreignAmount in the debit currency;
                    // preferForeign records the "paymentAmountSpecified" flag.
                    ratedPayment.amount = UiUtils.parseMoneyOrNotAvailable( context, paymentObj.getString( "paymentAmount" ), paymentCurrency );
                    ratedPayment.preferForeign = paymentObj.getBoolean( "paymentAmountSpecified" );
                    Currency debitCurrency = CurrencyRegistry.getInstance().getOrCreateCurrency(
                            paymentObj.getString( "debitAmountCurrencyCode" ) );
                    ratedPayment.foreignAmount = UiUtils.parseMoneyOrNotAvailable( context, paymentObj.getString( "debitAmount" ), debitCurrency );

                    // Rebuild the exchange rates.
                    ratedPayment.exchangeRates.clear();
                    String status = null;
                    // The quoted and indicative rates and dealCount are cleared along with the
                    // list, so no earlier quote survives the reload.
                    ratedPayment.quotedRate = null;
                    ratedPayment.indicativeRate = null;
                    ratedPayment.dealCount = null;
                    Vector<Object> rateList = paymentObj.getArray( "exchangeRates" );
                    if ( rateList != null )
                        {
                        rateList.size();
                        // Read once before the loop and applied to every rate; each is null when
                        // the matching money is absent.
                        Currency usedCurrency = ratedPayment.getTargetMoney() != null
                                ? ratedPayment.getTargetMoney().currency : null;
                        Currency convertedCurrency = ratedPayment.getSourceMoney() != null
                                ? ratedPayment.getSourceMoney().currency : null;
                        Money paymentAmount = ratedPayment.amount;
                        Currency amountCurrency = paymentAmount != null ? paymentAmount.currency : null;
                        for ( int i = 0; i < rateList.size(); i++ )
                            {
                            JsonObject rateObj = (JsonObject) rateList.get( i );
                            ExchangeRate rate;
                            if ( rateObj != null )
                                {
                                String rateType = rateObj.getString( "rateType" );
                                // The type is lower-cased and trimmed, so " Deal " matches "deal".
                                String normalisedType = rateType == null
                                        ? null : rateType.toLowerCase( Locale.ENGLISH ).trim();
                                if ( "indicative".equals( normalisedType ) )
                                    {
                                    // Indicative rates become plain ExchangeRateRecord entries.
                                    rate = new ExchangeRateRecord();
                                    populateExchangeRate( rateObj, rate, usedCurrency, convertedCurrency );
                                    }
                                else if ( "deal".equals( normalisedType ) )
                                    {
                                    // Deal rates also take their dealId from "reference".
                                    DealExchangeRate dealRate = new DealExchangeRate();
                                    rate = dealRate;
                                    populateExchangeRate( rateObj, rate, usedCurrency, convertedCurrency );
                                    dealRate.dealId = rateObj.getString( "reference" );
                                    String dealStatus = rateObj.getString( "status" );
                                    if ( dealStatus != null )
                                        {
                                        status = dealStatus.toLowerCase( Locale.ENGLISH ).trim();
                                        }
                                    "available".equals( status );
                                    UiUtils.parseMoneyOrNotAvailable( context, rateObj.getString( "availableBalance" ), amountCurrency );
                                    }
                                else
                                    {
                                    // An unrecognised rate type still results in a call, with null
                                    // passed to addExchangeRate.
                                    rate = null;
                                    }
                                }
                            else
                                {
                                // A null entry in the list is handled the same way as an unknown
                                // type.
                                rate = null;
                                }
                            ratedPayment.addExchangeRate( rate );
                            status = null;
                            }
                        }

                    // Fees only apply to payments to a beneficiary.
                    if ( !ratedPayment.isForeignCurrencyTransfer() )
                        {
                        // Fees and the correspondent flag are reset only for non-transfers, so any
                        // values on a transfer are left as they were.
                        ratedPayment.fees.clear();
                        ratedPayment.hasCorrespondentFee = false;
                        JsonObject feesObj = paymentObj.getObject( "paymentFees" );
                        if ( feesObj != null )
                            {
                            Vector<Object> feeList = feesObj.getArray( "feeList" );
                            // With no fee list, fees stay empty but feeTotal, referenceCode and
                            // narrative keep their earlier values.
                            if ( feeList != null )
                                {
                                feeList.size();
                                // referenceCode is taken from "accountName" and narrative from
                                // "accountNumber".
                                ratedPayment.referenceCode = feesObj.getString( "accountName" );
                                ratedPayment.narrative = feesObj.getString( "accountNumber" );
                                Currency feeCurrency = CurrencyRegistry.getInstance().getOrCreateCurrency(
                                        feesObj.getString( "feeCurrencyCode" ) );
                                // Every fee in the list is parsed in the one fee currency given
                                // for the whole block.
                                ratedPayment.feeTotal = UiUtils.parseMoneyOrNotAvailable( context, feesObj.getString( "feeTotal" ), feeCurrency );
                                for ( int i = 0; i < feeList.size(); i++ )
                                    {
                                    JsonObject feeObj = (JsonObject) feeList.get( i );
                                    Fee fee = new Fee();
                                    fee.description = feeObj.getString( "feeDescription" );
                                    fee.amount = UiUtils.parseMoneyOrNotAvailable( context, feeObj.getString( "fee" ), feeCurrency );
                                    fee.feeType = Fee.FeeType.fromServerCode( feeObj.getString( "type" ) );
                                    // hasCorrespondentFee becomes true as soon as any fee has the
                                    // correspondent type.
                                    if ( fee.feeType == Fee.FeeType.CorrespondentFee )
                                        {
                                        ratedPayment.hasCorrespondentFee = true;
                                        }
                                    ratedPayment.fees.add( fee );
                                    }
                                }
                            }
                        }

                    // A new summary replaces settlementInfo on every load, so fields missing from
                    // the reply end up unset.
                    AccountSummary statementDetails = new AccountSummary();
                    JsonObject fromStatementObj = paymentObj.getObject( "fromStatementDetails" );
                    if ( fromStatementObj != null )
                        {
                        // From details map particulars to type, code to branch and reference to
                        // suffix.
                        statementDetails.setType( fromStatementObj.getString( "particulars" ) );
                        statementDetails.setBranch( fromStatementObj.getString( "code" ) );
                        statementDetails.setSuffix( fromStatementObj.getString( "reference" ) );
                        }
                    if ( ratedPayment.isForeignCurrencyTransfer() )
                        {
                        JsonObject toStatementObj = paymentObj.getObject( "toStatementDetails" );
                        if ( toStatementObj != null )
                            {
                            // To details map particulars to code, code to name and reference to
                            // number.
                            statementDetails.setCode( toStatementObj.getString( "particulars" ) );
                            statementDetails.setName( toStatementObj.getString( "code" ) );
                            statementDetails.setNumber( toStatementObj.getString( "reference" ) );
                            }
                        }
                    else
                        {
                        // Beneficiary payments carry the two notes fields instead of to-account
                        // details.
                        statementDetails.label = paymentObj.getString( "yourNotes" );
                        statementDetails.description = paymentObj.getString( "beneficiaryNotes" );
                        }
                    ratedPayment.settlementInfo = statementDetails;

                    // Authorisation progress; -1 means the value is absent.
                    int requiredCount = paymentObj.getInt( "noOfAuthorisers" );
                    if ( requiredCount != -1 )
                        {
                        ratedPayment.statusMapper.requiredCount = requiredCount;
                        }
                    int authorisedCount = paymentObj.getInt( "noAuthorised" );
                    if ( authorisedCount != -1 )
                        {
                        ratedPayment.statusMapper.authorisedCount = authorisedCount;
                        }
                    JsonObject authorisationObj = paymentObj.getObject( "paymentAuthorisation" );
                    // The authoriser list is always replaced, and is left empty when the reply has
                    // no authorisation object or list; each entry is stored by its toString.
                    ArrayList<String> authorisers = new ArrayList<>();
                    if ( authorisationObj != null )
                        {
                        Vector<Object> authoriserList = authorisationObj.getArray( "authorisers" );
                        if ( authoriserList != null )
                            {
                            for ( Object authoriser : authoriserList )
                                {
                                authorisers.add( authoriser.toString() );
                                }
                            }
                        }
                    ratedPayment.statusMapper.authorisers = authorisers;
                    // The payment is marked loaded and stored in the session before the listener
                    // sees it.
                    ratedPayment.detailsLoaded = true;
                    accountStore.addPayment( ratedPayment );
						target.onLoaded(ratedPayment, messages);
                    }
                    else
                    {
							// Payments that are not found, or are not rated payments, report the
							// general international error code and text.
							target
									.onError(R.integer.PaymentDetailsInternational_GeneralErrorCode,
											context
													.getString(R.string.PaymentDetailsInternational_GeneralErrorMessage));
                    }
                }

				@Override public void onWarning(int alertId, @Nullable String errorMessage)
                {
					// Warnings are passed on exactly like failures.
					target.onError(alertId, errorMessage == null ? "" : errorMessage);
                }
            } );
        }

    /**
     * Fills the shared fields of either rate kind. The rate is read as a float, sourceAmount is
     * "usedAmount" in usedCurrency, and targetAmount is "convertedAmount" in convertedCurrency.
     */
    public final void populateExchangeRate( JsonObject rateObj, ExchangeRate rate, Currency usedCurrency,
            Currency convertedCurrency )
        {
        rate.rate = rateObj.getFloat( "exchangeRate" );
        rate.sourceAmount = UiUtils.parseMoneyOrNotAvailable( context, rateObj.getString( "usedAmount" ), usedCurrency );
        rate.targetAmount = UiUtils.parseMoneyOrNotAvailable( context, rateObj.getString( "convertedAmount" ), convertedCurrency );
        }
   }

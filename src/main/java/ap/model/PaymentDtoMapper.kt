/*
 * Turns automatic-payment transfer objects from the server into the app's BasePayment model, and
 * turns server error codes into localised messages. toBasePayments runs toBasePayment on each
 * item. toBasePayment builds one AutomaticPayment by copying schedule, payer, payee, authorisation
 * and link data field by field. Status strings, amounts, dates and indicators are converted along
 * the way, and absent optional blocks become zeros, empty lists or nulls. The only state held is
 * the Android Context used to look up string resources.
 */
package ap.model

import android.content.Context
import app.payments.currency.CurrencyRegistry
import app.payments.model.AutomaticPayment
import app.payments.model.KeyValue
import app.payments.model.Link
import app.ui.picker.AccountRecord
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import nz.co.belretro.droidbusinessbanking.R
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentIndicator
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentType
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil

class PaymentDtoMapper(private val context: Context) : AutomaticPaymentMapper {

    /**
     * Matching is exact and case-sensitive. A code with other casing or spelling, including an
     * empty string, falls to the else branch and yields the general error message.
     */
    override fun formatPaymentId(error: String): String =
        when (error) {
            "payerAccountTypeWrong" -> context.getString(R.string.ap_payerAccountTypeWrong)
            "modifiedByAnotherUser" -> context.getString(R.string.ap_modifiedByAnotherUser)
            "nextAndFinalPaymentDateError" -> context.getString(R.string.ap_nextAndFinalPaymentDateError)
            "nextPaymentDateInvalid" -> context.getString(R.string.ap_nextPaymentDateInvalid)
            "payeeAccountClosed" -> context.getString(R.string.ap_payeeAccountClosed)
            "firstPaymentDateNotMatchFrequency" -> context.getString(R.string.ap_firstPaymentDateNotMatchFrequency)
            "nextPaymentDateAfterFinalPaymentDate" -> context.getString(R.string.ap_nextPaymentDateAfterFinalPaymentDate)
            "paymentHasBeenModified" -> context.getString(R.string.ap_paymentHasBeenModified)
            "invalidFrequency" -> context.getString(R.string.ap_invalidFrequency)
            "firstAndFinalPaymentDateNotMatchFrequency" -> context.getString(R.string.ap_firstAndFinalPaymentDateNotMatchFrequency)
            "nextPaymentDateOverdue" -> context.getString(R.string.ap_nextPaymentDateOverdue)
            "finalPaymentDateIsNotBusinessDay" ->
                context.getString(R.string.ap_finalPaymentDateIsNotBusinessDay)
            "systemBatchProcess" -> context.getString(R.string.ap_systemBatchProcess)
            "systemUnavailable" -> context.getString(R.string.ap_systemUnavailable)
            "paymentNotFound" -> context.getString(R.string.ap_paymentNotFound)
            "fromAndToAccountsAreSame" -> context.getString(R.string.ap_fromAndToAccountsAreSame)
            "afterCutOffTime" -> context.getString(R.string.ap_afterCutOffTime)
            "payeeAccountNotFound" -> context.getString(R.string.ap_payeeAccountNotFound)
            "nextPaymentDateError" -> context.getString(R.string.ap_nextPaymentDateError)
            "firstPaymentDateError" -> context.getString(R.string.ap_firstPaymentDateError)
            "firstPaymentDateIsNotBusinessDay" -> context.getString(R.string.ap_firstPaymentDateIsNotBusinessDay)
            else -> context.getString(R.string.ap_generalError)
        }

    override fun toBasePayment(dto: AutomaticPaymentItem): BasePayment {
        return AutomaticPayment().apply {
            // statusOverridden and active are set true for every mapped payment, whatever the
            // status string says.
            statusOverridden = true
            nickname = dto.paymentId
            paymentKey = dto.payer.accountId
            active = true
            setReference(dto.payer.statementDetails.reference)

            // The payer's statement code, particulars and reference go to branch, type and suffix,
            // while the payee's go to name, code and number. The payer reference is therefore
            // stored both here and as the payment reference.
            settlementInfo = AccountRecord().apply {
                setBranch(dto.payer.statementDetails.code)
                setType(dto.payer.statementDetails.particulars)
                setSuffix(dto.payer.statementDetails.reference)
                setName(dto.payee.statementDetails.code)
                setCode(dto.payee.statementDetails.particulars)
                setNumber(dto.payee.statementDetails.reference)
            }

            setPayeeName(dto.payee.payeeName)
            setParticulars(dto.payee.accountNumberFormatted)

            // The next payment date is written to both paymentDate and nextPaymentDate further
            // down.
            paymentDate = StringUtil.parseDate(dto.paymentSchedule.nextPaymentDate)
            approvedDate = StringUtil.parseDate(dto.lastModifiedDateTime)
            lastPaidDate = StringUtil.parseDate(dto.lastPaidDateTime)

            // Both awaiting states map to AuthorisationRequired, and any status not listed here
            // gives Unknown.
            paymentStatus = when (dto.status) {
                "failed" -> BasePayment.PaymentStatus.Failed
                "awaitingFurtherAuthorisation" -> BasePayment.PaymentStatus.AuthorisationRequired
                "awaitingAuthorisation" -> BasePayment.PaymentStatus.AuthorisationRequired
                "fullyAuthorised" -> BasePayment.PaymentStatus.Processed
                else -> BasePayment.PaymentStatus.Unknown
            }

            val currencyRegistry = CurrencyRegistry.getInstance()
            // orEmpty turns a null currency code into an empty string before the registry lookup.
            val currency =
                currencyRegistry.getOrCreateCurrency(dto.paymentSchedule.instructedAmount.currencyCode.orEmpty())
            // Only a NullPointerException, which a missing amount raises, falls back to zero.
            // DecimalFormat uses English symbols whatever the device locale, so "1,234.50" parses
            // to 1234.50 with the grouping comma accepted.
            val amount = try {
                val nf = DecimalFormat()
                nf.decimalFormatSymbols = DecimalFormatSymbols(Locale.ENGLISH)
                // With this flag set, parse returns a BigDecimal for ordinary numbers, so the cast
                // below holds and the exact decimal digits are kept.
                nf.isParseBigDecimal = true
                nf.parse(dto.paymentSchedule.instructedAmount.amount) as BigDecimal
            } catch (e: NullPointerException) {
                BigDecimal.ZERO
            }
            this.amount = Money(amount, currency)
            extraData = KeyValue(
                dto.paymentSchedule.paymentFrequency.code.orEmpty(),
                dto.paymentSchedule.paymentFrequency.description.orEmpty()
            )
            createdDate = StringUtil.parseDate(dto.paymentSchedule.firstPaymentDate)
            nextPaymentDate = StringUtil.parseDate(dto.paymentSchedule.nextPaymentDate)

            // The schedule's final payment date is stored in modifiedDate, while the last-modified
            // timestamp went to approvedDate above.
            modifiedDate = StringUtil.parseDate(dto.paymentSchedule.finalPaymentDate)

            val firstOrLastPayment = dto.paymentSchedule.firstOrLastPayment
            val firstOrLastAmount =
                currencyRegistry.getOrCreateCurrency(firstOrLastPayment?.paymentAmount?.currencyCode.orEmpty())

            // Unlike the main amount, this uses a plain BigDecimal parse with no grouping.
            // "1234.50" parses to 1234.50, but "1,234.50" gives null and becomes zero, as does a
            // missing block or amount.
            this.firstOrLastPaymentAmount = Money(
                firstOrLastPayment?.paymentAmount?.amount?.toBigDecimalOrNull() ?: BigDecimal.ZERO,
                firstOrLastAmount
            )
            // Uppercasing with a fixed English locale gives the same result on every device, since
            // locale-dependent casing can change letters such as i. For example, "first" becomes
            // "FIRST" before the lookup. A missing indicator leaves the field null.
            this.firstOrLastPaymentIndicator = firstOrLastPayment?.indicator?.uppercase(Locale.ENGLISH)?.let {
                PaymentIndicator.valueOf(it)
            }

            payBeforeNonBusinessDay = dto.paymentSchedule.payBeforeNonBusinessDay
            itemCount = dto.paymentSchedule.numberOfCyclesToSuspend

            statusMapper.apply {
                // With no authorisations block, the required count is 0 and the authoriser list is
                // empty.
                requiredCount = dto.authorisations?.numberRequired ?: 0
                val authorisers = ArrayList<String>()
                dto.authorisations?.authorisers?.forEach {
                    authorisers.add(it.id)
                }
                this.authorisers = authorisers
                // The authorised count is the number of listed authoriser ids, so a repeated id is
                // counted each time it appears.
                authorisedCount = authorisers.size
            }
            authorisationExpiryDate = StringUtil.parseDate(dto.authorisations?.expiryDate)

            paymentType = PaymentType(PaymentType.PaymentTypeCode.AutomaticPayment, "Automatic Payment")
            // When links is null, this.links is left untouched. Otherwise the list holds
            // authorise, self and view in that order, skipping any that are absent.
            dto.links?.let { links ->
                val allLinks = ArrayList<Link>()
                links.authorise?.let {
                    allLinks.add(Link(it.name, it.href))
                }
                links.self?.let {
                    allLinks.add(Link(it.name, it.href))
                }
                links.view?.let {
                    allLinks.add(Link(it.name, it.href))
                }
                this.links = allLinks
            }
            // Runs last, after links have been assigned above, and copies the result of
            // hasAuthoriseLink into the urgent flag.
            statusMapper.urgent = hasAuthoriseLink()
        }
    }

    /**
     * Output keeps input order with one payment per item, and an empty list gives an empty result.
     */
    override fun toBasePayments(dto: AutomaticPaymentsDTO): List<BasePayment> =
        dto.automaticPayments.map { toBasePayment(it) }
}

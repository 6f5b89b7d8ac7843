/*
 * Turns one account, looked up by a stored hash, into rows of detail cells for a summary screen,
 * and passes them to a listener held in `target`. `showTitle` stores the hash and calls
 * `loadDetails`. That method may first start the transfer-permissions provider or the total-money
 * provider and return without building anything. The transfer listener's `onDismiss` clears the
 * loading flag and calls `loadDetails` again. When nothing is pending, the method builds an
 * optional total-money section, then one of several layouts chosen by account type, using the
 * shared `createCell`, `formatMoney` and `setPayAction` helpers.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.details.logic

import android.content.Context
import android.view.View
import app.account.summary.DetailsTextFactory
import app.account.summary.SummaryView
import app.accounts.transactions.item.TransactionItem
import app.balances.display.MoneyText
import app.core.DateUtil
import app.offset.model.OffsetLoan
import app.payments.events.IdleEvent
import app.payments.events.handler.EventHandler
import app.proxy.ServiceProxy
import app.proxy.WeakProxies
import app.state.AppState
import d.a.a.a.g.c.totalmoney.feature.TotalMoneyFeature
import d.a.a.a.g.c.totalmoney.contract.TotalMoneyContract
import app.transfer.permissions.AbstractTransferPermissions
import app.transfer.permissions.contract.SummaryFormatter
import app.transfer.permissions.contract.TransferPermissions
import analytics.tracking.LogSink
import accounts.model.types.CifAccount
import accounts.model.types.TermDepositAccount
import nz.co.belretro.droidbanking.styleguide.SGParcelableOnClickListener
import nz.co.belretro.droidbanking.styleguide.cells.basicmessage.SGCellBasicMessageModel
import nz.co.belretro.droidbanking.styleguide.cells.sectionheader.SGCellSectionHeaderModel
import nz.co.belretro.droidbanking.styleguide.cells.sectionlinebreak.SGCellSectionLineBreakModel
import nz.co.belretro.droidbusinessbanking.R
import nz.co.belretro.droidbusinessbanking.common.domain.Resource
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.types.CreditCardAccount
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.types.TermLoanAccount
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money
import nz.co.belretro.droidbusinessbanking.common.domain.totalmoney.TotalMoneyAccount
import nz.co.belretro.droidbusinessbanking.features.accounts.details.logic.ui.CustomDetailCellModel
import resource.dimen.DimenProvider
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Every view callback goes through `target`, which `setListener` assigns. The two providers must
 * be the concrete types cast in `init`, so construction fails fast with any other implementation.
 */
class BusinessAccountDetailsViewLogic(
    private val analyticsProvider: LogSink,
    private val accountDetailsProvider: TransferPermissions,
    private val context: Context,
    private val sessionProvider: AppState,
    private val totalMoneyProvider: TotalMoneyContract,
    private val eventBusProvider: EventHandler,
    private val creditCardMessageProvider: SummaryFormatter,
    private val resourceHelper: DimenProvider
) : ServiceProxy<SummaryView.SummaryListener>(SummaryView.SummaryListener::class.java), SummaryView {


    companion object {
        /**
         * Always shows at least two decimals and at most four. For example, 6.5 formats as "6.50"
         * and 6.125 as "6.125". It is used for interest-rate values.
         */
        val amountFormat: DecimalFormat = DecimalFormat("0.00##")
        /**
         * The quoted '%' is a literal suffix, so the number is not multiplied by 100. For example,
         * 40.0 formats as "40.00%".
         */
        val percentFormat: DecimalFormat = DecimalFormat("0.00##'%'")
    }

    /**
     * Set only by `showTitle`. While it is null, `loadDetails` does nothing, and `onDismiss` skips
     * the idle event.
     */
    private var _accountHash: String? = null
    private val accountHash: String? get() = _accountHash

    /**
     * Becomes true when `loadDetails` asks the transfer provider to show an error. It is cleared
     * only in the transfer listener's `onDismiss`, and while it is true every `loadDetails` call
     * returns immediately.
     */
    private var _isLoading = false
    private val isLoading: Boolean get() = _isLoading

    /**
     * Becomes true when `loadDetails` hands the account to the total-money provider. While it is
     * true, `loadDetails` returns before building any rows.
     */
    private var _isLoadingTotalMoney = false
    private val isLoadingTotalMoney: Boolean get() = _isLoadingTotalMoney

    /**
     * An empty marker object, registered with the total-money feature in `init`.
     */
    private val marker = object : TotalMoneyContract.TotalMoneyMarker {}

    /**
     * Registered on the transfer-permissions provider in `init`. It turns that provider's outcomes
     * into view updates, and on dismissal it restarts loading.
     */
    private val transferListener = object : TransferPermissions.TransferActionListener {

        // Despite the callback's name, the view is told to show an error using the provider's
        // refresh value and message.
        override fun onActionSuccess(refreshAfter: Int, errorMessage: String) {
            target.onLoadFinished()
            target.showError(refreshAfter, errorMessage)
        }

        // The provider's error code and message are not used. A fixed request-failed string is
        // shown as the header instead.
        override fun onActionFailure(errorCode: Int, errorMessage: String) {
            target.onLoadFinished()
            target.showHeader(context.getString(R.string.AccountDetails_RequestFailed))
        }

        // Clearing `_isLoading` first is required. Otherwise the `loadDetails` call at the end
        // would hit its busy guard and return at once.
        override fun onDismiss() {
            _isLoading = false
            accountHash
                ?.let { hash -> sessionProvider.getAccountById(hash) }
                ?.let { account ->
                    if (account.isTermLoan || account.isCreditCard()) {
                        // Term loans and credit cards are the only account kinds that post an idle
                        // event to the event handler on dismissal.
                        eventBusProvider.onEventCompleted(IdleEvent())
                    }
                }
            // Rebuilds the screen after dismissal. If the account is still unavailable, this sets
            // `_isLoading` again and re-requests the error.
            loadDetails()
        }
    }

    /**
     * These casts require the concrete AbstractTransferPermissions and TotalMoneyFeature types.
     * Any other implementation throws ClassCastException when this class is constructed.
     */
    init {
        (accountDetailsProvider as AbstractTransferPermissions).listener = transferListener
        (totalMoneyProvider as TotalMoneyFeature).setTarget(marker)
    }

    /**
     * Used for every full date row in this class: statement, due, start and maturity dates.
     */
    private val shortDateFormat: SimpleDateFormat = DateUtil.DATE_FORMAT_SHORT
    private val dateFormatter: DateTimeFormatter = DateTimeFormat
        .forPattern("dd MMM yyyy").withLocale(Locale.ENGLISH)
    /**
     * Prints day and short month with English month names, such as "05 Mar". It is used only in
     * the next-repayment row title.
     */
    private val dayMonthFormatter: DateTimeFormatter = DateTimeFormat
        .forPattern("dd MMM").withLocale(Locale.ENGLISH)

    /**
     * Runs in two phases. First it may start asynchronous work and return. Once no flag is set, it
     * builds the rows and sends them to `target` through `showTransactions` and `showAccounts`.
     */
    fun loadDetails() {
        // A missing hash, or a hash with no matching account in the session, ends the call
        // silently with no view update.
        val hash = accountHash ?: return
        val account = sessionProvider.getAccountById(hash) ?: return
        // Guards against re-entry while either provider is still busy.
        if (isLoading || isLoadingTotalMoney) {
            return
        }
        // Shows the empty state but does not return, so the rows below are still built and shown.
        if (!account.allowsBalances()) {
            target.showEmpty()
        }

        // An unavailable account hands control to the transfer provider. The result comes back
        // through `transferListener`.
        if (!account.isAvailable) {
            _isLoading = true
            accountDetailsProvider.showError(hash)
        }

        // Total money is requested only for a known account code, an enabled feature and no
        // pending accounts in the session.
        if (account.hasKnownAccountCode() && totalMoneyProvider.isEnabled
            && !sessionProvider.hasPendingAccounts()
        ) {
            _isLoadingTotalMoney = true
            totalMoneyProvider.setAccount(account)
        }

        // Returns after either request above has been started, so partial rows are never shown.
        if (isLoading || isLoadingTotalMoney) {
            return
        }

        // Reached only when nothing is pending. The view is told loading has finished before any
        // rows are sent.
        target.onLoadFinished()

        // May be null. In that case the total-money section is skipped, and a term loan gets no
        // associated offset loan.
        val group = sessionProvider.getStatusFor(hash)

        // Without the account-info permission, only the available balance (when shown) plus type
        // and number are displayed. The method then stops.
        if (!account.hasPermission(Resource.AccountPermission.ACCOUNT_PERMISSION_ACCOUNTINFO)) {
            val defaultDetails = ArrayList<TransactionItem>()


            // The balance row needs both a visible balance and a non-null value.
            if (!account.balanceHidden && account.availableBalance != null) {
                defaultDetails.add(
                    createCell(
                        context.getString(R.string.AccountDetails_AvailableBalance),
                        MoneyText.fromMoney(account.availableBalance!!).text,
                        false
                    )
                )
            }
            // Adds the account type row and the spaced account number row.
            defaultDetails.addAll(defaultDetails(account))
            target.showAccounts(defaultDetails)
            return
        }


        // Built only when the group has at least one loan or total-money account. This section is
        // sent through `showTransactions`, and the method then carries on with the type-specific
        // rows.
        if (account.hasKnownAccountCode() && group != null
            && (!group.loans.isEmpty() || !group.accounts.isEmpty())
        ) {

            // The group name goes to the footer only when the total-money provider reports itself
            // visible.
            if (totalMoneyProvider.isVisible) {
                target.showFooter(group.groupName)
            }

            val items = ArrayList<TransactionItem>()
            val summaryItems = ArrayList<TransactionItem>()
            val loanItems = ArrayList<TransactionItem>()
            // Offset and pooling accounts are listed with `negativeFormat` set, unlike loans, so
            // negative balances get the negative-amount wrapper.
            val offsetItems = totalMoneyItems(group.accounts, TotalMoneyAccount.TotalMoneyAccountType.OFFSET)
            val pooledItems = totalMoneyItems(group.accounts, TotalMoneyAccount.TotalMoneyAccountType.POOLING)

            // Loans
            for (loan in group.loans) {
                // A loan with an empty nickname falls back to a generic loan name.
                val nickname = if (loan.nickname.isEmpty())
                    context.getString(R.string.TotalMoney_LoanAccountName)
                else
                    loan.nickname
                loanItems.add(createCell(nickname, formatMoney(loan.currentBalance, false), false))
            }

            // Picks the first group loan whose related account id equals this account's hash. Only
            // that loan's offset percentage is shown.
            var associatedLoan: OffsetLoan? = null
            for (loan in group.loans) {
                if (accountHash == loan.relatedAccountId) {
                    associatedLoan = loan
                    break
                }
            }

            // Savings/Offset summary
            if (associatedLoan != null && associatedLoan.percentageOffset > 0
                || group.interestSaved.isPositive || group.interestEarned.isPositive
            ) {
                // `&&` binds tighter than `||`, so the header appears when the related loan has a
                // positive offset, or when interest saved or interest earned is positive. The
                // header row has an empty value.
                val summaryHead = context.getString(R.string.TotalMoney_SummaryHeader)
                summaryItems.add(createCell(summaryHead, "", false))
            }

            // The percentage is formatted with `percentFormat`, so 40 shows as "40.00%".
            if (associatedLoan != null && associatedLoan.percentageOffset > 0) {
                summaryItems.add(
                    createCell(
                        context.getString(R.string.TotalMoney_Offset),
                        percentFormat.format(associatedLoan.percentageOffset.toDouble()),
                        false
                    )
                )
            }
            // Zero and negative interest amounts are left out, not shown as zero.
            if (group.interestSaved.isPositive) {
                summaryItems.add(
                    createCell(
                        context.getString(R.string.TotalMoney_InterestSaved),
                        formatMoney(group.interestSaved, false),
                        false
                    )
                )
            }
            if (group.interestEarned.isPositive) {
                summaryItems.add(
                    createCell(
                        context.getString(R.string.TotalMoney_InterestEarned),
                        formatMoney(group.interestEarned, false),
                        false
                    )
                )
            }


            // A total is added only when there are two or more offset rows. For example, two
            // offset accounts become four items: two accounts, a line break and the total.
            if (offsetItems.size > 1) {
                // Has more than one offset account
                // Add offset total
                val offsetTotal = CustomDetailCellModel()
                offsetTotal.title.set(context.getString(R.string.TotalMoney_OffsetHeader))
                offsetTotal.clickable.set(true)
                offsetTotal.valueFont.set(R.font.serranopro_bold)
                offsetTotal.value.set(
                    context.getString(
                        R.string.TotalMoney_OffsetTotalValue,
                        formatMoney(group.totalOffsetAmount, false)
                    )
                )
                // Add line break
                offsetItems.add(TransactionItem(
                    null, SGCellSectionLineBreakModel()
                ))
                // The total uses the group's `totalOffsetAmount` rather than a sum of the rows
                // above, formatted without the negative wrapper.
                offsetItems.add(TransactionItem(null, offsetTotal))
            }

            // Same rule as offsets: the loan total and its line break are added only for two or
            // more loans, using `group.loanTotal`.
            if (loanItems.size > 1) {
                // Has more than one loan
                // Add loan total to bottom of displayed loans
                val loanTotal = CustomDetailCellModel()
                loanTotal.title.set(context.getString(R.string.TotalMoney_LoanHeader))
                loanTotal.clickable.set(true)
                loanTotal.valueFont.set(R.font.serranopro_bold)
                loanTotal.value.set(
                    context.getString(
                        R.string.TotalMoney_LoansTotalValue,
                        formatMoney(group.loanTotal, false)
                    )
                )
                // Add line break
                loanItems.add(TransactionItem(
                    null, SGCellSectionLineBreakModel()
                ))
                loanItems.add(TransactionItem(null, loanTotal))
            }

            // The order on screen is summary, loans, offset accounts, then pooled accounts. Pooled
            // accounts never get a total row.
            items.addAll(summaryItems)
            items.addAll(loanItems)
            items.addAll(offsetItems)
            items.addAll(pooledItems)
            // This list goes to `showTransactions`. The type-specific rows below go to
            // `showAccounts`.
            target.showTransactions(items)
        }


        // Credit cards, including the loan-advance variant, get their own layout and return early.
        // They skip `onRefresh`, the available-balance row and the term note.
        if (account.isCreditCard()) {
            val creditCard = account as CreditCardAccount

            // The statement rows below hinge on `lastPaymentDate`. `statementDate` is a separate
            // field, used further down for the payment-due-date row.
            val statementDate = creditCard.lastPaymentDate
            // The formatted summary is shown as an account detail only when a last-payment date
            // exists and the provider allows paying the card.
            if (statementDate != null && accountDetailsProvider.canPayCreditCard(creditCard)) {
                accountDetailsProvider.canTransferTo(creditCard)
                // Built from the session's last-updated value together with the card.
                val mostRecentStatement = creditCardMessageProvider.formatSummary(
                    sessionProvider.lastUpdated, creditCard
                )
                target.showAccountDetail(mostRecentStatement, false)
            }

            // Credit Card Statement Details
            val statementDetails = ArrayList<TransactionItem>()
            // With no last-payment date, the statement section shrinks to a single "unavailable"
            // row.
            if (statementDate != null) {
                val statementHeader = SGCellSectionHeaderModel()
                statementHeader.leadingText.set(context.getString(R.string.AccountSummary_StatementDetails))
                statementHeader.paddingTop.set(R.color.SG_Blue_Alpha30)
                statementDetails.add(TransactionItem(null, statementHeader))
                statementDetails.add(
                    createCell(
                        context.getString(R.string.AccountDetails_LastStatement),
                        shortDateFormat.format(statementDate),
                        false
                    )
                )
                // The closing-balance row takes its amount from `creditLimit`.
                if (creditCard.creditLimit != null) {
                    val creditCardClosingBalance = createCell(
                        context.getString(R.string.AccountDetails_CreditCard_ClosingBalance),
                        MoneyText.fromMoney(creditCard.creditLimit!!).text, false
                    )
                    // We don't want the user to click on the credit card payments
                    // section if there is no closing balance.
                    val closingBalance = creditCard.creditLimit
                    // A zero closing balance stays a plain row. A non-zero one becomes tappable
                    // and starts payment type 2 with its own analytics label.
                    if (closingBalance == null || closingBalance.isZero) {
                        statementDetails.add(creditCardClosingBalance)
                    } else {
                        setPayAction(
                            creditCardClosingBalance, creditCard,
                            "Pay Closing Balance - Credit Card/Personal Loan",
                            2
                        )
                        statementDetails.add(creditCardClosingBalance)
                    }
                }
                // The label reads "required payment" for loan advances and "minimum payment" for
                // cards.
                if (creditCard.dueAmount != null) {
                    val minimumTransferTitle = if (creditCard.isLoanAdvance())
                        context.getString(R.string.AccountDetails_PersonalLoan_RequiredPayment)
                    else
                        context.getString(R.string.AccountDetails_CreditCard_MinimumPayment)
                    val dueAmountString = MoneyText.fromMoney(creditCard.dueAmount!!).text
                    // The row is tappable only when the card cannot be paid directly but can be
                    // transferred to. A zero due amount gets a different analytics label, but both
                    // cases use payment type 1.
                    if (!accountDetailsProvider.canPayCreditCard(creditCard) && accountDetailsProvider.canTransferTo(creditCard)) {
                        val creditCardDueAmount = createCell(
                            minimumTransferTitle, dueAmountString, false
                        )
                        val dueAmount = creditCard.dueAmount
                        // `dueAmount` was already checked non-null above, so only the zero test
                        // picks the branch here.
                        if (dueAmount == null || dueAmount.isZero) {
                            setPayAction(
                                creditCardDueAmount, creditCard,
                                "Pay Minimum:\u00A0 No Payment Required - Credit Card/Personal Loan",
                                1
                            )
                            statementDetails.add(creditCardDueAmount)
                        } else {
                            setPayAction(
                                creditCardDueAmount, creditCard,
                                "Pay Minimum Due - Credit Card/Personal Loan", 1
                            )
                            statementDetails.add(creditCardDueAmount)
                        }
                    } else {
                        statementDetails.add(
                            createCell(minimumTransferTitle, dueAmountString, false)
                        )
                    }
                }
                // The payment-due-date row shows `statementDate`, not `dueDate`.
                if (creditCard.statementDate != null) {
                    statementDetails.add(
                        createCell(
                            context.getString(R.string.AccountDetails_CreditCard_PaymentDueDate),
                            shortDateFormat.format(creditCard.statementDate), false
                        )
                    )
                }
            } else {
                // The row keeps the last-statement title but shows an unavailable text as its
                // value.
                statementDetails.add(
                    createCell(
                        context.getString(R.string.AccountDetails_LastStatement),
                        context.getString(R.string.AccountDetails_StatementUnavailable),
                        false
                    )
                )
            }
            // Every credit card layout closes the statement section with a line break, whichever
            // branch ran.
            statementDetails.add(TransactionItem(null, SGCellSectionLineBreakModel()))

            // Last payment details
            val paymentDetails = ArrayList<TransactionItem>()
            // The last-payment section needs both values. Its single row uses the formatted
            // `dueDate` as the title and `minimumAmount` as the value.
            if (creditCard.dueDate != null && creditCard.minimumAmount != null) {
                val paymentHeader = SGCellSectionHeaderModel()
                paymentHeader.leadingText.set(context.getString(R.string.AccountSummary_Details_LastPayment))
                paymentHeader.paddingTop.set(R.color.SG_Blue_Alpha30)
                paymentDetails.add(TransactionItem(null, paymentHeader))
                paymentDetails.add(
                    createCell(
                        shortDateFormat.format(creditCard.dueDate),
                        MoneyText.fromMoney(creditCard.minimumAmount!!).text,
                        false
                    )
                )
                paymentDetails.add(TransactionItem(null, SGCellSectionLineBreakModel()))
            }

            // Card detail
            val creditCardDetailHeader = if (creditCard.isLoanAdvance())
                context.getString(R.string.AccountDetails_PersonalLoan_DetailsHeader)
            else
                context.getString(R.string.AccountDetails_CreditCard_DetailsHeader)
            // The details header and the card number and type rows are always added, even when the
            // last-payment section was skipped.
            val header = SGCellSectionHeaderModel()
            header.leadingText.set(creditCardDetailHeader)
            header.paddingTop.set(R.color.SG_Blue_Alpha30)
            paymentDetails.add(TransactionItem(null, header))
            paymentDetails.add(
                createCell(
                    context.getString(R.string.AccountDetails_CardNumber),
                    creditCard.formattedAccountNumber, true
                )
            )
            paymentDetails.add(
                createCell(
                    context.getString(R.string.AccountDetails_CardType),
                    creditCard.productName, false
                )
            )
            // The limit row reads "finance limit" for loan advances and "credit limit" otherwise.
            // Its amount comes from `lastPaymentAmount`.
            if (creditCard.lastPaymentAmount != null) {
                val creditCardLimit = if (creditCard.isLoanAdvance())
                    context.getString(R.string.AccountDetails_PersonalLoan_FinanceLimit)
                else
                    context.getString(R.string.AccountDetails_CreditCard_CreditLimit)
                paymentDetails.add(
                    createCell(
                        creditCardLimit,
                        MoneyText.fromMoney(creditCard.lastPaymentAmount!!).text,
                        false
                    )
                )
            }

            accountDetailsProvider.canDelete()

            // Statement rows come first, then last payment and card details, in one `showAccounts`
            // call.
            statementDetails.addAll(paymentDetails)
            target.showAccounts(statementDetails)
            return

        }

        // Only non-credit-card accounts reach this point. The view is told to refresh before the
        // rows are built.
        target.onRefresh()

        var items = ArrayList<TransactionItem>()

        // Every layout below starts with the available-balance row when the balance is visible and
        // non-null.
        if (!account.balanceHidden && account.availableBalance != null) {
            items.add(
                createCell(
                    context.getString(R.string.AccountDetails_AvailableBalance),
                    MoneyText.fromMoney(account.availableBalance!!).text, false)
            )
        }

        when {
            // Branch order matters. An account matching more than one test gets only the first
            // matching layout.
            account.isCif() -> {
                // Add balance details
                val cifAccount = account as CifAccount
                val balanceItems = ArrayList<TransactionItem>()
                // CPI accounts skip every balance row and show only type and number.
                if (!cifAccount.isCpiAccount) {
                    // Current
                    if (cifAccount.hasCurrentBalance() && cifAccount.currentBalance != null) {
                        balanceItems.add(
                            createCell(
                                context.getString(R.string.AccountDetails_CurrentBalance),
                                MoneyText.fromMoney(cifAccount.currentBalance!!).text, false
                            )
                        )
                    }
                    // Uncleared funds
                    if (cifAccount.unclearedFunds != null
                        && (!cifAccount.unclearedFunds!!.isZero && !cifAccount.unclearedFunds!!.hasText())
                    ) {
                        // Uncleared funds and both accrued-interest rows appear only when the
                        // value is non-zero and has no text. Overdraft uses the opposite test: it
                        // shows when the value has text or is non-zero.
                        balanceItems.add(
                            createCell(
                                context.getString(R.string.AccountSummary_Details_UnclearedFunds),
                                MoneyText.fromMoney(cifAccount.unclearedFunds!!).text, false
                            )
                        )
                    }
                    // Overdraft Limit
                    if (cifAccount.overdraftLimit != null
                        && (cifAccount.overdraftLimit!!.hasText() || !cifAccount.overdraftLimit!!.isZero)
                    ) {
                        balanceItems.add(
                            createCell(
                                context.getString(R.string.AccountDetails_OverdraftLimit),
                                MoneyText.fromMoney(cifAccount.overdraftLimit!!).text, false
                            )
                        )
                        // The overdraft row is followed by its own line break, which the check
                        // below relies on.
                        balanceItems.add(TransactionItem(null, SGCellSectionLineBreakModel()))
                    }
                    // Accrued Credit Interest
                    if (cifAccount.accruedCreditInterest != null
                        && (!cifAccount.accruedCreditInterest!!.isZero && !cifAccount.accruedCreditInterest!!.hasText())
                    ) {
                        balanceItems.add(
                            createCell(
                                context.getString(R.string.AccountSummary_Details_AccruedCreditInterest),
                                MoneyText.fromMoney(cifAccount.accruedCreditInterest!!).text, false
                            )
                        )
                    }
                    // Accrued Debit Interest
                    if (cifAccount.accruedDebitInterest != null
                        && (!cifAccount.accruedDebitInterest!!.isZero && !cifAccount.accruedDebitInterest!!.hasText())
                    ) {
                        balanceItems.add(
                            createCell(
                                context.getString(R.string.AccountSummary_Details_AccruedDebitInterest),
                                MoneyText.fromMoney(cifAccount.accruedDebitInterest!!).text, false
                            )
                        )
                    }
                    // Adds a closing break only when there are balance rows and the last one is
                    // not already a break. This avoids a double break after the overdraft row.
                    if (!balanceItems.isEmpty() && balanceItems.last().cell !is SGCellSectionLineBreakModel) {
                        balanceItems.add(
                            TransactionItem(null, SGCellSectionLineBreakModel())
                        )
                    }
                }

                // Account Details
                balanceItems.add(
                    createCell(
                        context.getString(R.string.AccountDetails_AccountType),
                        cifAccount.productName, false
                    )
                )
                balanceItems.add(
                    createCell(
                        context.getString(R.string.AccountDetails_AccountNumber),
                        cifAccount.formattedAccountNumber, true
                    )
                )

                items.addAll(balanceItems)
            }
            account.isTermLoan -> {
                // Same rule as the total-money section: the first group loan whose related account
                // id equals the hash, or null when there is no group.
                val associatedLoan: OffsetLoan? = if (group != null) {
                    group.loans.firstOrNull { accountHash == it.relatedAccountId }
                } else {
                    null
                }
                val termLoanAccount = account as TermLoanAccount
                val loanItems = ArrayList<TransactionItem>()

                loanItems.add(
                    createCell(
                        context.getString(R.string.AccountDetails_AccountType),
                        termLoanAccount.productName,
                        false
                    )
                )

                loanItems.add(
                    createCell(
                        context.getString(R.string.AccountDetails_AccountNumber),
                        termLoanAccount.formattedAccountNumber,
                        true
                    )
                )


                //Interest Rate
                var title = context.getString(R.string.AccountDetails_DebitInterestRate)

                // The title defaults to the debit rate. It becomes the floating rate when the
                // provider can authorise, and the total-money floating rate when an associated
                // loan also exists.
                if (accountDetailsProvider.canAuthorise()) {
                    title = context.getString(R.string.AccountDetails_FloatingInterestRate)

                    if (associatedLoan != null) {
                        title = context.getString(R.string.TotalMoney_FloatingInterestRate)
                    }
                }

                // For example, an interest rate of 6.5 shows as "6.50" inside the formatted-rate
                // string.
                val value = context.getString(
                    R.string.AccountDetails_FormattedInterestRate,
                    amountFormat.format(termLoanAccount.interestRate)
                )
                loanItems.add(createCell(title, value, false))


                // The principal row appears only when the provider reports overdue. The product
                // code picks the label (current limit or original loan amount), and both use
                // `principal`.
                if (accountDetailsProvider.isOverdue) {
                    if (termLoanAccount.isTermLoan
                        && termLoanAccount.productCode == "TP14"
                    ) {
                        loanItems.add(createCell(
                            context.getString(R.string.AccountDetails_CurrentLimit),
                            MoneyText.fromMoney(termLoanAccount.principal).text,
                            false))
                    } else {
                        loanItems.add(createCell(
                            context.getString(R.string.AccountDetails_OriginalLoanAmount),
                            MoneyText.fromMoney(termLoanAccount.principal).text, false)
                        )
                    }
                }

                // The title combines the "Next" string with the repayment date, such as "05 Mar".
                // The value is the next repayment amount.
                loanItems.add(createCell(
                    context.getString(
                        R.string.AccountDetails_FrequencyRepayment,
                        context.getString(R.string.Next),
                        dayMonthFormatter.print(termLoanAccount.nextRepayment.date)),
                    MoneyText.fromMoney(termLoanAccount.nextRepayment.amount).text, false)
                )

                termLoanAccount.hasKnownAccountCode()

                items.addAll(loanItems)
            }
            // Matched by account type rather than by a boolean check like the branches above.
            account.accountType == Account.AccountType.TermDeposit -> {
                val termDepositAccount = account as TermDepositAccount
                val termDeposit = ArrayList<TransactionItem>()
                // With a pending authorisation, the layout leads with the account number and a
                // current-terms (or Term PIE) heading row with an empty value. It has no type or
                // instruction rows.
                if (accountDetailsProvider.hasPendingAuthorisation()) {
                    termDeposit.add(
                        createCell(
                            context.getString(R.string.AccountDetails_AccountNumber),
                            termDepositAccount.formattedAccountNumber, true
                        )
                    )

                    // The heading wording depends on whether the deposit is a Term PIE.
                    termDeposit.add(createCell(
                        context.getString(
                            if (termDepositAccount.isTermPie)
                                R.string.AccountDetails_CurrentTermPie
                            else
                                R.string.AccountDetails_CurrentTerms), "", false)
                    )

                    if (termDepositAccount.startDate != null) {
                        termDeposit.add(
                            createCell(
                                context.getString(R.string.AccountDetails_StartDate),
                                shortDateFormat.format(termDepositAccount.startDate),
                                false
                            )
                        )
                    }
                    termDeposit.add(
                        createCell(
                            context.getString(R.string.AccountDetails_Rate),
                            context.getString(
                                R.string.AccountDetails_FormattedInterestRate,
                                amountFormat.format(termDepositAccount.interestRate.toDouble())
                            ), false
                        )
                    )
                    if (termDepositAccount.maturityDate != null) {
                        termDeposit.add(
                            createCell(
                                context.getString(R.string.AccountDetails_MaturityDate),
                                shortDateFormat.format(termDepositAccount.maturityDate),
                                false
                            )
                        )
                    }
                    val interestDueDate: Date = termDepositAccount.interestDueDate
                } else {
                    // The standard layout lists maturity before start date. Interest and maturity
                    // instructions show an empty value when they are null.
                    termDeposit.add(
                        createCell(
                            context.getString(R.string.AccountDetails_AccountType),
                            termDepositAccount.productName, false
                        )
                    )
                    termDeposit.add(
                        createCell(
                            context.getString(R.string.AccountDetails_AccountNumber),
                            termDepositAccount.formattedAccountNumber, true
                        )
                    )
                    if (termDepositAccount.maturityDate != null) {
                        termDeposit.add(
                            createCell(
                                context.getString(R.string.AccountDetails_MaturityDate),
                                shortDateFormat.format(termDepositAccount.maturityDate),
                                false
                            )
                        )
                    }
                    if (termDepositAccount.startDate != null) {
                        termDeposit.add(
                            createCell(
                                context.getString(R.string.AccountDetails_StartDate),
                                shortDateFormat.format(termDepositAccount.startDate),
                                false
                            )
                        )
                    }
                    termDeposit.add(
                        createCell(
                            context.getString(R.string.AccountDetails_Rate),
                            context.getString(
                                R.string.AccountDetails_FormattedInterestRate,
                                amountFormat.format(termDepositAccount.interestRate.toDouble())
                            ),
                            false
                        )
                    )

                    // A null interest payment method shows as an empty value, not the text "null".
                    termDeposit.add(
                        createCell(
                            context.getString(R.string.AccountDetails_InterestInstructions),
                            termDepositAccount.interestPaymentMethod.orEmpty(), false
                        )
                    )

                    termDeposit.add(
                        createCell(
                            context.getString(R.string.AccountDetails_MaturityInstructions),
                            termDepositAccount.principalPaymentMethod.orEmpty(), false
                        )
                    )
                }

                items.addAll(termDeposit)
            }
            else -> {
                items.addAll(defaultDetails(account))
            }
        }

        // The note and its preceding line break are appended after whichever type layout ran.
        if (account.hasTermLoanBalances()) {
            // The message cell gets its text view from `DetailsTextFactory.INSTANCE`.
            val note = SGCellBasicMessageModel(textViewFactory = DetailsTextFactory.INSTANCE as (Context) -> View)
            note.text.set(context.getString(R.string.AccountDetails_TermPieNote))
            items.add(TransactionItem(null, SGCellSectionLineBreakModel()))
            items.add(TransactionItem(null, note))
        }

        // Sends the full list for non-card accounts. Credit cards and accounts without the info
        // permission return before this point.
        target.showAccounts(items)
    }

    /**
     * Makes an existing row tappable and returns the same item. The cell must hold a
     * `CustomDetailCellModel`, which `createCell` always produces; any other model throws
     * ClassCastException.
     */
    fun setPayAction(cell: TransactionItem, account: Account, analyticsLabel: String, payType: Int): TransactionItem {
        val card = cell.cell as CustomDetailCellModel
        card.valueColor.set(R.color.SG_Midblue)
        card.backgroundColor.set(R.drawable.borderless_button_ripple_white)
        // The listener captures the account, payment type and label, so each row reports its own
        // values when tapped.
        card.clickListener = object : SGParcelableOnClickListener() {
            override fun onClick(view: View?) {
                // Passes the account number, the payment type (2 for closing balance, 1 for
                // minimum due) and the constant 200 to the view. It then logs the tap under
                // "Account Details".
                target.showMessage(account.accountNumber, payType, 200)
                // Track in analytics.
                analyticsProvider.trackAction("Account Details", analyticsLabel)
            }
        }
        return cell
    }

    /**
     * Keeps only accounts of the requested type, in input order. An empty list, or no match, gives
     * an empty result.
     */
    fun totalMoneyItems(totalMoneyAccounts: List<TotalMoneyAccount>,
                        accountType: TotalMoneyAccount.TotalMoneyAccountType): ArrayList<TransactionItem> {

        val items = ArrayList<TransactionItem>()

        for (totalAccount: TotalMoneyAccount in totalMoneyAccounts) {
            if (totalAccount.accountType == accountType) {
                val displayName: String
                // An empty nickname falls back to a generic name formatted with the account's
                // suffix.
                if (totalAccount.nickname.isEmpty()) {
                    displayName = context.getString(R.string.TotalMoney_CIFAccountName, totalAccount.suffix)
                } else {
                    displayName = totalAccount.nickname
                }

                items.add(createCell(displayName,
                    formatMoney(totalAccount.currentBalance, true),
                    false
                ))
            }
        }

        return items
    }

    /**
     * Every row built here gets the bold value font and is marked clickable. Only rows later
     * passed through `setPayAction` get a click listener.
     */
    fun createCell(title: String, value: String, spaced: Boolean): TransactionItem {
        val cell = CustomDetailCellModel()
        cell.title.set(title)
        cell.clickable.set(true)
        cell.value.set(value)
        cell.valueFont.set(R.font.serranopro_bold)
        cell.clickable.set(true)

        // Spaced rows, used for account and card numbers, also get a weight read from the medium
        // text-spacing dimension.
        if (spaced) {
            cell.weight.set(resourceHelper.getFloatDimen(R.dimen.SG_TextSpacing_Medium))
        }

        return TransactionItem(null, cell)
    }

    /**
     * Both branches format the amount the same way: no currency prefix or suffix, with thousands
     * separators and a minus sign.
     */
    fun formatMoney(amount: Money, negativeFormat: Boolean): String {
        // Only a negative amount with `negativeFormat` set is wrapped in the negative-amount
        // string resource. Zero and positive amounts, or a false flag, return the plain text.
        if (amount.isNegative && negativeFormat) {
            val str = amount.formatWithoutCode(
                Money.CurrencyPrefix.Hide,
                Money.CurrencySuffix.Hide,
                Money.ThousandsSeparator.Show,
                Money.NegativeAmountSymbol.Show
            )


            return context.getString(R.string.TotalMoney_NegativeAmountFormat, str)

        } else {

            return amount.formatWithoutCode(
                Money.CurrencyPrefix.Hide,
                Money.CurrencySuffix.Hide,
                Money.ThousandsSeparator.Show,
                Money.NegativeAmountSymbol.Show
            )
        }
    }

    /**
     * The parameter is nullable, but the account must not be null. The `!!` throws
     * NullPointerException before any row is built.
     */
    fun defaultDetails(account: Account?): ArrayList<TransactionItem> {
        val items = ArrayList<TransactionItem>()
        // Gives the shared fallback layout: the product name, then the account number as a spaced
        // row.
        items.add(
            createCell(
                context.getString(R.string.AccountDetails_AccountType),
                account!!.productName,
                false
            )
        )

        items.add(
            createCell(
                context.getString(R.string.AccountDetails_AccountNumber),
                account.formattedAccountNumber,
                true
            )
        )
        return items
    }

    /**
     * Wraps the listener with `WeakProxies.newProxy` for `targetClass` and stores it as `target`.
     * Every view call in this class goes through that object.
     */
    override fun setListener(listener: SummaryView.SummaryListener?) {
        target = WeakProxies.newProxy(listener, targetClass)
    }

    /**
     * Intentionally empty: starting the view triggers no load here; loading begins from
     * `showTitle`.
     */
    override fun onStart() {}

    /**
     * While no session is loaded, the call is ignored entirely: the hash is not stored and nothing loads.
     */
    override fun showTitle(accountHash: String?) {
        if (sessionProvider.isSessionNotLoaded) {
            return
        }
        this._accountHash = accountHash
        loadDetails()
    }

    /**
     * Only refreshes and signals load start while no session is loaded; otherwise nothing happens.
     */
    override fun clearTitle() {
        if (sessionProvider.isSessionNotLoaded) {
            sessionProvider.refresh()
            target.onLoadStarted()
        }
    }

}

/*
 * Turns a transaction history DTO into domain Transaction objects, one per history item, in the
 * same order. For each item it copies the id, type code and description, timestamps, the other
 * account's number and holder name, the amounts, and both accounts' particulars, code and
 * reference. Any missing text becomes an empty string. Amounts go through toMoney, which resolves
 * the currency from the shared CurrencyRegistry. The status comes from the type code first and the
 * status code second.
 */
package d.a.a.a.g.c.transactions.mapper;

import app.transactions.dto.AmountDto;
import app.transactions.dto.HolderDto;
import app.transactions.dto.PcrDto;
import app.transactions.dto.StatusDto;
import app.transactions.dto.TransactionHistoryDto;
import app.transactions.dto.TransactionHistoryItemDto;
import app.transactions.repository.TransactionFetcher;
import app.payments.currency.CurrencyRegistry;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.transactions.Transaction;
import nz.co.belretro.droidbusinessbanking.common.features.transactionhistory.model.TypeCodeDto;

import org.joda.time.LocalDateTime;

import static kotlin.jvm.internal.Intrinsics.checkNotNullParameter;

public final class TransactionMapper implements TransactionFetcher {
    @Override
    public List<Transaction> fetchTransactions(final TransactionHistoryDto dto,
                                               final String accountHash) {
        // Both arguments are rejected if null. Inside the loop the item's type, timestamp, status,
        // other account and this account are used without checks, so each must be present.
        checkNotNullParameter(dto, "dto");
        checkNotNullParameter(accountHash, "accountHash");

        Money amountToMoney = null;
        final List<TransactionHistoryItemDto> transactionHistoryItemDto = dto.getTransactions();
        // Sizes the list to the item count up front; the Kotlin helper uses 10 only for iterables
        // that are not collections.
        final List<Transaction> transactions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(transactionHistoryItemDto,
                10));
        for (TransactionHistoryItemDto itemDto: transactionHistoryItemDto) {
            final Transaction newTransaction = new Transaction();

            newTransaction.transactionId = itemDto.getId();

            // A null type code gives the literal UNKNOWN, set directly on the field; otherwise the
            // setter receives the code's string form.
            if (itemDto.getType().getCode() == null) {
                newTransaction.transactionCode = "UNKNOWN";
            } else {
                newTransaction.setTransactionCode(itemDto.getType().getCode().toString());
            }
            String description = itemDto.getType().getDescription();
            newTransaction.subtitle = description == null ?
                    "" :
                    description;

            newTransaction.time = itemDto.getTimestamp().toLocalTime();
            newTransaction.date = itemDto.getTimestamp().toDate();

            LocalDateTime transactionTimeStamp = itemDto.getStatus().getTimestamp();
            if (transactionTimeStamp != null) {
                // the converted date is not stored
                transactionTimeStamp.toDate();
            }

            // Every transaction gets the caller's account hash as counterparty, whatever the item
            // holds.
            newTransaction.counterparty = accountHash;

            description = itemDto.getOtherAccount().getAccountNumber();
            newTransaction.reference = description == null ?
                    "" :
                    description;

            // A missing holder and a holder without a name both give an empty payee.
            final HolderDto holder = itemDto.getOtherAccount().getHolder();
            final String payee = holder == null ? null : holder.getName();
            newTransaction.payee =
                    payee == null ?
                            "" :
                            payee;

            amountToMoney = toMoney(itemDto.getValue());
            newTransaction.amount = amountToMoney;

            // Set only when the item has a running balance; otherwise the Transaction keeps the
            // value its constructor left.
            final AmountDto runningBalance = itemDto.getRunningBalance();
            if (runningBalance != null) {
                newTransaction.runningBalance = toMoney(runningBalance);
            }

            // This account's particulars, code and reference fill note, memo and chequeNumber, in
            // that order, each blank if the details or the value is null.
            final PcrDto thisPcr = itemDto.getThisAccount().getDetails();
            newTransaction.note =
                    thisPcr == null || thisPcr.getParticulars() == null ?
                            "" :
                            thisPcr.getParticulars();
            newTransaction.memo =
                    thisPcr == null || thisPcr.getCode() == null ?
                            "" :
                            thisPcr.getCode();

            newTransaction.chequeNumber =
                    thisPcr == null || thisPcr.getReference() == null ?
                            "" :
                            thisPcr.getReference();

            // The other account's details map crosswise: particulars to code, code to particulars
            // and reference to serial, again blank when missing.
            final PcrDto otherPcr = itemDto.getOtherAccount().getDetails();
            newTransaction.code =
                    otherPcr == null || otherPcr.getParticulars() == null ?
                            "" :
                            otherPcr.getParticulars();

            newTransaction.particulars =
                    otherPcr == null || otherPcr.getCode() == null ?
                            "" :
                            otherPcr.getCode();

            newTransaction.serial =
                    otherPcr == null || otherPcr.getReference() == null ?
                            "" :
                            otherPcr.getReference();

            // A PND type code makes the transaction Pending without reading the status code.
            // Otherwise a null status code gives None, ordinal 0 gives Pending, ordinals 1 and 2
            // give Processed, and any later ordinal throws NoWhenBranchMatchedException, which
            // ends the whole mapping.
            if(itemDto.getType().getCode() == TypeCodeDto.PND) {
                newTransaction.setStatus(Transaction.Status.Pending);
            } else {
                final StatusDto statusDto = itemDto.getStatus();
                final Transaction.Status status;
                if (statusDto.getCode() == null) {
                    status = Transaction.Status.None;
                } else {
                    switch (statusDto.getCode().ordinal()) {
                        case 0:
                            status = Transaction.Status.Pending;
                            break;
                        case 1:
                        case 2:
                            status = Transaction.Status.Processed;
                            break;
                        default:
                            throw new kotlin.NoWhenBranchMatchedException();
                    }
                }
                newTransaction.setStatus(status);
            }

            transactions.add(newTransaction);
        }
        return transactions;
    }

    /**
     * Looks up or registers the currency by the DTO's code in the registry singleton, then wraps
     * the DTO's amount in a BigDecimal with that currency; amount must be non-null.
     */
    public final Money toMoney(final AmountDto amount) {
        final Currency currency = CurrencyRegistry.getInstance().getOrCreateCurrency(amount.getCode());
        return new Money(new BigDecimal(amount.getAmount()), currency);
    }
}

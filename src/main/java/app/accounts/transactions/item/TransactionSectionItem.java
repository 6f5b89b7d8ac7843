package app.accounts.transactions.item;

import app.payments.events.Event;

/**
 * Event posted to request a refresh of the transaction list.
 */
public final class TransactionSectionItem extends Event {}

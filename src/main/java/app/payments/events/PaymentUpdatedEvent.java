/*
 * Event naming an updated payment by its hash id, with equality and hashing based only on that id.
 */
package app.payments.events;

import java.util.Objects;

public final class PaymentUpdatedEvent extends Event {

    public final String paymentHashId;

     public PaymentUpdatedEvent(String paymentHashId) {
        super();
        this.paymentHashId = paymentHashId;
    }

    @Override
    public boolean equals(Object other) {
        // The same instance is equal at once. Otherwise only another PaymentUpdatedEvent whose id
        // matches by Objects.equals is equal, so two events with null ids compare equal.
        if (this != other) {
            if (other instanceof PaymentUpdatedEvent) {
                PaymentUpdatedEvent otherEvent = (PaymentUpdatedEvent)other;
                if (Objects.equals(this.paymentHashId, otherEvent.paymentHashId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which keeps hashCode consistent with equals when both ids are
        // null.
        String id = this.paymentHashId;
        int hash = 0;
        if (id != null) {
            hash = id.hashCode();
        }

        return hash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PaymentUpdatedEvent(paymentHashId=");
        builder.append(this.paymentHashId);
        builder.append(")");
        return builder.toString();
    }
}

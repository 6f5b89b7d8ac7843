/*
 * Automatic payment model on top of DisplayablePayment, whose title and summary are the URLs of
 * its "authorise" and "view" links. The full constructor sets the indicator and link list from
 * bits of $mask and keeps the boolean argument unless bit 16 is set; the no-argument constructor
 * passes 127. equals, hashCode and toString cover only the seven fields declared here.
 */
package app.payments.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import app.payments.model4.DisplayablePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentIndicator;
import kotlin.jvm.internal.Intrinsics;

public final class AutomaticPayment extends DisplayablePayment {
    public Date lastPaidDate;
    public Date nextPaymentDate;
    public Money firstOrLastPaymentAmount;
    public PaymentIndicator firstOrLastPaymentIndicator;
    public boolean payBeforeNonBusinessDay;
    public Date authorisationExpiryDate;
    public ArrayList<Link> links;

    public AutomaticPayment(Date lastPaidDate, Date nextPaymentDate, Money firstOrLastPaymentAmount, PaymentIndicator firstOrLastPaymentIndicator, boolean payBeforeNonBusinessDay, Date authorisationExpiryDate, ArrayList<Link> links, int $mask) {
        // the dates and the amount always start empty; the indicator and the links come only from the mask
        if (($mask & 8) != 0) {
            firstOrLastPaymentIndicator = PaymentIndicator.FIRST;
        } else {
            firstOrLastPaymentIndicator = null;
        }
        // Bit 16 forces false; without it the payBeforeNonBusinessDay argument is kept.
        if (($mask & 16) != 0) {
            payBeforeNonBusinessDay = false;
        }
        // Without bit 64 links becomes null and the not-null check below throws, so callers must
        // set this bit.
        if (($mask & 64) != 0) {
            links = new ArrayList<>();
        } else {
            links = null;
        }

        Intrinsics.checkNotNullParameter(links, "links");
        this.lastPaidDate = null;
        this.nextPaymentDate = null;
        this.firstOrLastPaymentAmount = null;
        this.firstOrLastPaymentIndicator = firstOrLastPaymentIndicator;
        this.payBeforeNonBusinessDay = payBeforeNonBusinessDay;
        this.authorisationExpiryDate = null;
        this.links = links;
    }

    public AutomaticPayment() {
		// 127 includes bits 8, 16 and 64, so the result has a FIRST indicator,
		// payBeforeNonBusinessDay false and an empty list to add links to.
		this(null, null, null, null, false, null, null, 127);
    }

    @Override
    public boolean isAutomaticPayment() {
        return true;
    }

    @Override
    public String getTitle() {
        Object found;
        // Linear search for the first link named "authorise"; a missing link or a null url gives
        // an empty string, never null. links must be non-null here.
        Iterator iterator = this.links.iterator();

        do {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }

            Object next = iterator.next();
            if (Intrinsics.areEqual(((Link)next).name, "authorise")) {
                found = next;
                break;
            }
        } while(true);

        Link link = (Link)found;
        String url;
        if (link != null) {
            url = link.url;
            if (url != null) {
                return url;
            }
        }

        url = "";
        return url;
    }

    @Override
    public String getSummary() {
        Object found;
        // Same search as getTitle, but for the link named "view".
        Iterator iterator = this.links.iterator();

        do {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }

            Object next = iterator.next();
            if (Intrinsics.areEqual(((Link)next).name, "view")) {
                found = next;
                break;
            }
        } while(true);

        Link link = (Link)found;
        String url;
        if (link != null) {
            url = link.url;
            if (url != null) {
                return url;
            }
        }

        url = "";
        return url;
    }

	public final boolean hasAuthoriseLink() {
        // Checks the same name as getTitle without reading the url, so it can be true while
        // getTitle still returns an empty string.
        return links.stream()
                .filter(it -> Intrinsics.areEqual(it.name, "authorise"))
                .findAny()
                .isPresent();
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AutomaticPayment) {
                AutomaticPayment that = (AutomaticPayment)other;
                // Null-safe comparison of each field; links compare as lists, so element order and
                // Link.equals both matter.
                if (Intrinsics.areEqual(this.lastPaidDate, that.lastPaidDate) && Intrinsics.areEqual(this.nextPaymentDate, that.nextPaymentDate) && Intrinsics.areEqual(this.firstOrLastPaymentAmount, that.firstOrLastPaymentAmount) && Intrinsics.areEqual(this.firstOrLastPaymentIndicator, that.firstOrLastPaymentIndicator) && this.payBeforeNonBusinessDay == that.payBeforeNonBusinessDay && Intrinsics.areEqual(this.authorisationExpiryDate, that.authorisationExpiryDate) && Intrinsics.areEqual(this.links, that.links)) {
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
        // Each field in equals order is folded in as hash*31 + fieldHash, with null counting as 0,
        // so equal objects get equal hashes.
        int datesHash = (this.lastPaidDate != null ? this.lastPaidDate.hashCode() : 0) * 31 + (this.nextPaymentDate != null ? this.nextPaymentDate.hashCode() : 0);
        Money amount = this.firstOrLastPaymentAmount;
        int result = ((datesHash * 31 + (amount != null ? amount.hashCode() : 0)) * 31 + (this.firstOrLastPaymentIndicator != null ? this.firstOrLastPaymentIndicator.hashCode() : 0)) * 31;
        int payBefore = this.payBeforeNonBusinessDay ? 1 : 0;

        return ((result + payBefore) * 31 + (this.authorisationExpiryDate != null ? this.authorisationExpiryDate.hashCode() : 0)) * 31 + (this.links != null ? this.links.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AutomaticPayment(lastPaidDate=" + this.lastPaidDate + ", nextPaymentDate=" + this.nextPaymentDate + ", firstOrLastPaymentAmount=" + this.firstOrLastPaymentAmount + ", firstOrLastPaymentIndicator=" + this.firstOrLastPaymentIndicator + ", payBeforeNonBusinessDay=" + this.payBeforeNonBusinessDay + ", authorisationExpiryDate=" + this.authorisationExpiryDate + ", links=" + this.links + ")";
    }
}

/*
 * Orders session summary records by ascending timestamp; Kotlin's compareValues puts null
 * timestamps first, and any element that is not a record throws ClassCastException.
 */
package app.payments.authorise.session;

import app.session.summary.SessionSummary;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ValueComparator<T> implements Comparator<T> {
    @Override
    public int compare(T o1, T o2) {
        SessionSummary.Record s1 = (SessionSummary.Record) o1;
        SessionSummary.Record s2 = (SessionSummary.Record) o2;
        return ComparisonsKt.compareValues(s1.timestamp, s2.timestamp);
    }
}

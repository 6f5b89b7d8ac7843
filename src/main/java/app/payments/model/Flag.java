/*
 * Serializable pair of a label and a bit mask, ORed together by FlagGroup.
 */
package app.payments.model;

import java.io.Serializable;

public class Flag implements Serializable {

    public String label;

    public long bits;

}

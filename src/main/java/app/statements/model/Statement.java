package app.statements.model;

import java.io.Serializable;

/**
 * Numeric fields are primitives, so values missing from the JSON stay zero.
 */
public class Statement implements Serializable {

    @m.e.d.v.c("number")
    public int number;
    @m.e.d.v.c("date")
    public String date;
    @m.e.d.v.c("filename")
    public String filename;
    @m.e.d.v.c("closingBalance")
    public double closingBalance;
    @m.e.d.v.c("customerNumber")
    public long customerNumber;
    @m.e.d.v.c("statementGroup")
    public int statementGroup;
}

package app.zallenix.taxtype.model;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The tax type chosen for a tax payment: the end dates of its tax periods, keyed by account number.
 */
public class TaxTypeData implements Serializable {
    public HashMap<String, List<Date>> taxEndPeriodDates = new HashMap<>();
}

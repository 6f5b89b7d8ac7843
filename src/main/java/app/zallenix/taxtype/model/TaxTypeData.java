/*
 * Serializable holder of one map from tax period name to that period's end dates, filled by
 * TaxTypesProvider from the server's periodEndDates.
 */
package app.zallenix.taxtype.model;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The end dates of the tax periods a tax payment can be for, keyed by the tax period its tax type
 * names (TaxTypeDTO.taxTypePeriod).
 */
public class TaxTypeData implements Serializable {
    public HashMap<String, List<Date>> taxEndPeriodDates = new HashMap<>();
}

/*
 * A Gson model that maps the groups key to a list of groups; getGroups returns that list
 * unchanged, possibly null.
 */
package app.calvevia.model;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level tax certificates response; a list absent from the JSON stays null.
 */
public class TaxCertificateSummary implements Serializable {
    @com.google.gson.annotations.SerializedName("groups")
    public List<TaxCertificateGroup> groups;

    public List<TaxCertificateGroup> getGroups() {
        return groups;
    }
}

/*
 * A Gson model whose only field maps the certificates key; the getter returns the list as it is,
 * null included.
 */
package app.calvevia.model;

import java.io.Serializable;
import java.util.List;

/**
 * A group of tax certificates; a list absent from the JSON stays null.
 */
public class TaxCertificateGroup implements Serializable {
    @com.google.gson.annotations.SerializedName("certificates")
    public List<TaxCertificate> certificates;

    public List<TaxCertificate> getCertificates() {
        return certificates;
    }
}

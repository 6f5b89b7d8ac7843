/*
 * A Gson model of a single certificate: SerializedName binds each field to the JSON key of the
 * same name, and the getters return the fields unchanged.
 */
package app.calvevia.model;

import java.io.Serializable;

/**
 * One tax certificate of the summary; any field absent from the JSON stays null.
 */
public class TaxCertificate implements Serializable {
    @com.google.gson.annotations.SerializedName("documentId")
    public String documentId;
    @com.google.gson.annotations.SerializedName("correspondenceId")
    public String correspondenceId;
    /**
     * Every value, the year included, is read as a string, so the year is never parsed into a
     * number here.
     */
    @com.google.gson.annotations.SerializedName("correspondenceYear")
    public String correspondenceYear;
    @com.google.gson.annotations.SerializedName("title")
    public String title;

    public String getDocumentId() {
        return documentId;
    }

    public String getCorrespondenceId() {
        return correspondenceId;
    }

    public String getCorrespondenceYear() {
        return correspondenceYear;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Gson converts these four constants to and from the camel-case JSON strings in their
 * @SerializedName annotations, for example "taxCertificate" becoming TAX_CERTIFICATE.
 */
package nz.co.belretro.droidbusinessbanking.common.features.documents.options.logic.models;

import com.google.gson.annotations.SerializedName;

public enum DocumentTypeDto {
    @SerializedName("cifAccountStatement")
    CIF_ACCOUNT_STATEMENT,

    @SerializedName("creditCardStatement")
    CREDIT_CARD_STATEMENT,

    @SerializedName("foreignCurrencyAccountStatement")
    FOREIGN_CURRENCY_ACCOUNT_STATEMENT,

    @SerializedName("taxCertificate")
    TAX_CERTIFICATE;
}

/*
 * Describes the paying account as Gson reads it from JSON: an account id, a formatted account
 * number, a StatementDetails2 and, under the JSON key _links, a PayerLinks that holds
 * AccountDetails. The links field has no getter. It is reached only through equals, hashCode and
 * toString, which include all four fields and call into the nested objects.
 */
package ap.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class Payer {
   @SerializedName("accountId")
   private String accountId;
   @SerializedName("accountNumberFormatted")
   private String accountNumberFormatted;
   @SerializedName("statementDetails")
   private StatementDetails2 statementDetails;
   /**
    * The JSON key has a leading underscore and differs from the field name, so Gson matches it
    * only through this annotation.
    */
   @SerializedName("_links")
   private PayerLinks links;

   public final String getAccountId() {
      return this.accountId;
   }

   public final String getAccountNumberFormatted() {
      return this.accountNumberFormatted;
   }

   public final StatementDetails2 getStatementDetails() {
      return this.statementDetails;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof Payer) {
            Payer payer = (Payer)other;
            if(Intrinsics.areEqual(this.accountId, payer.accountId)
                    && Intrinsics.areEqual(this.accountNumberFormatted, payer.accountNumberFormatted)
                    && Intrinsics.areEqual(this.statementDetails, payer.statementDetails)
                    && Intrinsics.areEqual(this.links, payer.links)) {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public int hashCode() {
      String accountId = this.accountId;
      // When all four fields are null every step yields 0, so the hash is 0.
      int result = (accountId != null ? accountId.hashCode() : 0) * 31;
      String accountNumberFormatted = this.accountNumberFormatted;
      result = (result + (accountNumberFormatted != null ? accountNumberFormatted.hashCode() : 0)) * 31;
      StatementDetails2 statementDetails = this.statementDetails;
      result = (result + (statementDetails != null ? statementDetails.hashCode() : 0)) * 31;
      PayerLinks links = this.links;
      return result + (links != null ? links.hashCode() : 0);
   }

   @Override
   public String toString() {
      return "APPayer(accountId=" + this.accountId + ", accountNumberFormatted=" + this.accountNumberFormatted + ", statementDetails=" + this.statementDetails + ", _links=" + this.links + ")";
   }
}

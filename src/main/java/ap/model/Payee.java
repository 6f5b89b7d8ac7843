/*
 * Describes the receiving side of a payment as Gson reads it from JSON: a formatted account
 * number, a name and a nested StatementDetails2. All three fields have getters and take part in
 * equals, hashCode and toString. The nested object is compared and hashed through its own methods.
 */
package ap.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class Payee {
   @SerializedName("accountNumberFormatted")
   private String accountNumberFormatted;
   @SerializedName("payeeName")
   private String payeeName;
   @SerializedName("statementDetails")
   private StatementDetails2 statementDetails;

   public final String getAccountNumberFormatted() {
      return this.accountNumberFormatted;
   }

   public final String getPayeeName() {
      return this.payeeName;
   }

   public final StatementDetails2 getStatementDetails() {
      return this.statementDetails;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof Payee) {
            Payee payee = (Payee)other;
            // Fields are compared in declaration order and the check stops at the first mismatch;
            // null on both sides counts as a match.
            if(Intrinsics.areEqual(this.accountNumberFormatted, payee.accountNumberFormatted)
                    && Intrinsics.areEqual(this.payeeName, payee.payeeName)
                    && Intrinsics.areEqual(this.statementDetails, payee.statementDetails)) {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public int hashCode() {
      String accountNumberFormatted = this.accountNumberFormatted;
      // Hashes in the same order that equals compares, multiplying by 31 between fields and
      // counting null as 0.
      int result = (accountNumberFormatted != null ? accountNumberFormatted.hashCode() : 0) * 31;
      String payeeName = this.payeeName;
      result = (result + (payeeName != null ? payeeName.hashCode() : 0)) * 31;
      StatementDetails2 statementDetails = this.statementDetails;
      return result + (statementDetails != null ? statementDetails.hashCode() : 0);
   }

   @Override
   public String toString() {
      return "APPayee(accountNumberFormatted=" + this.accountNumberFormatted + ", payeeName=" + this.payeeName + ", statementDetails=" + this.statementDetails + ")";
   }
}

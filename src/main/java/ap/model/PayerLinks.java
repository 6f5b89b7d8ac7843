/*
 * Wraps the accountDetails object that Payer reads from its _links JSON key. It has no getter and
 * is used only for equality, hashing and printing.
 */
package ap.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class PayerLinks {
   @SerializedName("accountDetails")
   private AccountDetails accountDetails;

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof PayerLinks) {
            PayerLinks links = (PayerLinks)other;
            if(Intrinsics.areEqual(this.accountDetails, links.accountDetails)) {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public int hashCode() {
      AccountDetails accountDetails = this.accountDetails;
      // The hash is the nested AccountDetails hash unchanged, or 0 when it is null.
      return accountDetails != null ? accountDetails.hashCode() : 0;
   }

   @Override
   public String toString() {
      return "APPayerLinks(accountDetails=" + this.accountDetails + ")";
   }
}

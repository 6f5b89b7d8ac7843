/*
 * Holds an authorisation requirement that Gson reads from JSON: how many authorisers are needed,
 * the list of authoriser entries and an expiry date string. Gson fills the private fields through
 * reflection, because there are no setters. The getters give read-only access, and equals,
 * hashCode and toString each cover all three fields.
 */
package ap.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class APAuthorisations {
   /**
    * A JSON object without this key leaves the field at 0.
    */
   @SerializedName("numberRequired")
   private int numberRequired;
   @SerializedName("authorisers")
   private List<Authorisers> authorisers;
   @SerializedName("expiryDate")
   private String expiryDate;

   public final List<Authorisers> getAuthorisers() {
      return this.authorisers;
   }

   public final String getExpiryDate() {
      return this.expiryDate;
   }

   public final int getNumberRequired() {
      return this.numberRequired;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof APAuthorisations) {
            APAuthorisations authorisations = (APAuthorisations)other;
            if(this.numberRequired == authorisations.numberRequired
                    && Intrinsics.areEqual(this.authorisers, authorisations.authorisers)
                    && Intrinsics.areEqual(this.expiryDate, authorisations.expiryDate)) {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public int hashCode() {
      // Folds the fields in declaration order with a multiplier of 31, counting null as 0. With
      // numberRequired 2 and both references null: 2*31 = 62, then (62+0)*31 = 1922, then 1922+0 =
      // 1922.
      int result = Integer.hashCode(this.numberRequired) * 31;
      List<Authorisers> authorisers = this.authorisers;
      result = (result + (authorisers != null ? authorisers.hashCode() : 0)) * 31;
      String expiryDate = this.expiryDate;
      return result + (expiryDate != null ? expiryDate.hashCode() : 0);
   }

   @Override
   public String toString() {
      return "APAuthorisations(numberRequired=" + this.numberRequired + ", authorisers=" + this.authorisers + ", expiryDate=" + this.expiryDate + ")";
   }
}

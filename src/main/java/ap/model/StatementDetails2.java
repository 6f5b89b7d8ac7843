/*
 * Holds statement particulars, code and reference strings as Gson reads them from JSON. Payee and
 * Payer each hold one as statementDetails. All three fields have getters and all three take part
 * in equals, hashCode and toString.
 */
package ap.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class StatementDetails2 {
   @SerializedName("particulars")
   private String particulars;
   @SerializedName("code")
   private String code;
   @SerializedName("reference")
   private String reference;

   public final String getCode() {
      return this.code;
   }

   public final String getParticulars() {
      return this.particulars;
   }

   public final String getReference() {
      return this.reference;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof StatementDetails2) {
            StatementDetails2 details = (StatementDetails2)other;
            if(Intrinsics.areEqual(this.particulars, details.particulars)
                    && Intrinsics.areEqual(this.code, details.code)
                    && Intrinsics.areEqual(this.reference, details.reference)) {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public int hashCode() {
      String particulars = this.particulars;
      // Hashes particulars, code and reference in that order, multiplying the running total by 31
      // between fields and using 0 for null, so field order matters to the result.
      int result = (particulars != null ? particulars.hashCode() : 0) * 31;
      String code = this.code;
      result = (result + (code != null ? code.hashCode() : 0)) * 31;
      String reference = this.reference;
      return result + (reference != null ? reference.hashCode() : 0);
   }

   @Override
   public String toString() {
      // Printed as APStatementDetails, without the 2 from the class name.
      return "APStatementDetails(particulars=" + this.particulars + ", code=" + this.code + ", reference=" + this.reference + ")";
   }
}

/*
 * Wraps a single id string that Gson reads from JSON, forming one element of the authorisers list
 * in APAuthorisations.
 */
package ap.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class Authorisers {
   @SerializedName("id")
   private String id;

   public final String getId() {
      return this.id;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof Authorisers) {
            Authorisers authorisers = (Authorisers)other;
            if(Intrinsics.areEqual(this.id, authorisers.id)) {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public int hashCode() {
      String id = this.id;
      // The hash is the id's own hash, or 0 when the id is null, which keeps it consistent with
      // equals.
      return id != null ? id.hashCode() : 0;
   }

   @Override
   public String toString() {
      return "APAuthorisers(id=" + this.id + ")";
   }
}

/*
 * Holds an href and a name that Gson reads from JSON. There are no getters, so the fields are
 * reached only through equals, hashCode and toString.
 */
package ap.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class AccountDetails {
   @SerializedName("href")
   private String href;
   @SerializedName("name")
   private String name;

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof AccountDetails) {
            AccountDetails details = (AccountDetails)other;
            if(Intrinsics.areEqual(this.href, details.href) && Intrinsics.areEqual(this.name, details.name)) {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public int hashCode() {
      String href = this.href;
      int result = (href != null ? href.hashCode() : 0) * 31;
      String name = this.name;
      return result + (name != null ? name.hashCode() : 0);
   }

   @Override
   public String toString() {
      // The printed label is APAccountDetails, not the class name, so a log search must use that
      // label.
      return "APAccountDetails(href=" + this.href + ", name=" + this.name + ")";
   }
}

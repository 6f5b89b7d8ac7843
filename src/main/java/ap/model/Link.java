/*
 * Holds one href and name pair that Gson reads from JSON. APlinks uses it for its view, self and
 * authorise entries, and equals and hashCode cover both fields so APlinks can compare those links
 * by value.
 */
package ap.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class Link {
   @SerializedName("href")
   private String href;
   @SerializedName("name")
   private String name;

   public final String getHref() {
      return this.href;
   }

   public final String getName() {
      return this.name;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof Link) {
            Link link = (Link)other;
            if(Intrinsics.areEqual(this.href, link.href) && Intrinsics.areEqual(this.name, link.name)) {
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
      // Printed with the label APLink rather than the class name.
      return "APLink(href=" + this.href + ", name=" + this.name + ")";
   }
}

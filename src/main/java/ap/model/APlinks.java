/*
 * Holds a set of named links that Gson reads from JSON: its own href and name, plus nested view,
 * self and authorise Link objects. Only the three nested links have getters. href and name are
 * read only by equals, hashCode and toString, which cover all five fields.
 */
package ap.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class APlinks {
   @SerializedName("href")
   private String href;
   @SerializedName("name")
   private String name;
   @SerializedName("view")
   private Link view;
   @SerializedName("self")
   private Link self;
   @SerializedName("authorise")
   private Link authorise;

   public final Link getAuthorise() {
      return this.authorise;
   }

   public final Link getSelf() {
      return this.self;
   }

   public final Link getView() {
      return this.view;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof APlinks) {
            APlinks links = (APlinks)other;
            // Intrinsics.areEqual treats two nulls as equal and otherwise uses the field's own
            // equals, so a link that is missing on both sides still matches.
            if(Intrinsics.areEqual(this.href, links.href)
                    && Intrinsics.areEqual(this.name, links.name)
                    && Intrinsics.areEqual(this.view, links.view)
                    && Intrinsics.areEqual(this.self, links.self)
                    && Intrinsics.areEqual(this.authorise, links.authorise)) {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public int hashCode() {
      // Each field's hash is added and the running total is multiplied by 31 before the next
      // field, with null counting as 0. When every field is null the result is 0.
      String href = this.href;
      int result = (href != null ? href.hashCode() : 0) * 31;
      String name = this.name;
      result = (result + (name != null ? name.hashCode() : 0)) * 31;
      Link view = this.view;
      result = (result + (view != null ? view.hashCode() : 0)) * 31;
      Link self = this.self;
      result = (result + (self != null ? self.hashCode() : 0)) * 31;
      Link authorise = this.authorise;
      return result + (authorise != null ? authorise.hashCode() : 0);
   }

   @Override
   public String toString() {
      return "APlinks(href=" + this.href + ", name=" + this.name + ", view=" + this.view + ", self=" + this.self + ", authorise=" + this.authorise + ")";
   }
}

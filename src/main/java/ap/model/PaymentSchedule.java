/*
 * Describes a recurring payment schedule as Gson reads it from JSON. It holds the instructed
 * amount, the frequency, the first, next and final dates as raw strings, and an optional
 * first-or-last payment. It also holds a flag for paying before non-business days and a count of
 * cycles to suspend. The nested InstructedAmount, PaymentFrequency and FirstOrLastPayment objects
 * are compared and hashed through their own methods. Every field has a getter, and the class does
 * no date or amount calculation.
 */
package ap.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentSchedule {
   @SerializedName("instructedAmount")
   private InstructedAmount instructedAmount;
   @SerializedName("paymentFrequency")
   private PaymentFrequency paymentFrequency;
   /**
    * The three date fields stay strings and nothing here parses them, so their format is whatever
    * the JSON carries.
    */
   @SerializedName("firstPaymentDate")
   private String firstPaymentDate;
   @SerializedName("nextPaymentDate")
   private String nextPaymentDate;
   @SerializedName("finalPaymentDate")
   private String finalPaymentDate;
   @SerializedName("firstOrLastPayment")
   private FirstOrLastPayment firstOrLastPayment;
   /**
    * This flag and the cycle count default to false and 0 when their keys are absent from the
    * JSON.
    */
   @SerializedName("payBeforeNonBusinessDay")
   private boolean payBeforeNonBusinessDay;
   @SerializedName("numberOfCyclesToSuspend")
   private int numberOfCyclesToSuspend;

   public final String getFinalPaymentDate() {
      return this.finalPaymentDate;
   }

   public final FirstOrLastPayment getFirstOrLastPayment() {
      return this.firstOrLastPayment;
   }

   public final String getFirstPaymentDate() {
      return this.firstPaymentDate;
   }

   public final InstructedAmount getInstructedAmount() {
      return this.instructedAmount;
   }

   public final String getNextPaymentDate() {
      return this.nextPaymentDate;
   }

   public final int getNumberOfCyclesToSuspend() {
      return this.numberOfCyclesToSuspend;
   }

   public final boolean getPayBeforeNonBusinessDay() {
      return this.payBeforeNonBusinessDay;
   }

   public final PaymentFrequency getPaymentFrequency() {
      return this.paymentFrequency;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof PaymentSchedule) {
            PaymentSchedule schedule = (PaymentSchedule)other;
            // The six reference fields go through the null-safe Intrinsics.areEqual first; the two
            // primitives are then compared with ==.
            if(Intrinsics.areEqual(this.instructedAmount, schedule.instructedAmount)
                    && Intrinsics.areEqual(this.paymentFrequency, schedule.paymentFrequency)
                    && Intrinsics.areEqual(this.firstPaymentDate, schedule.firstPaymentDate)
                    && Intrinsics.areEqual(this.nextPaymentDate, schedule.nextPaymentDate)
                    && Intrinsics.areEqual(this.finalPaymentDate, schedule.finalPaymentDate)
                    && Intrinsics.areEqual(this.firstOrLastPayment, schedule.firstOrLastPayment)
                    && this.payBeforeNonBusinessDay == schedule.payBeforeNonBusinessDay
                    && this.numberOfCyclesToSuspend == schedule.numberOfCyclesToSuspend) {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public int hashCode() {
      InstructedAmount instructedAmount = this.instructedAmount;
      int result = (instructedAmount != null ? instructedAmount.hashCode() : 0) * 31;
      PaymentFrequency paymentFrequency = this.paymentFrequency;
      result = (result + (paymentFrequency != null ? paymentFrequency.hashCode() : 0)) * 31;
      String firstPaymentDate = this.firstPaymentDate;
      result = (result + (firstPaymentDate != null ? firstPaymentDate.hashCode() : 0)) * 31;
      String nextPaymentDate = this.nextPaymentDate;
      result = (result + (nextPaymentDate != null ? nextPaymentDate.hashCode() : 0)) * 31;
      String finalPaymentDate = this.finalPaymentDate;
      result = (result + (finalPaymentDate != null ? finalPaymentDate.hashCode() : 0)) * 31;
      FirstOrLastPayment firstOrLastPayment = this.firstOrLastPayment;
      result = (result + (firstOrLastPayment != null ? firstOrLastPayment.hashCode() : 0)) * 31;
      // The flag adds 1 or 0 rather than the 1231 or 1237 that Boolean.hashCode would give.
      result = (result + (this.payBeforeNonBusinessDay ? 1 : 0)) * 31;
      // The count is added last with no further multiply. With every reference null, the flag true
      // and the count 3: the first six steps stay 0, the flag gives (0+1)*31 = 31, and the result
      // is 3+31 = 34.
      return Integer.hashCode(this.numberOfCyclesToSuspend) + result;
   }

   @Override
   public String toString() {
      return "APPaymentSchedule(instructedAmount=" + this.instructedAmount + ", paymentFrequency=" + this.paymentFrequency + ", firstPaymentDate=" + this.firstPaymentDate + ", nextPaymentDate=" + this.nextPaymentDate + ", finalPaymentDate=" + this.finalPaymentDate + ", firstOrLastPayment=" + this.firstOrLastPayment + ", payBeforeNonBusinessDay=" + this.payBeforeNonBusinessDay + ", numberOfCyclesToSuspend=" + this.numberOfCyclesToSuspend + ")";
   }
}

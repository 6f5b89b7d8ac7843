/*
 * Turns a tap on a list row into an event on the view logic. Authorised-this-session rows just
 * signal that selection. Payment rows log analytics and choose which details activity and, for
 * most types, which details fragment to open. That choice is published as PaymentDetailsData
 * through paymentDetailsItemSelected. Other row types and out-of-range positions are ignored.
 */
package app.payments.authorise.list.ui

import app.payment.details.ApInstructionDetailsFragment
import app.payment.details.BulkPaymentFragment
import app.payment.details.DirectDebitPaymentFragment
import app.payment.details.DomesticPaymentFragment
import app.payment.details.SameDayClearedPaymentFragment
import app.payment.details.TaxPaymentFragment
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentType.PaymentTypeCode
import nz.co.belretro.droidbusinessbanking.features.paymentdetails.ui.PaymentDetailsActivity
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.details.international.ui.PaymentDetailsInternationalActivity
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic.AuthorisePaymentListViewLogic
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic.AuthorisePaymentListViewLogic.AuthorisedThisSessionItemModel
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic.AuthorisePaymentListViewLogic.PaymentDetailsData
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic.AuthorisePaymentListViewLogic.PaymentDetailsItemModel
import ui.cell.holder.CellViewHolder.ItemClickListener

internal class PaymentItemClickListener(
    private val logic: AuthorisePaymentListViewLogic
) : ItemClickListener {

    override fun onItemClick(position: Int) {
        val items = logic.listState.listItems
        // Guards against stale positions, for example -1 for a row no longer bound, or an index
        // past a list that shrank after the tap; such clicks do nothing.
        if (position < 0 || position >= items.size) return

        if (items[position] is AuthorisedThisSessionItemModel) {
            logic.analyticsProvider.trackEvent(
                "AuthoriseList",
                "SelectAuthorisedThisSession"
            )
            // The event carries no data; its firing alone marks the selection.
            logic.authorisedThisSessionItemSelected.setValue(null)
        } else if (items[position] is PaymentDetailsItemModel) {
            val itemModel = items[position] as PaymentDetailsItemModel

            // The third argument labels the event with the payment's type, described using the
            // logic's context.
            logic.analyticsProvider.trackEvent(
                "AuthoriseList",
                "SelectPayment",
                itemModel.payment.describeType(logic.context)
            )
            val paymentType = itemModel.payment.paymentType
            val payment = itemModel.payment

            // Declared without a value; every branch below assigns it before use.
            var childActivityClass: Class<out android.app.Activity>
            var childFragmentClass: Class<out app.payment.details.PaymentDetailsBaseFragment>? = null

            // Selected or automatic payments win over the type code, so an automatic International
            // payment opens ApInstructionDetailsFragment in PaymentDetailsActivity, not the
            // international activity.
            if (payment.selected || payment.isAutomaticPayment()) {
                childFragmentClass = ApInstructionDetailsFragment::class.java
                childActivityClass = PaymentDetailsActivity::class.java
            } else {
                when (paymentType.code) {
                    PaymentTypeCode.BillPayment,
                    PaymentTypeCode.FundsTransfer -> {
                        childFragmentClass = DomesticPaymentFragment::class.java
                        childActivityClass = PaymentDetailsActivity::class.java
                    }
                    PaymentTypeCode.DirectCredit,
                    PaymentTypeCode.Payroll -> {
                        childFragmentClass = BulkPaymentFragment::class.java
                        childActivityClass = PaymentDetailsActivity::class.java
                    }
                    PaymentTypeCode.DirectDebit -> {
                        childFragmentClass = DirectDebitPaymentFragment::class.java
                        childActivityClass = PaymentDetailsActivity::class.java
                    }
                    PaymentTypeCode.TaxPayment -> {
                        childFragmentClass = TaxPaymentFragment::class.java
                        childActivityClass = PaymentDetailsActivity::class.java
                    }
                    // The only branch that leaves childFragmentClass null, so no
                    // paymentDetailsFragmentClass reaches the bundle.
                    PaymentTypeCode.International -> {
                        childActivityClass = PaymentDetailsInternationalActivity::class.java
                    }
                    PaymentTypeCode.SameDayClearedPayment -> {
                        childFragmentClass = SameDayClearedPaymentFragment::class.java
                        childActivityClass = PaymentDetailsActivity::class.java
                    }
                    else -> {
                        childFragmentClass = DomesticPaymentFragment::class.java
                        childActivityClass = PaymentDetailsActivity::class.java
                    }
                }
            }

            // Built from the payment's nickname, a fixed source label matching the analytics
            // category, the two classes chosen above and the fixed 7778.
            logic.paymentDetailsItemSelected.setValue(
                PaymentDetailsData(
                    payment.nickname,
                    "AuthoriseList",
                    childFragmentClass,
                    childActivityClass,
                    7778
                )
            )
        }
    }
}

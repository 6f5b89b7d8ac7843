/*
 * Serves as one observer class for several payload-free events: the constructor index chooses the
 * action and target holds what it acts on. Indexes 0 to 2 expect an AuthorisePaymentListBinding
 * and 3 expects an AuthorisePaymentListFragment. A mismatched target fails with ClassCastException
 * only when the event fires.
 */
package app.payments.authorise.list.ui

import android.content.Intent
import android.transition.TransitionManager
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.databinding.AuthorisePaymentListBinding
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.authorisedthissession.ui.AuthorisedThisSessionActivity

internal class IndexedObserver(
    private val index: Int,
    private val target: Any
) : Observer<Void> {
    override fun onChanged(t: Void?) {
        when (index) {
            0 -> (target as AuthorisePaymentListBinding)
                .recyclerView.adapter?.notifyDataSetChanged()
            1 -> (target as AuthorisePaymentListBinding)
                .refreshLayout.isRefreshing = false
            2 -> {
                val root = (target as AuthorisePaymentListBinding).root
                // Layout changes made after this call, up to the next frame, are animated with the
                // default transition.
                TransitionManager.beginDelayedTransition(
                    root as ViewGroup
                )
            }
            3 ->
                (target as AuthorisePaymentListFragment)
                    .startActivity(
                        Intent(
                            target.activity,
                            AuthorisedThisSessionActivity::class.java
                        )
                    )
            else -> throw NullPointerException()
        }
    }
}

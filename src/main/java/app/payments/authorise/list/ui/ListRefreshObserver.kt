/*
 * On each event, plays the empty panel's completion animation with an
 * AuthorisePaymentListAnimationListener, which is given this observer and therefore its public
 * logic field.
 */
package app.payments.authorise.list.ui

import androidx.lifecycle.Observer
import app.databinding.AuthorisePaymentListBinding
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic.AuthorisePaymentListViewLogic

internal class ListRefreshObserver(
    private val binding: AuthorisePaymentListBinding,
    @JvmField val logic: AuthorisePaymentListViewLogic
) : Observer<Void> {
    override fun onChanged(t: Void?) {
        binding.emptyPanel.playCompletionAnimation(
            AuthorisePaymentListAnimationListener(this)
        )
    }
}

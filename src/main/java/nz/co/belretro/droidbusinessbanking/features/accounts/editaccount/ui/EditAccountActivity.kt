/*
 * Screen for editing an account's nickname. The work is done by a NicknameEditViewModel, which is
 * built from the app component at construction. onCreate binds that view model to the scroll-form
 * layout and initialises it with the account taken from the intent and with a listener object. The
 * view model reports saves, success, errors and cancel back through that listener. The view
 * model's state is saved and restored alongside the activity's own state.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.editaccount.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.account.nickname.NicknameEditViewModel
import app.databinding.ScrollFormBinding
import app.di2.AppComponent
import app.style.UiUtils
import app.ui.UiHelper
import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment
import nz.co.belretro.droidbusinessbanking.R
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity

class EditAccountActivity : BNZLoggedInActionBarActivity() {

    companion object {
        /**
         * This is the result for every exit through back or closeScreen. A completed save finishes
         * the activity without setting a result.
         */
        private const val defaultResult = RESULT_CANCELED
    }

    /**
     * The callbacks from the view model. onSaveStarted uses binding, so it relies on onCreate
     * having inflated the layout first. The activity finishes only after the status panel's
     * completion animation ends.
     */
    private val delegate = object : NicknameEditViewModel.NicknameEditListener {
        override fun onNicknameSaved(confirmationMessage: String) {
            SGMaterialAlertDialogFragment.newInstanceSimple(getString(R.string.EditAccount_DialogTitle),
                    confirmationMessage, getString(R.string.Ok), null, null, false)
                    .showFromActivity(this@EditAccountActivity, 0)
        }

        override fun onCancel() {
            finish()
        }

        override fun onSaveStarted() {
            val statusPanel = binding.statusPanel
            statusPanel.playCompletionAnimation(object : AnimatorListenerAdapter() {

                override fun onAnimationEnd(animation: Animator) {
                    finish()
                }
            })
        }

        override fun onSuccess() {
            UiHelper.hideKeyboard(this@EditAccountActivity)
        }

        // The error code and message are passed to the application instance's fatal-error handler,
        // with this activity as the host.
        override fun onError(errorCode: Int, errorMessage: String) {
            BNZApplication.instance.showFatalError(errorCode,
                    errorMessage, this@EditAccountActivity)
        }
    }

    private val viewLogic: NicknameEditViewModel

    private lateinit var binding: ScrollFormBinding

    /**
     * The initialiser runs at construction, before onCreate. Dependencies therefore come from the
     * app component and not from the intent or saved state.
     */
    init {
        val component = UiUtils.getAppComponent() as AppComponent
        presenter = component.secureStorage()
        viewLogic = NicknameEditViewModel(component.contextProvider.get(), component.accountRepositoryProvider.get(),
                component.accountNicknameService(), component.analyticsProvider.get())
    }

    override fun onBackPressed() {
        setResult(defaultResult)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.noanim)

        val ab = supportActionBar
        ab?.setDisplayHomeAsUpEnabled(true)
        ab?.setTitle(R.string.EditAccount_Title)
        ab?.setHomeAsUpIndicator(R.drawable.ic_close_sgblue)

        // The layout is inflated with no parent and then set as the content. The view model is
        // bound to the layout before initialise runs, so the layout's bindings are in place when
        // the view model sets its first state.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.edit_account_activity, null, false)
        setContentView(binding.root)
        binding.scrollFormModel = viewLogic
        // The account is read from the launching intent. The listener passed here is the object
        // that receives every save, error and cancel callback.
        viewLogic.initialise(UiUtils.getAsbWaiFromIntent(intent), delegate)
    }

    /**
     * The view model writes its state first, then the base class saves the view hierarchy.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        viewLogic.saveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        viewLogic.restoreInstanceState(savedInstanceState)
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun closeScreen() {
        setResult(defaultResult)
        finish()
    }

    override fun onPause() {
        super.onPause()
        // The slide-out exit animation plays only when the activity is really finishing. It pairs
        // with the slide-in set in onCreate.
        if (isFinishing) {
            overridePendingTransition(R.anim.noanim, R.anim.slide_out_to_bottom)
        }
    }
}

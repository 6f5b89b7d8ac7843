/*
 * Screen for setting a PIN inline. The view logic comes from the view-model provider and emits
 * events that this activity turns into slide animations, a completion animation, closing,
 * finishing with a result, or a request for the user's password. ActionObserver and LaunchObserver
 * act on this activity by position and reach into its binding and intent. The password is returned
 * through onActivityResult and passed back to the view logic together with the new PIN.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.pinsetup.ui

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.accounts.pinsetup.ui.PinSetupFinishAnimationListener
import app.accounts.pinsetup.ui.PinSlideAnimator
import app.di2.AppComponent
import app.di.factory2.AppModuleFactory
import app.style.UiUtils
import nz.co.belretro.droidbusinessbanking.R
import app.databinding.InlinePinSetupBinding
import nz.co.belretro.droidbusinessbanking.features.accounts.pinsetup.logic.InlinePinSetupViewLogic
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity

class InlinePinSetupActivity : BNZLoggedInActionBarActivity() {

    private lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewLogic: InlinePinSetupViewLogic
    /**
     * The animator slides the PIN entry area in and out. initAnimations must run in onCreate
     * before any slide event is handled.
     */
    private val slideAnimator = PinSlideAnimator()

    init {
        val component = UiUtils.getAppComponent() as AppComponent
        presenter = component.secureStorage()
        viewModelFactory = component.viewModelFactoryProvider.get()
        viewLogic = InlinePinSetupViewLogic(AppModuleFactory.provide(component.appModule), component.contextProvider.get(), component.pinSetupService(), component.pinRepositoryProvider.get(), component.pinStoreProvider.get(), component.featureToggleProvider.get(), component.analyticsProvider.get(), component.pinValidatorProvider.get())
    }

    /**
     * The binding is internal so that ActionObserver can reach its root to animate layout changes.
     */
    internal lateinit var binding: InlinePinSetupBinding

    /** The screen PinSetupFinishAnimationListener closes. */
    class FinishListener(@JvmField val activity: InlinePinSetupActivity)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val ab = supportActionBar
        ab?.setDisplayHomeAsUpEnabled(true)
        ab?.setHomeAsUpIndicator(R.drawable.ic_close_sgblue)
        ab?.title = getString(R.string.SetAPin)

        binding = DataBindingUtil.inflate(layoutInflater, R.layout.inline_pin_setup_activity, null, false)
        viewLogic = ViewModelProviders.of(this, viewModelFactory).get(InlinePinSetupViewLogic::class.java)
        setContentView(binding.root)
        binding.setViewLogic(viewLogic)
        lifecycle.addObserver(viewLogic)

        val rootView = binding.container
        /**
         * When a slide-out ends, the PIN entry is cleared and the hint is refreshed, so the next
         * page starts empty.
         */
        slideAnimator.initAnimations(this, rootView, object : PinSlideAnimator.Listener {
            override fun onSlideOutFinished() {
                viewLogic.resetPinEntry()
                viewLogic.updateHint()
            }
        })

        /**
         * true slides to the right, and false slides to the left.
         */
        viewLogic.events.slideToRight.observe(this, Observer { setToSlideRight ->
            if (setToSlideRight) {
                slideAnimator.startSlideToRight()
            } else {
                slideAnimator.startSlideToLeft()
            }
        })

        viewLogic.events.showSuccess.observe(this, Observer {
            // The activity closes through the listener once the status panel's completion
            // animation has played.
            binding.statusPanel.playCompletionAnimation(PinSetupFinishAnimationListener(FinishListener(this)))
        })

        /**
         * Position 0 finishes the activity, and position 1 animates the next layout change.
         */
        viewLogic.events.closeScreen.observe(this, ActionObserver(0, this))

        /**
         * Position 0 finishes with the emitted Int stored in the intent, and position 1 launches
         * EnterPasswordActivity using the emitted Int as the request code.
         */
        viewLogic.events.finishWithResult.observe(this, LaunchObserver(0, this))

        viewLogic.events.layoutChanged.observe(this, ActionObserver(1, this))

        viewLogic.events.requestPassword.observe(this, LaunchObserver(1, this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only this request code is handled. It must match the value that requestPassword emits,
        // because LaunchObserver passes that value on as the request code.
        if (requestCode == 8769) {
            if (resultCode == RESULT_OK) {
                // A missing password extra becomes an empty string. The view logic then receives
                // that password together with the new PIN it is holding.
                val password = data?.getStringExtra("epaep") ?: ""
                viewLogic.updatePin(password, viewLogic.newPin)
            } else {
                // On cancel or any other result, the entered PIN, the entered flag, the error and
                // the busy state are cleared, so the user can enter a PIN again.
                viewLogic.pinSetupState.pinText.set("")
                viewLogic.pinSetupState.pinEntered.set(false)
                viewLogic.pinError.value = null
                viewLogic.pinSetupState.busy.set(false)
            }
        }
    }

    override fun onBackPressed() {
        // The back action is tracked before the base class handles it.
        viewLogic.analytics.trackAction("InlinePinSetup", "Back")
        super.onBackPressed()
    }
}

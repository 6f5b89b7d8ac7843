/*
 * Hosts the authentication request screen and implements the view logic's `ViewActions` callbacks.
 * The `init` block takes dependencies from the app component and builds the view logic before
 * `onCreate`. `onCreate` binds the layout, gives the view logic to the binding, calls `initialize`
 * and registers the view logic as a lifecycle observer so its resume and pause hooks run.
 * `onNewIntent` re-runs `initialize` without saved state, and `onSaveInstanceState` stores the
 * current message under "BST" for `initialize` to restore. Each outcome leaves the screen by
 * starting the denied or error activity, or by finishing with a result code.
 */
package nz.co.belretro.droidbusinessbanking.features.mobilenetguard.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import app.di2.AppComponent
import app.databinding.AuthenticationRequestBinding
import app.session.timeout.pool.TimeoutPool
import app.ui.statusmessage.SuccessStatusMessageEvent
import app.garvelix.registration.view.TimeoutVisualiserView

import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment
import nz.co.belretro.droidbusinessbanking.R
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication
import nz.co.belretro.droidbusinessbanking.features.mobilenetguard.logic.AuthenticationRequestViewLogic
import nz.co.belretro.droidbusinessbanking.ui.BNZActionBarActivity

class AuthenticationRequestActivity : BNZActionBarActivity() {
    lateinit var viewLogic: AuthenticationRequestViewLogic
    /**
     * `startTimeoutVisualiser` registers its listeners on this pool instance.
     */
    lateinit var interactionTimeoutProvider: TimeoutPool
    lateinit var binding: AuthenticationRequestBinding

    /**
     * Runs during construction, before `onCreate`, so `viewLogic` already exists when the binding
     * and `initialize` need it.
     */
    init {
        val component = app.style.UiUtils.getAppComponent()
        presenter = component.presenter()
        interactionTimeoutProvider = component.interactionTimeoutProvider.get()
        viewLogic = AuthenticationRequestViewLogic(
                component.context.get(),
                component.analyticsProvider.get(),
                component.authResponseProvider.get(),
                component.timestampProvider.get(),
                component.deviceInfoProvider(),
                component.eventBusProvider.get(),
                component.interactionTimeoutProvider.get(),
                component.sharedConfigProvider.get()
        )
    }

    val viewLogicCallbacks = object: AuthenticationRequestViewLogic.ViewActions {
        override fun startTimeoutVisualiser(timeoutSeconds: Int) {
            val interactionTimeoutPool = interactionTimeoutProvider

            // A visualiser from the layout is used if present; otherwise a full-size one is added
            // over the content root. If that root is not a `ViewGroup`, no listener is registered.
            val timeoutVisualiser = findViewById<TimeoutVisualiserView>(R.id.timeout_visualiser)

            timeoutVisualiser?.let {
                interactionTimeoutPool.registerListener(timeoutSeconds, it)
            } ?: run {
                val parent= findViewById<View>(android.R.id.content)
                if(parent is ViewGroup) {
                    val timeoutVisualizerView = TimeoutVisualiserView(this@AuthenticationRequestActivity)
                    val visualizerLp = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT)

                    parent.addView(timeoutVisualizerView, visualizerLp)
                    interactionTimeoutPool.registerListener(timeoutSeconds, timeoutVisualizerView)
                }
            }
        }

        override fun beginTransition() {
            // Animates the next layout changes under the binding root, so it must be called before
            // the view state changes.
            TransitionManager.beginDelayedTransition(binding.root as ViewGroup)
        }

        override fun close() {
            finish()
        }

        // No result is set here, unlike `finishWithResult`.
        override fun showDenied() {
            startActivity(Intent(this@AuthenticationRequestActivity, AuthenticationRequestDeniedActivity::class.java))
            finish()
        }

        override fun showError(title: String, message: String) {
            val errorIntent = Intent(this@AuthenticationRequestActivity, AuthenticationRequestErrorActivity::class.java)
            // A newly built `Intent` has no extras, so the helper branch supplies the bundle that
            // carries the title and message.
            val errorBundle = if (errorIntent.hasExtra("BundleWrapperBundle")) {
                errorIntent.getBundleExtra("BundleWrapperBundle")!!
            } else {
                app.util.IntentBundleHelper.getOrCreateBundle(errorIntent, "BundleWrapperBundle")
            }
            errorBundle.putString("AREBW_T", title)
            errorBundle.putString("AREBW_M", message)
            // This activity is not finished here; the view logic calls `finishWithResult` right
            // after.
            startActivity(errorIntent)
        }

        override fun finishWithResult(resultCode: Int) {
            // Returns an empty intent with the code, which is `RESULT_CANCELED` on failures and on
            // a missing request.
            setResult(resultCode, Intent())
            finish()
        }

        // This overload with a numeric code passes fatal errors to the application; it differs
        // from the title and message version above.
        override fun showError(errorCode: Int, errorMessage: String) {
            BNZApplication.instance.showFatalError(errorCode, errorMessage, this@AuthenticationRequestActivity)
        }

        override fun showDialog(errorMessage: String, okButtonText: String, finishAction: Boolean) {
            SGMaterialAlertDialogFragment.newInstanceSimple(null, errorMessage, okButtonText, null, null, finishAction).showFromActivity(this@AuthenticationRequestActivity, 0)
        }

        override fun onApproved() {
            binding.statusPanel.playCompletionAnimation(object  : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Clearing `approved` first means a pause during the close does not call
                    // `close` again through `uiPaused`.
                    viewLogic.approved = false
                    viewLogic.target.close()
                    viewLogic.eventBusProvider.onEventPosted(SuccessStatusMessageEvent(viewLogic.context.getString(R.string.auth_request_approved)))
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must exist before `initialize`, because `startTimeoutVisualiser` looks up
        // views in it.
        binding = DataBindingUtil.setContentView<AuthenticationRequestBinding>(this, R.layout.authentication_request_activity)
        binding.setViewLogic(viewLogic)
        viewLogic.initialize(viewLogicCallbacks, intent, savedInstanceState)
        lifecycle.addObserver(viewLogic)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Saved state is null here, so a handled request shows an empty message.
        viewLogic.initialize(viewLogicCallbacks, intent, null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before `super` so the message is part of the state bundle passed back to
        // `onCreate`.
        outState.putString("BST", viewLogic.viewState.message.get())
        super.onSaveInstanceState(outState)
    }
}

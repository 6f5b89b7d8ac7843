/*
 * Screen that asks the user for their current password and returns it to the activity that
 * launched it. The app component supplies the dependencies at construction. onCreate gets the view
 * logic from the view-model provider, binds it to the layout and watches it for the activity
 * lifecycle. Two events from the view logic drive the screen: an entered password ends the
 * activity with a result, and a UI state change animates the layout.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.pinsetup.ui

import android.content.Intent
import android.os.Bundle
import android.transition.TransitionManager
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.di2.AppComponent
import app.di.factory2.AppModuleFactory
import app.style.UiUtils
import nz.co.belretro.droidbusinessbanking.R
import app.databinding.EnterPasswordBinding
import nz.co.belretro.droidbusinessbanking.features.accounts.pinsetup.logic.EnterPasswordViewLogic
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity

class EnterPasswordActivity : BNZLoggedInActionBarActivity() {

    private lateinit var binding: EnterPasswordBinding
    private lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewLogic: EnterPasswordViewLogic

    init {
        val component = UiUtils.getAppComponent() as AppComponent
        presenter = component.secureStorage()
        viewModelFactory = component.viewModelFactoryProvider.get()
        viewLogic = EnterPasswordViewLogic(AppModuleFactory.provide(component.appModule), component.contextProvider.get(), component.analyticsProvider.get())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.title = getString(R.string.Enter_current_password)

        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.noanim)
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.enter_password_activity, null, false)
        // The instance used from here on comes from the provider, so it is kept across
        // configuration changes.
        viewLogic = ViewModelProviders.of(this, viewModelFactory).get(EnterPasswordViewLogic::class.java)
        setContentView(binding.root)
        binding.viewLogic = viewLogic
        // Registering the view logic as a lifecycle observer lets it react to the activity's
        // lifecycle events.
        lifecycle.addObserver(viewLogic)

        // This is the only place in this class that sets a result. The password goes under
        // "epaep", which is the extra key InlinePinSetupActivity reads when the result is
        // RESULT_OK.
        viewLogic.events.passwordEntered.observe(this, Observer { password ->
            val resultIntent = Intent().apply {
                putExtra("epaep", password)
            }

            setResult(RESULT_OK, resultIntent)
            finish()
        })

        // Each emission animates the next layout change, whatever value it carries.
        viewLogic.events.uiStateTransition.observe(this, Observer {
            TransitionManager.beginDelayedTransition(binding.root as ViewGroup)
        })
    }
}

/*
 * Builds the authorise-payments list screen. It inflates the data-bound layout, obtains
 * AuthorisePaymentListViewLogic through the injected factory, and wires the list, divider and
 * pull-to-refresh to small listener classes. After that the fragment only reacts to events. Each
 * stream on viewLogic.events is observed with this fragment as lifecycle owner, and its observer
 * updates the list, stops the refresh spinner, animates state changes, opens detail screens or
 * shows dialogs. The factory must exist before onCreateView, which the init block ensures. logic
 * and prompt are filled in later for AuthorisePushDialogListener.
 */
package app.payments.authorise.list.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.databinding.AuthorisePaymentListBinding
import app.di2.AppComponent
import app.style.UiUtils
import app.ui.fenleto.header.ActionBarFragment
import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment
import nz.co.belretro.droidbusinessbanking.R
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic.AuthorisePaymentListViewLogic

internal class AuthorisePaymentListFragment : ActionBarFragment() {

    /**
     * Used only when the ViewModel is first created for this fragment; on later calls
     * ViewModelProviders returns the stored instance without asking the factory.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /** The view logic and the open push prompt, read by AuthorisePushDialogListener. */
    lateinit var logic: AuthorisePaymentListViewLogic
    /**
     * Holds the last push prompt shown, or null before any; nothing here clears it when the dialog
     * closes.
     */
    var prompt: SGMaterialAlertDialogFragment? = null

    init {
        // The factory is fetched when the fragment is constructed, so it is ready before
        // onCreateView. The app component must be an AppComponent or this cast throws.
        viewModelFactory =
            (UiUtils.getAppComponent() as AppComponent).viewModelFactoryProvider.get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: AuthorisePaymentListBinding =
            AuthorisePaymentListBinding.inflate(inflater, container, false)
        // Scoped to this fragment, so a ViewModel that survived a configuration change is reused
        // rather than built again.
        val viewLogic = ViewModelProviders
            .of(this, viewModelFactory)
            .get(AuthorisePaymentListViewLogic::class.java)
        logic = viewLogic
        binding.recyclerView.addSpacingDecoration()
        binding.recyclerView.initAdapter(PaymentItemClickListener(viewLogic))
        // The divider is raised above the list and, with ConsumeTouchListener below, swallows
        // touches on its area.
        binding.divider.bringToFront()
        binding.authorisePaymentListViewLogic = viewLogic
        // Registers the logic as a lifecycle observer, so it receives this fragment's lifecycle
        // events from here on.
        lifecycle.addObserver(viewLogic)
        binding.divider.setOnTouchListener(ConsumeTouchListener)
        binding.refreshLayout.setOnRefreshListener(
            PullToRefreshListener(viewLogic)
        )

        // Observers are tied to the fragment itself, not a view lifecycle; the IndexedObserver
        // index picks the action and the binding is what it acts on.
        viewLogic.events.pullRefreshFinished.observe(this, IndexedObserver(1, binding))
        viewLogic.events.uiStateTransition.observe(this, IndexedObserver(2, binding))
        viewLogic.events.paymentDetailsItemSelected.observe(
            this,
            Observer { data ->
                val intent = Intent(activity, data.childActivityClass)
                // Reuse the wrapper bundle if the intent already carries one
                val bundle = if (intent.hasExtra("BundleWrapperBundle")) {
                    intent.getBundleExtra("BundleWrapperBundle")!!
                } else {
                    Bundle().also { intent.putExtra("BundleWrapperBundle", it) }
                }
                bundle.putString("paymentId", data.paymentId)
                bundle.putString("sourceScreen", data.sourceScreen)
                // Null for International payments, in which case no fragment class is added to the
                // bundle.
                data.childFragmentClass?.let { childFragmentClass ->
                    bundle.putSerializable(
                        "paymentDetailsFragmentClass",
                        childFragmentClass
                    )
                }
                // The request code comes from the event, so any result returns to this fragment
                // tagged with it.
                startActivityForResult(intent, data.requestCode)
            }
        )
        // The target here is the fragment, because index 3 starts an activity instead of touching
        // views.
        viewLogic.events.authorisedThisSessionItemSelected.observe(
            this,
            IndexedObserver(3, this)
        )
        viewLogic.events.notificationSubscriptionPromptVisible.observe(
            this, object : Observer<Boolean> {
                override fun onChanged(showAll: Boolean) {
                    val listener = AuthorisePushDialogListener(this@AuthorisePaymentListFragment)
                    // Skips the prompt if the fragment is detached; the listener built above is
                    // then discarded.
                    val activity = activity ?: return

                    val dialogTitle =
                        getString(R.string.Notification_CampaignTitle)
                    val dialogMessage =
                        getString(R.string.Notification_CampaignBody)
                    val dialogPositiveButton =
                        getString(R.string.Notification_CampaignPositiveButton)
                    val dialogNegativeButton =
                        getString(R.string.Notification_CampaignNegativeButton)
                    val imageId: Int? = R.drawable.ic_auth_illustration
                    val imageBackground: Int? = R.color.SGMaterialAlertDialog_ImageBackground

                    // Arguments are packed from the strings above with fixed flags, and the
                    // illustration and its background colour are added as resource IDs.
                    val fragment = SGMaterialAlertDialogFragment()
                    val bundle = Bundle()
                    bundle.putString("MADFT", dialogTitle)
                    bundle.putString("MADFM", dialogMessage)
                    bundle.putString("MADFF", null)
                    bundle.putString("MADFPOS", dialogPositiveButton)
                    bundle.putString("MADFNEG", dialogNegativeButton)
                    bundle.putString("MADFNEU", null)
                    bundle.putBoolean("MADFIC", false)
                    bundle.putBoolean("MADFIHS", false)
                    bundle.putBoolean("MADFASL", true)
                    if (imageId != null) {
                        bundle.putInt("MADFBII", imageId)
                    } else {
                        bundle.putString("MADFBIU", null)
                    }
                    if (imageBackground != null) {
                        bundle.putInt("MADFIBC", imageBackground)
                    }
                    fragment.arguments = bundle
                    fragment.callback = listener
                    // Stored before showing so AuthorisePushDialogListener can reach the open
                    // dialog.
                    prompt = fragment
                    fragment.showFromActivity(activity, 20191128)
                }
            }
        )
        viewLogic.events.notificationSubscriptionStatusTickAnimation.observe(
            this,
            ListRefreshObserver(binding, viewLogic)
        )
        // Same dialog type as the prompt, but only the message and the Close label are set, the
        // other text entries are null, and there is no callback.
        viewLogic.events.dialogError.observe(
            this,
            Observer { message ->
                val activity = activity ?: return@Observer

                val dialogMessage = message
                val dialogPositiveButton =
                    getString(R.string.Close)

                val fragment = SGMaterialAlertDialogFragment()
                val bundle = Bundle()
                bundle.putString("MADFT", null)
                bundle.putString("MADFM", dialogMessage)
                bundle.putString("MADFF", null)
                bundle.putString("MADFPOS", dialogPositiveButton)
                bundle.putString("MADFNEG", null)
                bundle.putString("MADFNEU", null)
                bundle.putBoolean("MADFIC", false)
                bundle.putBoolean("MADFIHS", false)
                bundle.putBoolean("MADFASL", true)
                bundle.putString("MADFBIU", null)
                fragment.arguments = bundle
                fragment.callback = null
                fragment.showFromActivity(activity, 20191129)
            }
        )
        viewLogic.events.listDataChanged.observe(this, IndexedObserver(0, binding))

        // Passes the screen title string to the base class once all observers are in place.
        dispatchMessage(getString(R.string.AuthorisePayments))
        return binding.root
    }
}

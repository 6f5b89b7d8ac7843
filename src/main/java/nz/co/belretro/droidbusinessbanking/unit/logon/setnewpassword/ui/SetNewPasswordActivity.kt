/*
 * Runs the screen where a user sets a new password, building a SetNewPasswordViewLogic and handing
 * it an in-activity Navigator so the logic can move focus, start other screens or close this one.
 * The init block fetches dependencies from the app component at construction, so viewLogic exists
 * before onCreate. onCreate binds the layout to the logic, sets up the three password cells,
 * restores saved input and re-runs a pending submit. It then registers the logic as a lifecycle
 * observer, which onDestroy removes. onSaveInstanceState and the restore block in onCreate must
 * use the same companion keys.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.setnewpassword.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.transition.TransitionManager
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.databinding.DataBindingUtil
import app.di2.AppComponent
import app.databinding.SetNewPasswordBinding
import app.ui.UiHelper
import app.style.UiUtils
import logon.setpassword.ButtonClickListener
import logon.setpassword.PasswordTextWatcher
import nz.co.belretro.droidbusinessbanking.R
import nz.co.belretro.droidbusinessbanking.unit.logon.common.ui.VariantSpecificLoginActivity
import nz.co.belretro.droidbusinessbanking.unit.logon.setnewpassword.logic.SetNewPasswordViewLogic
import unnamed.PasswordCellChangeListener
import unnamed.PasswordCellFormatter

class SetNewPasswordActivity : VariantSpecificLoginActivity() {

    private lateinit var viewLogic: SetNewPasswordViewLogic

    init {
        // Runs during construction, before any lifecycle callback, so viewLogic and the three
        // assigned properties are ready when onCreate and the delegate use them.
        with((UiUtils.getAppComponent() as AppComponent)) {
            eventBus = eventHandlerProvider.get()
            interactionTimeout = cardApiProvider.get()
            this@SetNewPasswordActivity.navigationHelper = getBuildHelper()
            viewLogic = SetNewPasswordViewLogic(
                contextProvider.get(),
                getFeatureStore.get(),
                logonSessionDataStore.get(),
                delayedCallbackProvider.get(),
                setNewPasswordProvider.get(),
                logSinkProvider.get(),
                solleRaErrorProvider.get(),
                eventHandlerProvider.get(),
                cardApiProvider.get(),
                sharedConfigurationProvider.get(),
                deviceRegistrationStoreProvider.get(),
                appStateProvider.get(),
                garvelixDevicesRequestProvider.get(),
                getBuildHelper()
            )
        }
    }

    private lateinit var binding: SetNewPasswordBinding

    /** Whether the screen was already tracked; kept across recreation. */
    private var isInitialised = false

    /**
     * Navigator for the view logic. setTarget keeps it only through a weak proxy, so this field holds
     * the strong reference.
     */
    private val delegate = object : SetNewPasswordViewLogic.Navigator {

        // The status panel follows viewState.loading; the keyboard goes while a request runs.
        override fun showProgress() {
            // Nothing else in the activity reacts here, so hiding the keyboard is the only visible
            // effect of this call.
            UiHelper.hideKeyboard(this@SetNewPasswordActivity)
        }

        override fun hideProgress() {
        }

        // Each error callback only moves focus to the cell at fault; the error text itself is
        // shown through viewState, which is saved and restored with errorMessage and errorVisible.
        override fun showCurrentPasswordError() {
            binding.currentPasswordCell.requestFocus()
        }

        override fun showNewPasswordError() {
            binding.newPasswordCell.requestFocus()
        }

        override fun showConfirmPasswordError() {
            binding.confirmPasswordCell.requestFocus()
        }

        // Starts the next screen without finishing this one; closing is left to a separate close()
        // call from the logic.
        override fun navigateTo(nextState: Class<out Activity>) { startActivity(Intent(this@SetNewPasswordActivity, nextState)) }

        override fun navigateWithErrorCode(nextState: Class<out Activity>, errorCode: Int) {
            // The Intent is built fresh here, so the wrapper bundle is created on this path and
            // the error code travels only inside it under "HAEC"; the receiving screen has to read
            // the wrapper first.
            val intent = Intent(this@SetNewPasswordActivity, nextState)
            // Extras go into a wrapper bundle, created on first use
            val bundle = if (intent.hasExtra("BundleWrapperBundle")) intent.getBundleExtra("BundleWrapperBundle")!!
            else Bundle().also { intent.putExtra("BundleWrapperBundle", it) }
            bundle.putInt("HAEC", errorCode)
            startActivity(intent)
        }

        override fun showFatalError(nextState: Class<out Activity>, message: String) {
            val intent = Intent(this@SetNewPasswordActivity, nextState)
            // Extras go into a wrapper bundle, created on first use
            val bundle = if (intent.hasExtra("BundleWrapperBundle")) intent.getBundleExtra("BundleWrapperBundle")!!
            else Bundle().also { intent.putExtra("BundleWrapperBundle", it) }
            // Same wrapper scheme as navigateWithErrorCode, but carries the message string under
            // "HAEM" instead of a code.
            bundle.putString("HAEM", message)
            startActivity(intent)
        }

        override fun close() { finish() }

        // Animates the layout changes that follow under the root view rather than resetting any
        // fields itself.
        override fun reset() { TransitionManager.beginDelayedTransition(binding.root as ViewGroup) }
    }

    /**
     * Back is handed to the logic instead of the default finish, so leaving the screen depends on
     * the logic calling close().
     */
    override fun onBackPressed() {
        viewLogic.onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The action bar may be absent for some themes, so both the up arrow and the title are set
        // only when it exists.
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        if (supportActionBar != null) {
            supportActionBar!!.title = getString(R.string.Set_your_new_password)
        }

        with(viewLogic) {

            // Inflated with no parent and not attached, then set as content; binding must be
            // assigned before setTarget, because the delegate's callbacks read it.
            binding = DataBindingUtil.inflate(layoutInflater, R.layout.set_new_password_activity, null, false)
            setContentView(binding.root)
            binding.setSetNewPasswordViewLogic(this)

            setTarget(delegate)

            with(viewState) {
                // A fresh start reads false; after recreation the saved flag is used, so
                // trackScreen fires once per screen rather than on every rotation.
                isInitialised = when (savedInstanceState) {
                    null -> false
                    else -> savedInstanceState.getBoolean(SAVED_STATE_IS_INITIALISED, false)
                }

                when {
                    !isInitialised -> {
                        analyticsProvider.trackScreen("LoginChangePassword")
                        isInitialised = true
                    }
                }

                // Each rule row starts off; PasswordTextWatcher turns it on as the new password
                // meets it.
                firstRuleToggle.title.set(context.getString(R.string._1_letter))
                secondRuleToggle.title.set(context.getString(R.string._1_number))
                thirdRuleToggle.title.set(context.getString(R.string._6_8_characters))

                // A temporary password is only asked for when no current password is held.
                // Otherwise the field is read-only and hidden.
                val tempNeeded = logonSessionData.password.isNullOrEmpty()
                when {
                    tempNeeded -> {
                        with(currentPasswordCell) {
                            // The temporary field is limited to the alphanumeric character set
                            // passed to createInputFilters, with 8 passed alongside it.
                            configurePasswordCell(
                                this,
                                context.getString(R.string.Temporary_password),
                                EditorInfo.IME_FLAG_NO_EXTRACT_UI or
                                    EditorInfo.IME_ACTION_NEXT
                            )
                            inputFilters.set(
                                UiUtils.createInputFilters(
                                    context.getString(R.string.AlphaNumericCharacterSet),
                                    8
                                )
                            )
                            // The cell index links formatter and listener to a field:
                            // INITIAL_STATE (0) is the temporary field, 1 the new field and 2 the
                            // re-enter field.
                            setFormatter(PasswordCellFormatter(INITIAL_STATE, viewLogic))
                            changeListener = PasswordCellChangeListener(INITIAL_STATE, viewLogic)
                            enabled.set(true)
                            editable.set(true)
                        }
                    }
                    else -> {
                        // Making the cell read-only as well as hidden keeps it from taking input
                        // while it is not shown.
                        currentPasswordCell.editable.set(false)
                        currentPasswordCell.visible.set(false)
                    }
                }

                // Only the new-password cell gets PasswordTextWatcher, so the rule rows react to
                // this field alone.
                with(newPasswordCell) {
                    configurePasswordCell(
                        this,
                        context.getString(R.string.New_password),
                        EditorInfo.IME_FLAG_NO_EXTRACT_UI or
                            EditorInfo.IME_ACTION_NEXT
                    )
                    setFormatter(PasswordCellFormatter(1, viewLogic))
                    changeListener = PasswordCellChangeListener(1, viewLogic)
                    textWatcher.set(PasswordTextWatcher(viewLogic))
                    enabled.set(true)
                }

                // The confirm cell is the last field, so it uses IME_ACTION_DONE and is the only
                // one given ButtonClickListener as its pairPredicate.
                with(confirmPasswordCell) {
                    configurePasswordCell(
                        this,
                        context.getString(R.string.Re_enter_password),
                        EditorInfo.IME_FLAG_NO_EXTRACT_UI or
                                EditorInfo.IME_ACTION_DONE
                    )
                    setFormatter(PasswordCellFormatter(2, viewLogic))
                    pairPredicate = ButtonClickListener(viewLogic)
                    changeListener = PasswordCellChangeListener(2, viewLogic)
                    enabled.set(true)
                }

                // Restored after the cells are configured, so the saved inputs land in models that
                // are already set up. This must also run before the check below, because
                // validationRequested comes from here.
                if (savedInstanceState != null) {
                    // Each string is applied only when present; a null saved for an empty field
                    // leaves the cell as configured above.
                    savedInstanceState.getString(SAVED_STATE_NEW_PASSWORD)?.let { pendingNewPassword = it }
                    savedInstanceState.getString(SAVED_STATE_TEMP_PASSWORD)?.let { currentPasswordCell.input.set(it) }
                    savedInstanceState.getString(SAVED_STATE_PASSWORD_1)?.let { newPasswordCell.input.set(it) }
                    savedInstanceState.getString(SAVED_STATE_PASSWORD_2)?.let { confirmPasswordCell.input.set(it) }
                    // A missing key reads false, so a bundle without it does not trigger a
                    // resubmit.
                    validationRequested = savedInstanceState.getBoolean(SAVED_STATE_VALIDATION_REQUIRED)
                    savedInstanceState.getString(SAVED_STATE_ERROR_TEXT)?.let { errorMessage.set(it) }
                    errorVisible.set(savedInstanceState.getBoolean(SAVED_STATE_REVIEW_FLAG, false))
                }

                // A submit pending at save time is re-run.
                if (validationRequested) submitPassword()
            }

            // Here this is viewLogic, not the activity; it is registered last so lifecycle events
            // reach it only after the cells, target and restored state are in place.
            lifecycle.addObserver(this)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the same object added in onCreate, so a destroyed activity's lifecycle no longer
        // calls into the logic.
        lifecycle.removeObserver(viewLogic)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        with(viewLogic.viewState) {
            // Writes every value that onCreate reads back, under the same keys; adding a restored
            // field means adding it both here and in the restore block.
            outState.putString(SAVED_STATE_NEW_PASSWORD, viewLogic.pendingNewPassword)
            outState.putString(SAVED_STATE_TEMP_PASSWORD, currentPasswordCell.input.get())
            outState.putString(SAVED_STATE_PASSWORD_1, newPasswordCell.input.get())
            outState.putString(SAVED_STATE_PASSWORD_2, confirmPasswordCell.input.get())
            outState.putBoolean(SAVED_STATE_VALIDATION_REQUIRED, viewLogic.validationRequested)
            outState.putString(SAVED_STATE_ERROR_TEXT, errorMessage.get())
            outState.putBoolean(SAVED_STATE_REVIEW_FLAG, errorVisible.get())
            // Saving the flag is what stops the screen from being tracked again after recreation.
            outState.putBoolean(SAVED_STATE_IS_INITIALISED, isInitialised)
        }

        super.onSaveInstanceState(outState)
    }

    /**
     * Up navigation goes through the same onBack path as the back key; returning true marks the
     * event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        viewLogic.onBack()
        return true
    }

    /**
     * The key strings only need to be unique within the bundle and to match between save and
     * restore; INITIAL_STATE is the cell index for the temporary-password field.
     */
    companion object {
        const val SAVED_STATE_NEW_PASSWORD: String = "bnp"
        const val SAVED_STATE_TEMP_PASSWORD: String = "btp"
        const val SAVED_STATE_PASSWORD_1: String = "bp1"
        const val SAVED_STATE_PASSWORD_2: String = "bp2"
        const val SAVED_STATE_VALIDATION_REQUIRED: String = "bvr"
        const val SAVED_STATE_ERROR_TEXT: String = "bret"
        const val SAVED_STATE_REVIEW_FLAG: String = "brev"
        const val SAVED_STATE_IS_INITIALISED: String = "bsvl"
        const val INITIAL_STATE: Int = 0
    }
}

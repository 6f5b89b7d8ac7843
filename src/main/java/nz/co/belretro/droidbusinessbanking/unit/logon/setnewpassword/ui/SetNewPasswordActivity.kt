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
import app.proxy.WeakProxies
import app.ui.UiHelper
import app.style.UiUtils
import logon.setpassword.ButtonClickListener
import logon.setpassword.NullIfEmptyFormatter
import logon.setpassword.PasswordTextWatcher
import nz.co.belretro.droidbusinessbanking.R
import nz.co.belretro.droidbusinessbanking.unit.logon.common.ui.VariantSpecificLoginActivity
import nz.co.belretro.droidbusinessbanking.unit.logon.setnewpassword.logic.SetNewPasswordViewLogic
import unnamed.PasswordCellChangeListener
import unnamed.PasswordCellFormatter
import unnamed.PasswordFieldValidation

/**
 * Screen for setting a new password. The rules and submission live in SetNewPasswordViewLogic;
 * this activity supplies navigation, wires the cells and carries state across recreation.
 */
class SetNewPasswordActivity : VariantSpecificLoginActivity() {

    private lateinit var viewLogic: SetNewPasswordViewLogic

    /**
     * Runs at construction, before onCreate, so viewLogic and the session fields are ready by the
     * time onCreate uses them.
     */
    init {
        with((UiUtils.getAppComponent() as AppComponent)) {
            logonSessionStore = getSessionStoreProvider.get()
            cardApi = getCardApiProvider.get()
            accountSummaryScreenHelper = getAccountSummaryScreen()
            viewLogic = SetNewPasswordViewLogic(
                getContextProvider.get(),
                getFeatureStore.get(),
                logonSessionDataStore.get(),
                getTrackerProvider.get(),
                getSession.get(),
                getPasswordStore.get(),
                getValidationRunnerProvider.get(),
                getSessionStoreProvider.get(),
                getCardApiProvider.get(),
                getPushToken.get(),
                getApiClientProvider.get(),
                getBiometric.get(),
                getHandlerProvider.get(),
                getAccountSummaryScreen()
            )
        }
    }

    private lateinit var binding: SetNewPasswordBinding

    /**
     * Navigator for the view logic. It is handed to the state only through WeakProxies.weak, never
     * directly.
     */
    private val delegate = object : SetNewPasswordViewLogic.Navigator() {

        override fun showKeyboard() {
            UiHelper.hideKeyboard(this@SetNewPasswordActivity)
        }

        override fun hideKeyboard() {
            UiHelper.showKeyboard(this@SetNewPasswordActivity)
        }

        // The binding is assigned in onCreate, so these focus calls must not run before the layout
        // is inflated.
        override fun focusTemporaryPasswordField() {
            binding.currentPasswordCell.requestFocus()
        }

        override fun focusNewPasswordField() {
            binding.newPasswordCell.requestFocus()
        }

        override fun focusReEnterPasswordField() {
            binding.hintCell.requestFocus()
        }

        override fun openScreen(klass: Class<out Activity>) { startActivity(Intent(this@SetNewPasswordActivity, klass)) }

        // The target screen must read the code from "HAEC" inside the "BundleWrapperBundle" extra,
        // not from a top-level extra.
        override fun openScreenWithCode(klass: Class<out Activity>, code: Int) {
            val intent = Intent(this@SetNewPasswordActivity, klass)
            // Extras go into a wrapper bundle, created on first use
            val bundle = if (intent.hasExtra("BundleWrapperBundle")) intent.getBundleExtra("BundleWrapperBundle")!!
            else Bundle().also { intent.putExtra("BundleWrapperBundle", it) }
            bundle.putInt("HAEC", code)
            startActivity(intent)
        }

        // The message travels as "HAEM" inside the same wrapper bundle as the code above.
        override fun openScreenWithError(klass: Class<out Activity>, errorMessage: String) {
            val intent = Intent(this@SetNewPasswordActivity, klass)
            // Extras go into a wrapper bundle, created on first use
            val bundle = if (intent.hasExtra("BundleWrapperBundle")) intent.getBundleExtra("BundleWrapperBundle")!!
            else Bundle().also { intent.putExtra("BundleWrapperBundle", it) }
            bundle.putString("HAEM", errorMessage)
            startActivity(intent)
        }

        override fun finishScreen() { finish() }

        // Animates the next layout change anywhere under the root view.
        override fun beginLayoutTransition() { TransitionManager.beginDelayedTransition(binding.root as ViewGroup) }

        override fun onUnusedIndex(index: Int) {
            // No action needed here.
        }
    }

    /**
     * Back goes to the view logic instead of finishing directly; the up arrow takes the same path.
     */
    override fun onBackPressed() {
        viewLogic.handleBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        if (supportActionBar != null) {
            supportActionBar!!.title = getString(R.string.Set_your_new_password)
        }

        with(viewLogic) {

            // Inflated before any state setup, because the navigator's focus methods read from
            // binding.
            binding = DataBindingUtil.inflate(layoutInflater, R.layout.set_new_password_activity, null, false)
            setContentView(binding.root)
            binding.setSetNewPasswordViewLogic(this)

            with(state) {
                // Set before the validation below, which may call back into the navigator.
                navigator = WeakProxies.weak(delegate, navigatorClass)

                // False on a fresh launch and restored on recreation, so "LoginChangePassword" is
                // tracked once per screen, not once per rotation.
                isInitialised = when (savedInstanceState) {
                    null -> false
                    else -> savedInstanceState.getBoolean(SAVED_STATE_IS_INITIALISED, false)
                }

                when {
                    !isInitialised -> {
                        tracker.trackEvent("LoginChangePassword")
                        isInitialised = true
                    }
                }

                // The rule hints are always shown, and each rule row starts in its default colour.
                rulesVisible.set(true)
                letterRule.apply {
                    inputFilters.set(context.getString(R.string._1_letter))
                    customColor.set(false)
                    endClickListener.set(false)
                }
                numberRule.apply {
                    inputFilters.set(context.getString(R.string._1_number))
                    customColor.set(false)
                    endClickListener.set(false)
                }
                lengthRule.apply {
                    inputFilters.set(context.getString(R.string._6_8_characters))
                    customColor.set(false)
                    endClickListener.set(false)
                }

                // A temporary password is only asked for when no current password is held.
                // Otherwise the field stays read-only.
                val tempNeeded = passwordProvider.currentPassword().isEmpty()
                when {
                    tempNeeded -> {
                        tempPasswordRequired.set(true)
                        with(tempPasswordModel) {
                            configureCell(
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
                            // The cell index links formatter, listener and validation to a field:
                            // INITIAL_STATE (0) is the temporary field, 1 the new field and 2 the
                            // re-enter field.
                            formatter = PasswordCellFormatter(INITIAL_STATE, viewLogic)
                            changeListener = PasswordCellChangeListener(INITIAL_STATE, viewLogic)
                            editable.set(true)
                        }
                    }
                    else -> {
                        tempPasswordRequired.set(false)
                        tempPasswordModel.editable.set(false)
                    }
                }

                with(newPasswordModel) {
                    configureCell(
                        this,
                        context.getString(R.string.New_password),
                        EditorInfo.IME_FLAG_NO_EXTRACT_UI or
                            EditorInfo.IME_ACTION_NEXT
                    )
                    formatter = PasswordCellFormatter(1, viewLogic)
                    changeListener = PasswordCellChangeListener(1, viewLogic)
                    textWatcher.set(PasswordTextWatcher(viewLogic))
                }

                with(reEnterPasswordModel) {
                    // The last field gets IME_ACTION_DONE and the earlier ones get NEXT, which
                    // sets the keyboard's field order.
                    configureCell(
                        this,
                        context.getString(R.string.Re_enter_password),
                        EditorInfo.IME_FLAG_NO_EXTRACT_UI or
                                EditorInfo.IME_ACTION_DONE
                    )
                    formatter = NullIfEmptyFormatter
                    pairPredicate = ButtonClickListener(viewLogic)
                    changeListener = PasswordCellChangeListener(2, viewLogic)
                }

                // Restored after the cells are configured, so the saved inputs land in models that
                // are already set up. This must also run before the check below, because
                // validationRequired comes from here.
                if (savedInstanceState != null) {
                    savedInstanceState.getString(SAVED_STATE_NEW_PASSWORD)?.let { savedNewPassword = it }
                    savedInstanceState.getString(SAVED_STATE_TEMP_PASSWORD_SEM)?.let { savedTempPasswordSem = it }
                    savedInstanceState.getString(SAVED_STATE_TEMP_PASSWORD)?.let { tempPasswordModel.input.set(it) }
                    savedInstanceState.getString(SAVED_STATE_PASSWORD_1)?.let { newPasswordModel.input.set(it) }
                    savedInstanceState.getString(SAVED_STATE_PASSWORD_2)?.let { reEnterPasswordModel.input.set(it) }
                    validationRequired = savedInstanceState.getBoolean(SAVED_STATE_VALIDATION_REQUIRED)
                    savedInstanceState.getString(SAVED_STATE_ERROR_TEXT)?.let { errorText.set(it) }
                    reviewFlag.set(savedInstanceState.getBoolean(SAVED_STATE_REVIEW_FLAG, false))
                }

                when {
                    // No validation runs on open when logged in. Otherwise a submit pending at
                    // save time is re-run. Failing that, only the first empty field is validated,
                    // in the order temporary, new, re-enter. The temporary field counts only when
                    // it is editable.
                    sessionState.isLoggedIn() -> loggedInView.set(true)
                    else -> {
                        loggedInView.set(false)
                        if (validationRequired) validateAndSubmit()
                        else {
                            when {
                                tempPasswordModel.editable.get() && tempPasswordModel.input.get()
                                    .isNullOrEmpty() -> validationRunner.runValidation(PasswordFieldValidation(INITIAL_STATE, viewLogic), validationTag)
                                newPasswordModel.input.get().isNullOrEmpty() -> validationRunner.runValidation(PasswordFieldValidation(1, viewLogic), validationTag)
                                reEnterPasswordModel.input.get().isNullOrEmpty() -> validationRunner.runValidation(PasswordFieldValidation(2, viewLogic), validationTag)
                            }
                        }
                    }
                }

                if (featureFlags.isEnabled()) {
                    delegate.onUnusedIndex(unusedIndex)
                }
            }

            // Paired with removeObserver in onDestroy, so the view logic is not left observing a
            // destroyed activity.
            lifecycle.addObserver(this)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(viewLogic)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Every key written here is read back in onCreate. Adding a field means changing both
        // places.
        with(viewLogic.state) {
            outState.putString(SAVED_STATE_NEW_PASSWORD, viewLogic.savedNewPassword)
            outState.putString(SAVED_STATE_TEMP_PASSWORD, tempPasswordModel.input.get())
            outState.putString(SAVED_STATE_TEMP_PASSWORD_SEM, viewLogic.savedTempPasswordSem)
            outState.putString(SAVED_STATE_PASSWORD_1, newPasswordModel.input.get())
            outState.putString(SAVED_STATE_PASSWORD_2, reEnterPasswordModel.input.get())
            outState.putBoolean(SAVED_STATE_VALIDATION_REQUIRED, viewLogic.validationRequired)
            outState.putString(SAVED_STATE_ERROR_TEXT, errorText.get())
            outState.putBoolean(SAVED_STATE_REVIEW_FLAG, reviewFlag.get())
            outState.putBoolean(SAVED_STATE_IS_INITIALISED, viewLogic.isInitialised)
        }

        super.onSaveInstanceState(outState)
    }

    override fun onSupportNavigateUp(): Boolean {
        viewLogic.handleBackPressed()
        return true
    }

    companion object {
        /**
         * Renaming any of these keys means state saved under the old name is no longer found on
         * restore.
         */
        const val SAVED_STATE_NEW_PASSWORD: String = "bnp"
        const val SAVED_STATE_TEMP_PASSWORD: String = "btp"
        const val SAVED_STATE_TEMP_PASSWORD_SEM: String = "btpsem"
        const val SAVED_STATE_PASSWORD_1: String = "bp1"
        const val SAVED_STATE_PASSWORD_2: String = "bp2"
        const val SAVED_STATE_VALIDATION_REQUIRED: String = "bvr"
        const val SAVED_STATE_ERROR_TEXT: String = "bret"
        const val SAVED_STATE_REVIEW_FLAG: String = "brev"
        const val SAVED_STATE_IS_INITIALISED: String = "bsvl"
        /**
         * Index of the temporary password cell. The new and re-enter cells use 1 and 2.
         */
        const val INITIAL_STATE: Int = 0
    }
}

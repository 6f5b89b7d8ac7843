/*
 * Runs the SMS verification step of logon. It asks for an activation code, fills the code in from
 * a retrieved SMS, sends it for verification, registers the device, and then routes the screen
 * onward through a ScreenNavigator target. Each server contract reports back through one of six
 * ResponseCallback objects. These are set as delegates in uiResumed and cleared in uiPaused. Every
 * route comes from logonStateMapper.resolve with this class and a LogonInput outcome. Screen state
 * lives in ViewState observables, and callbacks overwrite logonSessionData with flow keys and
 * device details.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.verifysms.logic

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.sms.retrieval.SmsRetrievalContract
import app.sms.retrieval.SmsRetrievalException
import analytics.tracking.LogSink
import app.payments.events.handler.EventHandler
import app.payments.events.UserTimeoutEvent
import app.proxy.ServiceProxy
import app.scheduler.api.DelayedCallback
import app.scheduler.api.DelayedScheduler
import app.banking.server.query.ResponseCallback
import app.settings.provider.SharedConfiguration
import app.core.DateUtil
import sollera.errors.SolleRaErrorLookup
import app.garvelix.registration.logic.GarvelixRegistrationView
import app.logon.LogonInputMachine
import app.logon.verifysms.flow.NavigateToGarvelixContract
import app.logon.verifysms.flow.NavigateToSmsContract
import app.logon.verifysms.flow.RequestSmsActivationCodeContract
import app.logon.verifysms.flow.VerifySmsActivationCodeContract
import app.session.timeout.pool.TimeoutPool
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel
import nz.co.belretro.droidbusinessbanking.R
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput
import org.greenrobot.eventbus.Subscribe

class VerifySMSViewLogic(
    @JvmField val context: Context,
    @JvmField val analyticsProvider: LogSink,
    @JvmField val logonStateMapper: LogonInputMachine,
    @JvmField val requestSMSActivationCodeProvider: RequestSmsActivationCodeContract,
    @JvmField val verifySMSActivationCodeActivationCodeProvider: VerifySmsActivationCodeContract,
    private val garvelixMobileRegistrationProvider: GarvelixRegistrationView,
    @JvmField val navigateToGarvelixProvider: NavigateToGarvelixContract,
    private val navigateToSMSProvider: NavigateToSmsContract,
    private val solleRaErrorProvider: SolleRaErrorLookup,
    @JvmField val logonSessionData: ILogonSessionData,
    @JvmField val delayedCallbackProvider: DelayedScheduler,
    private val eventBusProvider: EventHandler,
    private val interactionTimeoutProvider: TimeoutPool,
    private val sharedConfigurationProvider: SharedConfiguration,
    private val smsRetrieverProvider: SmsRetrievalContract.SmsRetrievalView,
    @JvmField val smsReceiverFactory: SmsRetrievalContract.ReceiverProvider
) : ServiceProxy<VerifySMSViewLogic.ScreenNavigator>(
    VerifySMSViewLogic.ScreenNavigator::class.java
),
    LifecycleObserver,
    EventHandler.Marker {
    /**
     * Read once from resources and used as the delay before each scheduled view refresh.
     */
    @JvmField val keyboardDelayMillis: Int =
        context.resources.getInteger(R.integer.KeyboardDelayAfterScreenDisplayed)
    /**
     * Registered with interactionTimeoutProvider on resume, and compared with
     * UserTimeoutEvent.timeoutSeconds so that only this screen's timeout is acted on.
     */
    private val screenTimeoutSeconds: Int =
        context.resources.getInteger(R.integer.SMSVerification_ScreenTimeoutSeconds)

    private var resumeHandled = false
    /**
     * If set, uiPaused cancels it through delayedCallbackProvider.
     */
    @JvmField var pendingCallback: Runnable? = null
    @JvmField var broadcastReceiver: BroadcastReceiver? = null
    /** Set by the activity from saved state, so the screen view is tracked once across recreation. */
    @JvmField var screenViewLogged = false

    /**
     * One ViewState lasts as long as this object. The callbacks and event handlers below write it,
     * and the bound view reads it.
     */
    @JvmField val state = ViewState()
    /**
     * Once SMS retrieval starts, the code is requested for the current customerNumber. If
     * retrieval fails to start, the form still shows, with input disabled, and onError does
     * nothing.
     */
    private val smsRetrieverCallback = object : ResponseCallback<Void, Void> {
        override fun onSuccess(result: Void?) {
            requestSMSActivationCodeProvider.requestSmsActivationCode(logonSessionData.customerNumber)
        }

        override fun onFailure(
            errorCode: Int,
            errorMessage: String,
            result: Void?
        ) {
            state.isInputEnabled.set(false)
            state.showForm.set(true)
        }

        override fun onError(errorCode: Int, errorMessage: String) {
        }
    }

    /**
     * On success, the reply's flow key becomes the session's customerNumber before the form is
     * prepared. Both error and failure end the screen through the FAILURE_FATAL route.
     */
    private val requestSmsCallback = object : ResponseCallback<RequestSmsActivationCodeContract.RequestSmsActivationCodeView, Void> {
        override fun onError(errorCode: Int, errorMessage: String) {
            target.navigateToWithError(
                logonStateMapper.resolve(
                    VerifySMSViewLogic::class.java,
                    LogonInput.FAILURE_FATAL
                ), errorMessage
            )
            // Navigation is started before finish, so the next screen is launched before this one
            // closes.
            target.finish()
        }

        override fun onSuccess(result: RequestSmsActivationCodeContract.RequestSmsActivationCodeView?) {
            // A null reply or a null key stores an empty string here.
            logonSessionData.customerNumber = result?.flowExecutionKey.orEmpty()
            onSmsCodeReady()
        }

        override fun onFailure(
            errorCode: Int,
            errorMessage: String,
            result: Void?
        ) {
            target.navigateToWithError(
                logonStateMapper.resolve(
                    VerifySMSViewLogic::class.java,
                    LogonInput.FAILURE_FATAL
                ), errorMessage
            )
            target.finish()
        }
    }

    /**
     * Handles the verification reply. Success moves on to device registration, while failures are
     * split by error code in onFailure.
     */
    private val verifyCodeCallback = object : ResponseCallback<String, Void> {
        override fun onError(errorCode: Int, errorMessage: String) {
            analyticsProvider.logError("LoginSMSVerification", "Error", errorMessage)
            target.navigateToWithError(
                logonStateMapper.resolve(
                    VerifySMSViewLogic::class.java,
                    LogonInput.FAILURE_FATAL
                ), errorMessage
            )
            target.finish()
        }

        override fun onSuccess(result: String?) {
            // A verified code continues to device registration, under the reply's flow key. Its
            // result arrives in garvelixRegistrationCallback.
            logonSessionData.customerNumber = result.orEmpty()
            garvelixMobileRegistrationProvider.register()
        }

        // Every failure is logged first. Code 600691 puts the message into the code cell's display
        // text with no error shown. Code 600692 leaves through FAILURE_FATAL. Any other code shows
        // the message as an inline error and clears the cell's display text.
        override fun onFailure(errorCode: Int, errorMessage: String, result: Void?) {
            analyticsProvider.logError("LoginSMSVerification", "Error", errorMessage)
            when (errorCode) {
                600691 -> {
                    state.errorText.set("")
                    state.hasError.set(false)
                    state.smsCodeCell.displayText.set(errorMessage)
                    // Loading stops, and the view is refreshed only after keyboardDelayMillis
                    // through scheduleViewRefresh.
                    state.isLoading.set(false)
                    scheduleViewRefresh()
                }
                600692 -> {
                    target.navigateToWithError(
                        logonStateMapper.resolve(
                            VerifySMSViewLogic::class.java,
                            LogonInput.FAILURE_FATAL
                        ), errorMessage
                    )
                    target.finish()
                }
                else -> {
                    state.errorText.set(errorMessage)
                    state.hasError.set(true)
                    state.smsCodeCell.clearDisplayText()
                    state.isLoading.set(false)
                    scheduleViewRefresh()
                }
            }
        }
    }
    /**
     * Takes the device registration reply. Success copies the device data into the session and
     * routes to SUCCESS. onFailure chooses between leaving with the error code and showing an
     * inline error.
     */
    private val garvelixRegistrationCallback = object : ResponseCallback<GarvelixRegistrationView.SuccessData, Void> {
        override fun onError(errorCode: Int, errorMessage: String) {
            target.navigateToWithError(
                logonStateMapper.resolve(
                    VerifySMSViewLogic::class.java,
                    LogonInput.FAILURE_FATAL
                ), errorMessage
            )
            target.finish()
        }

        override fun onSuccess(result: GarvelixRegistrationView.SuccessData?) {
            // A null result resets the device fields and the attempt count and clears the session.
            // It then reuses onError with -2 and the general fatal string, so it leaves through
            // FAILURE_FATAL and finishes.
            if (result == null) {
                logonSessionData.deviceToken = ""
                logonSessionData.deviceId = ""
                logonSessionData.deviceName = ""
                logonSessionData.setAttemptCount(0)
                logonSessionData.clearSession()

                onError(
                    -2,
                    context.getString(R.string.general_fatal_error)
                )
            } else {
                // clearSession runs before any soft-token device is written from this reply.
                logonSessionData.clearSession()
                // Each listed device is stored with its customer number, a name and a
                // first-activated label. The name is modelName, or osVersion when
                // StringUtil.isBlank reports modelName blank. For example, a blank model with
                // osVersion "14" gives "14". A missing registration date formats as an empty
                // string.
                result.devices?.forEach { device ->
                    logonSessionData.setSoftTokenDevice(
                        ILogonSessionData.SoftTokenDevice(
                            device.customerNumber.orEmpty(),
                            (if (StringUtil.isBlank(device.modelName)) device.osVersion else device.modelName).orEmpty(),
                            context.getString(
                                R.string.ManageGarvelixRegistration_FirstActivated,
                                device.registrationDate?.let { DateUtil.shortDate.format(it) }.orEmpty()
                            )
                        ))
                }

                // These reply fields are copied into the session exactly as paired here.
                logonSessionData.setAttemptCount(result.maxDevices)
                logonSessionData.deviceToken = result.fastAccessId
                logonSessionData.deviceId = result.activationCode
                logonSessionData.deviceName = result.softTokenSerialNumber

                // Only PENDING is promoted to ACTIVE, and any other status is left unchanged.
                if (logonSessionData.deviceStatus == ILogonSessionData.DeviceStatus.PENDING)
                    logonSessionData.deviceStatus = ILogonSessionData.DeviceStatus.ACTIVE

                analyticsProvider.logWarning("LoginSMSVerification", "Succeeded")
                target.navigateTo(
                    logonStateMapper.resolve(
                        VerifySMSViewLogic::class.java,
                        LogonInput.SUCCESS
                    )
                )
                target.finish()
            }
        }

        override fun onFailure(
            errorCode: Int,
            errorMessage: String,
            result: Void?
        ) {
            // Errors known to solleRaErrorProvider leave the screen through the FAILURE
            // route, carrying the code. All other errors stay on screen as an inline error.
            if (solleRaErrorProvider.hasError(errorCode)) {
                target.navigateToWithCode(
                    logonStateMapper.resolve(
                        VerifySMSViewLogic::class.java,
                        LogonInput.FAILURE
                    ), errorCode
                )
                target.finish()
            } else {
                // This branch keeps the screen open. Loading stops, a refresh is scheduled, and
                // the message shows as an inline error with the cell's display text cleared.
                state.isLoading.set(false)
                scheduleViewRefresh()
                state.errorText.set(errorMessage)
                state.hasError.set(true)
                state.smsCodeCell.clearDisplayText()
            }
        }
    }
    /**
     * Handles the route that skips Garvelix registration. On success it stores the flow key, marks
     * the session remembered, and navigates to SKIP without calling finish. Error and failure both
     * leave through FAILURE_FATAL.
     */
    private val skipGarvelixCallback = object : ResponseCallback<NavigateToGarvelixContract.NavigateToGarvelixView, Void> {
        override fun onError(errorCode: Int, errorMessage: String) {
            target.navigateToWithError(
                logonStateMapper.resolve(
                    VerifySMSViewLogic::class.java,
                    LogonInput.FAILURE_FATAL
                ), errorMessage
            )
            target.finish()
        }

        override fun onSuccess(result: NavigateToGarvelixContract.NavigateToGarvelixView?) {
            logonSessionData.customerNumber = result?.flowExecutionKey.orEmpty()
            logonSessionData.setRemembered(true)
            target.navigateTo(
                logonStateMapper.resolve(
                    VerifySMSViewLogic::class.java,
                    LogonInput.SKIP
                )
            )
        }

        override fun onFailure(
            errorCode: Int,
            errorMessage: String,
            result: Void?
        ) {
            target.navigateToWithError(
                logonStateMapper.resolve(
                    VerifySMSViewLogic::class.java,
                    LogonInput.FAILURE_FATAL
                ), errorMessage
            )
            target.finish()
        }
    }
    /**
     * On success this only stores the flow key and marks the session not remembered, with no
     * navigation. Error and failure leave through FAILURE_FATAL.
     */
    private val navigateToSmsCallback = object : ResponseCallback<NavigateToSmsContract.NavigateToSmsView, Void> {
        override fun onError(errorCode: Int, errorMessage: String) {
            target.navigateToWithError(
                logonStateMapper.resolve(
                    VerifySMSViewLogic::class.java,
                    LogonInput.FAILURE_FATAL
                ), errorMessage
            )
            target.finish()
        }

        override fun onSuccess(result: NavigateToSmsContract.NavigateToSmsView?) {
            logonSessionData.customerNumber = result?.flowExecutionKey.orEmpty()
            logonSessionData.setRemembered(false)
        }

        override fun onFailure(errorCode: Int, errorMessage: String, result: Void?) {
            target.navigateToWithError(
                logonStateMapper.resolve(
                    VerifySMSViewLogic::class.java,
                    LogonInput.FAILURE_FATAL
                ), errorMessage
            )
            target.finish()
        }
    }

    /**
     * Acts only on the timeout registered for this screen. It removes that timeout, turns
     * biometrics off, and returns to the mapper's default activity.
     */
    @Subscribe
    fun onEvent(e: UserTimeoutEvent) {
        if (e.timeoutSeconds == screenTimeoutSeconds) {
            interactionTimeoutProvider.removeTimeout(screenTimeoutSeconds)
            logonSessionData.setBiometricEnabled(false)
            target.navigateTo(logonStateMapper.getDefaultActivity())
            target.finish()
        }
    }

    /**
     * Undoes uiResumed. The event listener and every delegate are removed, and any pendingCallback
     * is cancelled, so replies after pause reach none of these callbacks.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun uiPaused() {
        eventBusProvider.removeListener(this)
        pendingCallback?.let { delayedCallbackProvider.cancel(it) }
        requestSMSActivationCodeProvider.clearDelegate()
        verifySMSActivationCodeActivationCodeProvider.clearDelegate()
        garvelixMobileRegistrationProvider.clearDelegate()
        navigateToGarvelixProvider.clearDelegate()
        navigateToSMSProvider.clearDelegate()
        smsRetrieverProvider.clearDelegate()
        target.hideProgress()
    }

    /**
     * The listener, the timeout and all six delegates are set before the when block issues any
     * request, so the request's callbacks are already attached.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun uiResumed() {
        eventBusProvider.addListener(this)
        interactionTimeoutProvider.addTimeout(screenTimeoutSeconds)
        requestSMSActivationCodeProvider.setDelegate(requestSmsCallback)
        verifySMSActivationCodeActivationCodeProvider.setDelegate(verifyCodeCallback)
        garvelixMobileRegistrationProvider.setDelegate(garvelixRegistrationCallback)
        navigateToGarvelixProvider.setDelegate(skipGarvelixCallback)
        navigateToSMSProvider.setDelegate(navigateToSmsCallback)
        smsRetrieverProvider.setDelegate(smsRetrieverCallback)

        // Only the first matching branch runs. An invalid session with no SMS requested yet starts
        // SMS retrieval, whose success callback then requests the code. An expired session whose
        // SMS navigation is not yet handled calls navigateToSms. If neither holds, resuming issues
        // no request.
        when {
            !logonSessionData.isSessionValid && !requestSMSActivationCodeProvider.isSmsRequested -> {
                requestSMSActivationCodeProvider.clearSmsRequested()
                smsRetrieverProvider.start(context)
                logonSessionData.setBiometricEnabled(true)
            }
            logonSessionData.isExpired && !navigateToSMSProvider.isHandled ->
                navigateToSMSProvider.navigateToSms(logonSessionData.customerNumber)
        }
    }

    /**
     * Each call posts a new refresh after keyboardDelayMillis. The posted callback is not stored
     * in pendingCallback, so uiPaused does not cancel it.
     */
    fun scheduleViewRefresh() {
        delayedCallbackProvider.postDelayed(object : DelayedCallback {
            override fun execute() {
                target.refreshView()
            }
        }, keyboardDelayMillis)
    }

    /**
     * Runs only while the screen is neither loading nor verifying. After an auto-filled code has
     * set isVerifying, a later request reply does not reset the form.
     */
    fun onSmsCodeReady() {
        if (!state.isLoading.get() && !state.isVerifying.get()) {
            state.showForm.set(true)
            state.isInputEnabled.set(false)
            state.isResendVisible.set(true)
            updateSubmitEnabled()
            target.refreshView()
        }
    }

    /**
     * Submit is enabled only when all five conditions hold. For example, with isPinSet false,
     * status ACTIVE, isVerifying false and isInputEnabled false, the result is true. Either
     * EXEMPT_GENERAL or NONE makes it false.
     */
    fun updateSubmitEnabled() {
        state.isSubmitEnabled.set(
            !logonSessionData.isPinSet
                    && logonSessionData.deviceStatus != ILogonSessionData.DeviceStatus.EXEMPT_GENERAL
                    && logonSessionData.deviceStatus != ILogonSessionData.DeviceStatus.NONE
                    && !state.isVerifying.get()
                    && !state.isInputEnabled.get()
        )
    }

    @Subscribe
    fun onEvent(e: SmsRetrievalException) {
        // isVerifying is set first, so updateSubmitEnabled below computes false and onSmsCodeReady
        // ignores later calls. The substring takes the six characters at indices 4 to 9, so a
        // message shorter than 10 characters throws here.
        state.isVerifying.set(true)

        // The code sits at a fixed position in the received message
        val code = e.message.substring(4, 10)
        state.isInputEnabled.set(false)
        state.showForm.set(true)
        state.isCodeAutoFilled.set(true)
        updateSubmitEnabled()
        target.hideProgress()
        state.smsCodeCell.defaultColorEnabled.set(false)
        state.isResendVisible.set(true)
        state.smsCodeCell.input.set(code)

        // Resend becomes possible only after this fixed delay, counted in the same unit as
        // keyboardDelayMillis.
        delayedCallbackProvider.postDelayed(object : DelayedCallback {
            override fun execute() {
                state.canResend.set(true)
            }
        }, 400)
    }

    /**
     * Observable fields for data binding. Each ObservableBoolean() created without an argument
     * starts false, so input, form, verifying, resend and submit all begin off.
     */
    class ViewState {
        @JvmField val smsCode: ObservableField<String> = ObservableField()
        @JvmField val smsCodeCell: SGCellFormModel = SGCellFormModel()
        @JvmField val isLoading: ObservableBoolean = ObservableBoolean(false)
        @JvmField val isSendEnabled: ObservableBoolean = ObservableBoolean(true)
        @JvmField val hint: ObservableField<String> = ObservableField("")
        @JvmField val hasError: ObservableBoolean = ObservableBoolean(false)
        @JvmField val errorText: ObservableField<String> = ObservableField("")
        @JvmField val statusText: ObservableField<String> = ObservableField("")
        @JvmField val isCodeAutoFilled: ObservableBoolean = ObservableBoolean(false)
        @JvmField val isInputEnabled: ObservableBoolean = ObservableBoolean()
        @JvmField val showForm: ObservableBoolean = ObservableBoolean()
        @JvmField val isVerifying: ObservableBoolean = ObservableBoolean()
        @JvmField val isResendVisible: ObservableBoolean = ObservableBoolean()
        @JvmField val canResend: ObservableBoolean = ObservableBoolean()
        @JvmField val helpText: ObservableField<String> = ObservableField("")
        @JvmField val isSubmitEnabled: ObservableBoolean = ObservableBoolean()
    }

    /**
     * Implemented by the hosting screen. Every navigate call here resolves its target activity
     * class through logonStateMapper.
     */
    interface ScreenNavigator {
        fun finish()
        fun refreshView()

        fun showErrorCode(errorCode: Int)

        fun hideProgress()

        fun navigateToWithError(targetClass: Class<out Activity>, errorMessage: String)

        fun navigateTo(targetClass: Class<out Activity>)

        fun navigateToWithCode(targetClass: Class<out Activity>, errorCode: Int)

        fun hideKeyboard()

        fun registerBroadcastReceiver(broadcastReceiver: BroadcastReceiver, filterAction: String)

        fun unregisterBroadcastReceiver(broadcastReceiver: BroadcastReceiver)
    }
}

/*
 * Shows an incoming authentication request and passes the server's answer on to the screen through
 * the `ViewActions` target. `initialize` reads the request DTO from the intent's wrapper bundle
 * and fills the observable `ViewState` with its message and formatted creation time. It also
 * cancels active notifications titled "security" and can start the timeout visualiser. Between
 * `ON_RESUME` and `ON_PAUSE` the response callback is set as the provider's delegate, this object
 * listens on the event bus, and its timeout is added. The callback turns success into approval, a
 * denial into the denied screen, and a failure into an error screen followed by a cancelled
 * result.
 */
package nz.co.belretro.droidbusinessbanking.features.mobilenetguard.logic

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import app.auth.response.AuthResponseView
import analytics.tracking.LogSink
import time.clock.api.TimeSource
import app.notification.api.NotificationSupport
import app.payments.events.UserTimeoutEvent
import app.payments.events.handler.EventHandler
import app.session.timeout.pool.TimeoutPool
import app.settings.provider.SharedConfiguration
import app.banking.server.query.ResponseCallback
import app.bank.business.mobile.common.features.multichannel.auth.AuthRequestDto
import ui.dialog.BaseDialogPresenter
import app.proxy.WeakProxies

import java.text.DateFormat

import nz.co.belretro.droidbusinessbanking.R

import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

import org.greenrobot.eventbus.Subscribe

class AuthenticationRequestViewLogic(
    context: Context,
    val analyticsProvider: LogSink,
    val authenticationResponseProvider: AuthResponseView,
    val timestampProvider: TimeSource,
    val deviceInfoProvider: NotificationSupport,
    val eventBusProvider: EventHandler,
    val interactionTimeoutProvider: TimeoutPool,
    val sharedConfigurationProvider: SharedConfiguration
) : BaseDialogPresenter<AuthenticationRequestViewLogic.ViewActions>(AuthenticationRequestViewLogic.ViewActions::class.java, context), EventHandler.Marker, LifecycleObserver {
  /**
   * Looked up once at construction; `initialize` scans its active notifications each time it runs.
   */
  val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
  /**
   * Read once at construction; this one value is added, removed and matched against timeout
   * events, so events carrying any other duration are ignored.
   */
  val timeoutSeconds = sharedConfigurationProvider.getTimeoutSeconds()
  /**
   * Stays null until `initialize` runs, and stays null if the bundle has no "MCABW_AR" entry.
   */
  var authenticationRequest: AuthRequestDto? = null

  @JvmField val viewState = ViewState()
  /**
   * Set only by a successful payload; `uiPaused` closes the screen while it is true, and the
   * activity resets it when the approval animation ends.
   */
  var approved = false

  class ViewState {
    @JvmField val title: ObservableField<String> = ObservableField()
    @JvmField val timestamp: ObservableField<String> = ObservableField()
    @JvmField val showError = ObservableBoolean(false)
    @JvmField val message: ObservableField<String> = ObservableField("")
  }

  val responseCallback = object : ResponseCallback<AuthResponseView.AuthResult, Void> {
    override fun onSuccess(payload: AuthResponseView.AuthResult?) {
      // The payload is asserted non-null, so a null success payload throws `NullPointerException`.
      if(payload!!.success) {
        approved = true
        target.onApproved()
      } else {
        // The transition is started before any view state changes, so the hidden error panel and
        // the move to the denied screen are animated.
        target.beginTransition()
        viewState.showError.set(false)
        target.showDenied()
      }
    }

    override fun onError(errorCode: Int, errorMessage: String) {
      onFailure(errorCode, errorMessage, null)
    }

    // `onError` also lands here with null data, so both failure paths end the same way: the error
    // screen is started, then the activity finishes with `RESULT_CANCELED`.
    override fun onFailure(errorCode: Int, errorMessage: String, errorData: Void?) {
      target.beginTransition()
      viewState.showError.set(false)
      // map the server status code to the error screen title
      val title = when (errorCode) {
        // For example, 100 picks the timeout title, while any code not listed, such as 500, falls
        // to the general error title.
        101 -> context.getString(R.string.auth_request_already_responded_title)
        100 -> context.getString(R.string.auth_request_timeout_title)
        900 -> context.getString(R.string.auth_request_nointernet_title)
        -100 -> context.getString(R.string.auth_request_general_error_title)
        else -> context.getString(R.string.auth_request_general_error_title)
      }
      target.showError(title, errorMessage)
      target.finishWithResult(Activity.RESULT_CANCELED)
    }

  }

  @Subscribe
  fun onUserInteractionTimedOutEvent(event: UserTimeoutEvent) {
    // With 60 configured, an event carrying 30 is ignored and the screen stays open.
    val timeout = event.timeoutSeconds
    if (timeout == timeoutSeconds) {
      interactionTimeoutProvider.removeTimeout(timeout)
      target.close()
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  fun uiPaused() {
    // Detaching here means a server answer is not delivered through this callback while paused; an
    // approval already received closes the screen instead.
    authenticationResponseProvider.clearDelegate()
    eventBusProvider.removeListener(this)
    if(approved) {
      target.close()
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun uiResumed() {
    authenticationResponseProvider.setDelegate(responseCallback)
    eventBusProvider.addListener(this)
    // Balances the `removeTimeout` in `initialize`, so the countdown only runs again once the
    // screen is resumed.
    interactionTimeoutProvider.addTimeout(timeoutSeconds)
  }

  /**
   * The message is set before `showError` is flipped, so the bound panel shows the new text as it
   * appears.
   */
  fun showMessage(message: String) {
    target.beginTransition()
    viewState.message.set(message)
    viewState.showError.set(true)
  }

  @SuppressLint("NewApi")
  fun initialize(viewActions: ViewActions?, intent: Intent?, savedInstanceState: Bundle?) {
    // Replaced on every call, so `onNewIntent` rebinds the target as well as re-reading the
    // request.
    target = WeakProxies.newProxy(viewActions, targetClass)
    analyticsProvider.logInfo("AuthenticatorRequest")

    // The intent is asserted non-null; an existing "BundleWrapperBundle" extra is reused,
    // otherwise the helper supplies one.
    val bundle = if (intent!!.hasExtra("BundleWrapperBundle")) {
      intent.getBundleExtra("BundleWrapperBundle")
    } else {
      app.util.IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle")
    }

    authenticationRequest = bundle!!.getSerializable("MCABW_AR") as AuthRequestDto?

    if (authenticationRequest == null) {
      // Execution continues after this, so notification cleanup and timeout handling still run for
      // a missing request.
      target.finishWithResult(Activity.RESULT_CANCELED)
    } else {
      // `createdAt` must match ISO date-time without milliseconds; a value with fractional seconds
      // makes `parse` throw.
      val createdAt = DateTime.parse(authenticationRequest!!.createdAt,  ISODateTimeFormat.dateTimeNoMillis())

      viewState.title.set(authenticationRequest!!.displayMessage)
      val timeFormat: DateFormat = timestampProvider.getTimeFormat(context)
      viewState.timestamp.set(timeFormat.format(createdAt.toDate()))
    }

    // Only notifications whose title extra, lowercased with the default locale, equals "security"
    // are cancelled by tag and id: "Security" matches, "Security alert" does not.
    notificationManager.activeNotifications.forEach {
      if(it.notification.extras.containsKey("android.title") &&
          it.notification.extras["android.title"] != null)   {
        if(!("security" == (it.notification.extras["android.title"] as String).lowercase(java.util.Locale.getDefault())))
          return@forEach //continue
        notificationManager.cancel(it.tag, it.id)
      }
    }

    interactionTimeoutProvider.removeTimeout(timeoutSeconds)
    // When the provider reports the request as handled, the message saved under "BST" is restored,
    // or "" if absent, and the message panel is shown.
    if(authenticationResponseProvider.isHandled) {
      viewState.message.set(savedInstanceState?.getString("BST") ?: "")
      viewState.showError.set(true)
    }

    if(sharedConfigurationProvider.isLoggingEnabled) {
      target.startTimeoutVisualiser(timeoutSeconds)
    }
  }

  interface ViewActions : BaseDialogPresenter.DialogView {
    fun close()
    fun onApproved()
    fun beginTransition()
    fun startTimeoutVisualiser(timeoutSeconds: Int)
    fun showDenied()
    fun showError(title: String, message: String)
    fun finishWithResult(resultCode: Int)
  }
}

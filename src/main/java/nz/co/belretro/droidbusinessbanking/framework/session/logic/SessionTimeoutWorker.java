/*
 * Runs as a WorkManager job that ends an app session once the inactivity window recorded by a
 * Stopwatch has passed. SessionTimeoutWorkerFactory holds the injected collaborators and builds a
 * worker for each run. doWork returns early when no session is active; otherwise it compares the
 * current time with the stopwatch's last lap plus its total. If that time has passed, it starts
 * the logon home and may reopen the main activity; if not, it pings the server once more than two
 * minutes have gone by since the elapsed value, or just stops the stopwatch. Every path returns
 * success except an I/O failure during the ping, which is rethrown unchecked.
 */
package nz.co.belretro.droidbusinessbanking.framework.session.logic;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.mobileauth.logon.contract.Startable;
import app.navigation.ActivityClasses;
import app.network.api.contract.ApiService;
import app.network.api.contract.CookieSessionStore;
import network.client.api.HttpClientProvider;
import app.session.scheduling.WorkerFactory2;
import app.settings.provider.SharedConfiguration;
import app.state.AppState;
import app.timer.control.Stopwatch;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookieStore;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.joda.time.DateTime;

/**
 * Provides a means of logging a user out of the app after a specified period of inactivity.
 */
public final class SessionTimeoutWorker extends Worker
{
  /**
   * Set once by the constructor from the factory's copies and only read by doWork.
   */
  public final AppState sessionProvider;
  public final HttpClientProvider okHttpClientProvider;
  public final CookieSessionStore cookieStoreProvider;
  public final Stopwatch sessionTimeoutManager;
  public final ActivityClasses componentResolutionProvider;
  public final SharedConfiguration sharedConfigurationProvider;
  public final Startable logonHomeProvider;

  /**
   * Takes collaborators beyond the (Context, WorkerParameters) pair that WorkManager's default
   * reflective creation needs, so it is built through SessionTimeoutWorkerFactory.
   */
  public SessionTimeoutWorker(
      @NonNull final AppState sessionProvider,
      @NonNull final HttpClientProvider okHttpClientProvider,
      @NonNull final CookieSessionStore cookieStoreProvider,
      @NonNull final Stopwatch sessionTimeoutManager,
      @NonNull final ActivityClasses componentResolutionProvider,
      @NonNull final SharedConfiguration sharedConfigurationProvider,
      @NonNull final Startable logonHomeProvider,
      @NonNull final Context context,
      @NonNull final WorkerParameters workerParams)
  {
    super(context, workerParams);

    this.sessionProvider = sessionProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.cookieStoreProvider = cookieStoreProvider;
    this.sessionTimeoutManager = sessionTimeoutManager;
    this.componentResolutionProvider = componentResolutionProvider;
    this.sharedConfigurationProvider = sharedConfigurationProvider;
    this.logonHomeProvider = logonHomeProvider;
  }

  /**
   * The entry point for the worker, when called from the API/WorkManager framework.
   *
   * @return A Result.
   */
  @Override
  public Result doWork()
  {
    // With no active session there is nothing to time out, and success ends the run without a
    // retry.
    if (!this.sessionProvider.isSessionActive())
    {
      final Result result = Result.success();

      return result;
    }

    DateTime date = DateTime.now();

    long nowTimestamp = date.getMillis();
    long lastLap = this.sessionTimeoutManager.getLastLap();
    // For example, a last lap at 1,000,000 ms with a total of 300,000 ms gives a deadline of
    // 1,300,000 ms, so a run at 1,300,001 ms logs out.
    long timeoutTimestamp = lastLap + this.sessionTimeoutManager.getTotal();

    if (nowTimestamp > timeoutTimestamp)
    {
      this.logonHomeProvider.start();

      // The main activity is brought up only while the stopwatch is running. NEW_TASK is needed to
      // start an activity from the application context, and CLEAR_TOP removes whatever sits above
      // it in its task.
      if (this.sessionTimeoutManager.isRunning())
      {
        final Intent intent = new Intent(this.getApplicationContext(), this.componentResolutionProvider.getMainActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        super.getApplicationContext().startActivity(intent);
      }

      final Result result = Result.success();

      return result;
    }

    // More than two minutes after the recorded time, ping the server
    long twoMinuteValue = this.sessionTimeoutManager.getElapsed() + 120 * 1000;

    // Reads the clock again because the timeout check above may have used an earlier reading.
    date = DateTime.now();

    if (twoMinuteValue < date.getMillis())
    {
      try
      {
        // A new cookie manager is used for each ping; its store goes through the session cookie
        // store's save before the client is built with it.
        final CookieManager session = new CookieManager();
        final CookieStore sessionCookies = session.getCookieStore();
        this.cookieStoreProvider.save(sessionCookies);
        final OkHttpClient client = this.okHttpClientProvider.createClient(true, session);
        // The path is appended directly to the configured locale value, so that value must supply
        // the scheme and host.
        final String url = this.sharedConfigurationProvider.getLocale() + "/app/xml/ping.htm";

        final Request.Builder builder = new Request.Builder().get().url(url);
        final Request request = builder.build();
        final Call call = client.newCall(request);
        // try-with-resources closes the response body after the status check.
        try (final Response response = call.execute())
        {
          // Only HTTP 200 updates the stopwatch; any other status leaves it untouched and still
          // returns success.
          if (response.code() == 200)
          {
            date = DateTime.now();

            // Sets the interval to the time of the successful ping, then stops the stopwatch.
            this.sessionTimeoutManager.setInterval(date.getMillis());
            this.sessionTimeoutManager.stop();
          }
        }
      }
      catch (final IOException e)
      {
        // The IOException escapes doWork as an unchecked exception, which WorkManager records as a
        // failed run instead of a success.
        throw new RuntimeException(e);
      }
    }
    else
    {
      // Within the two-minute window no request is made and only the stopwatch is stopped.
      this.sessionTimeoutManager.stop();
    }

    final Result result = Result.success();

    return result;
  }

  /**
   * Holds one set of collaborators and passes the same instances to every worker it creates.
   */
  public static final class SessionTimeoutWorkerFactory implements WorkerFactory2
  {
    public final AppState sessionProvider;
    public final ApiService networkRequestProvider;
    public final Stopwatch sessionTimeoutManager;
    public final ActivityClasses componentResolutionProvider;
    public final HttpClientProvider okHttpClientProvider;
    public final CookieSessionStore cookieStoreProvider;
    public final SharedConfiguration sharedConfigurationProvider;
    public final Startable logonHomeProvider;

    public SessionTimeoutWorkerFactory(
        @NonNull final AppState sessionProvider,
        @NonNull final ApiService networkRequestProvider,
        @NonNull final Stopwatch sessionTimeoutManager,
        @NonNull final ActivityClasses componentResolutionProvider,
        @NonNull final HttpClientProvider okHttpClientProvider,
        @NonNull final CookieSessionStore cookieStoreProvider,
        @NonNull final SharedConfiguration sharedConfigurationProvider,
        @NonNull final Startable logonHomeProvider)
    {
      this.sessionProvider = sessionProvider;
      this.networkRequestProvider = networkRequestProvider;
      this.sessionTimeoutManager = sessionTimeoutManager;
      this.componentResolutionProvider = componentResolutionProvider;
      this.okHttpClientProvider = okHttpClientProvider;
      this.cookieStoreProvider = cookieStoreProvider;
      this.sharedConfigurationProvider = sharedConfigurationProvider;
      this.logonHomeProvider = logonHomeProvider;
    }

    @NonNull
    @Override
    public ListenableWorker createWorker2(@NonNull Context appContext, @NonNull WorkerParameters params)
    {
      ListenableWorker result = new SessionTimeoutWorker(this.sessionProvider,
          this.okHttpClientProvider,
          this.cookieStoreProvider,
          this.sessionTimeoutManager,
          this.componentResolutionProvider,
          this.sharedConfigurationProvider,
          this.logonHomeProvider,
          appContext,
          params);

      return result;
    }
  }
}

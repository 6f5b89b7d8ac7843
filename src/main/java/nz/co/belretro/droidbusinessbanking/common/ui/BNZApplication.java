/*
 * Base application class that the concrete app subclasses to supply dependency injection, database
 * setup and other hooks, while it keeps a static instance for global access. onCreate calls
 * setupInjection first, because every later step casts appComponent to AppComponent. initialize()
 * then sets the log level, stores the device id and clears device registration, derives key
 * arrays, sets up the database, loads currencies into the registry and schedules a version check
 * on the handler. That check runs through versionCheckRunnable, then the presenter, then
 * versionCheckListener, then showUpdateDialog, with updateDialogShown shared between them. The
 * error methods route the user to the main activity with HAEL, HAEC and HAEM extras.
 */
package nz.co.belretro.droidbusinessbanking.common.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.database.CurrencyTable;
import app.di2.AppComponent;
import app.di2.ComponentMarker;
import lib.mobile.shared.core.app.domain.di.ModuleDependencies;
import app.navigation.ActivityClasses;
import d.a.a.a.g.d.s.a.tokens.TokenSnapshot;
import d.a.a.a.g.d.s.a.b.presenter.TokenPresenter;
import d.a.a.a.g.d.s.a.b.presenter.TokenRequestPresenter;
import app.core.DebugLog;
import app.payments.currency.CurrencyRegistry;
import app.ui.DateWarmupTask;
import app.ui.UiHelper;
import app.ui.dialog.VerticalDialog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import misc.strings.ProgressBarStyleable;

import nz.co.belretro.droidbanking.common.domain.GarvelixMobileManager;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.sql.Sqlite3Database;

public abstract class BNZApplication extends Application {

    /**
     * Assigned in the constructor, so it points at the live application as soon as the framework
     * creates it, before attachBaseContext and onCreate run.
     */
    public static BNZApplication instance;

    /**
     * Expected to be set by the subclass in setupInjection, and every use casts it to
     * AppComponent.
     */
    public ComponentMarker appComponent;
    /**
     * Set only at the end of a successful initialize(); together with identityPrefix it decides
     * whether initialize() runs again.
     */
    public boolean initialized = false;

    /**
     * Read once when the class loads; initialize() uses a shortened local copy of it.
     */
    public static String osVersion = Build.VERSION.RELEASE;
    public TokenPresenter updateChecker;
    /**
     * Epoch milliseconds of the last scheduled check; 0 means none yet, which makes the first
     * initialize() always schedule one.
     */
    public long lastVersionCheckTime = 0;
    /**
     * True while an update dialog is up; the runnable skips loading a new token while it is set.
     */
    public boolean updateDialogShown = false;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so posted checks run
     * on that thread.
     */
    public Handler handler;

    /**
     * Decides from a loaded token snapshot whether to force an update, offer an optional one, or
     * do nothing.
     */
    public final TokenPresenter.TokenCallback versionCheckListener = new TokenPresenter.TokenCallback() {

        @Override
        public void onTokenLoaded(TokenSnapshot tokenSnapshot) {
            GarvelixMobileManager manager = GarvelixMobileManager.instance;
            Objects.requireNonNull(manager);
            new Date();

            // The scope field is treated as the hard minimum version; when the installed version
            // is below it, the message from tokenType is shown with ${APPVER} replaced and the
            // dialog cannot be dismissed.
            if (isUpdateRequired(tokenSnapshot.scope)) {
                final String url = tokenSnapshot.sessionId;
                String versionText = tokenSnapshot.tokenType.replace("${APPVER}", getVersionName());
                showUpdateDialog(versionText, url, false);
            } else if (isUpdateRequired(tokenSnapshot.accessToken)) {

                final String url = tokenSnapshot.sessionId;
                SharedPreferences prefs = BNZApplication.this.getSharedPreferences(((AppComponent) appComponent).getConfigStore().getPreferencesName(), Context.MODE_PRIVATE);
                // The optional prompt is shown once for each distinct version and text pair; if
                // both match the stored values, nothing is shown. For example, stored "5.2.0" and
                // the same text as the snapshot means no dialog.
                boolean same1 = tokenSnapshot.accessToken.equals(prefs.getString("currentVersion", ""));
                boolean same2 = tokenSnapshot.refreshToken.equals(prefs.getString("currentVersionText", ""));
                if (!same1 || !same2) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("currentVersion", tokenSnapshot.accessToken);
                    editor.putString("currentVersionText", tokenSnapshot.refreshToken);
                    // commit() writes synchronously, so the pair is saved before the dialog
                    // appears and a rerun will not show it twice.
                    editor.commit();

                    String versionText = tokenSnapshot.refreshToken.replace("${APPVER}", getVersionName());
                    showUpdateDialog(versionText, url, true);
                }
            }
        }
    };

    /**
     * Posted by initialize(); it builds a fresh presenter each run and replaces updateChecker with
     * it.
     */
    public Runnable versionCheckRunnable = new Runnable() {
        @Override
        public void run() {
            AppComponent appComp = (AppComponent) appComponent;
            ModuleDependencies moduleDependencies = appComp.moduleDependencies;
            TokenRequestPresenter presenter = new TokenRequestPresenter(appComp.apiServiceProvider.get());
            Objects.requireNonNull(moduleDependencies);
            updateChecker = presenter;
            // The time is stamped before the request, so a failed or slow load still counts toward
            // the five-minute throttle in initialize().
            lastVersionCheckTime = System.currentTimeMillis();
            if (!updateDialogShown) {
                updateChecker.setView(versionCheckListener);
                updateChecker.loadToken();
            }
        }
    };

    /**
     * Returns whatever the constructor stored; it is null only before the application object
     * exists.
     */
    public static BNZApplication getInstance() {
        return instance;
    }

    public BNZApplication() {
        instance = this;
        handler = new Handler();
    }

    /**
     * Returns true when the setup ran and false when it was skipped. It reruns even after success
     * if identityPrefix has become null again.
     */
    public boolean initialize() {
        if (!initialized || GarvelixMobileManager.identityPrefix == null) {

            // The configured level is parsed as an int with no catch here, so a non-numeric value
            // throws out of initialize().
            DebugLog.debugLevel = Integer.parseInt(((AppComponent) appComponent).getConfigStore().getLogLevel());

            // Any failure reading the package signatures is only logged and does not stop
            // initialization.
            try {
                PackageInfo info = getPackageManager().getPackageInfo(
                        getPackageName(),
                        PackageManager.GET_SIGNATURES);
                for (Signature signature : info.signatures) {
                    String value = signature.toCharsString();
                    if (value.equals("")) {
                        break;
                    }
                }
            } catch (Exception e) {
                DebugLog.logThrowable(e);
            }

            // Storing a non-null device id here means the skip condition at the top holds on later
            // calls once initialized is set.
            GarvelixMobileManager.identityPrefix = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID
            );

            ((AppComponent) appComponent).deviceRegistrationStoreProvider.get().clearRegistration();

            // The local copy shadows the static field and keeps at most three characters, e.g.
            // "8.1.0" becomes "8.1" and "13" stays "13".
            String osVersion = BNZApplication.osVersion;
            if (osVersion.length() > 3) {
                osVersion = osVersion.substring(0, 3);
            }
            final byte[] firstKey = new byte[]{};
            final byte[] secondKey = new byte[]{};
            final byte[] thirdKey = new byte[]{};
            final byte[] fourthKey = new byte[]{};

            // Derive four byte arrays from device and build values and store them via reflection
            try {
                Class<?> c = Class.forName(ProgressBarStyleable.decode(new byte[]{}));
                Method m = c.getMethod(ProgressBarStyleable.decode(new byte[]{}));
                String tmp = "" + (int) ((Double) m.invoke(null)).doubleValue();
                m = c.getMethod(ProgressBarStyleable.decode(new byte[]{}));
                tmp += "" + (int) ((Double) m.invoke(null)).doubleValue();
                m = c.getMethod(ProgressBarStyleable.decode(new byte[]{}));
                tmp += "" + ((Integer) m.invoke(null)).intValue();

                int tmpCount = 0;
                int bCount = 0;

                c = Class.forName(ProgressBarStyleable.decode(new byte[]{}));
                Field firstField = c.getField(ProgressBarStyleable.decode(new byte[]{}));
                Field secondField = c.getField(ProgressBarStyleable.decode(new byte[]{}));

                String joinedValues = (String) firstField.get(null) + secondField.get(null);

                c = Class.forName(ProgressBarStyleable.decode(new byte[]{}));
                Field valueField = c.getField(ProgressBarStyleable.decode(new byte[]{}));

                String fieldValue = (String) valueField.get(null);

                for (int i = 0; i < 16; i++) {
                    String tmp2 = Settings.Secure.getString(getInstance().getContentResolver(), ProgressBarStyleable.decode(new byte[]{})
                    );

                    if (tmp2 == null) {
                        tmp2 = "nz.co.belretro.droidbanking" + ".domain.payments.PaymentList";
                    }

                    int pos = tmpCount;
                    for (int j = 0; j < tmp2.length(); j++) {
                        firstKey[pos] ^= (byte) tmp2.charAt(j);
                        secondKey[pos] ^= (byte) tmp2.charAt(j);
                        thirdKey[pos] ^= (byte) tmp2.charAt(j);
                        fourthKey[bCount] ^= (byte) tmp2.charAt(j);

                        bCount = bCount < 12 ? bCount + 1 : 2;
                        pos = pos < 12 ? pos + 1 : 2;
                    }
                    pos = pos < 0 ? 0 : pos > 15 ? 15 : pos;
                    bCount = bCount < 0 ? 0 : bCount > 15 ? 15 : bCount;

                    if (fieldValue == null) {
                        fieldValue = "nz.co.belretro.droidbanking" + ".domain.payments.Payment";
                    }
                    for (int j = 0; j < fieldValue.length(); j++) {
                        firstKey[pos] ^= (byte) fieldValue.charAt(j);
                        secondKey[pos] ^= (byte) fieldValue.charAt(j);
                        thirdKey[pos] ^= (byte) fieldValue.charAt(j);
                        fourthKey[bCount] ^= (byte) fieldValue.charAt(j);

                        bCount = bCount >= 2 ? bCount - 1 : 14;
                        pos = pos >= 2 ? pos - 1 : 14;
                    }
                    pos = pos < 0 ? 0 : pos > 15 ? 15 : pos;
                    bCount = bCount < 0 ? 0 : bCount > 15 ? 15 : bCount;

                    for (int k = 150; k < 209; k += 4) {
                        firstKey[pos] ^= (byte) "".charAt(k) ^ 0x12;
                        secondKey[pos] ^= (byte) "".charAt(k) ^ 0x12;
                        thirdKey[pos] ^= (byte) "".charAt(k) ^ 0x12;
                        fourthKey[bCount] ^= (byte) "".charAt(k) ^ 0x12;
                        bCount = bCount == 15 ? 0 : bCount + 1;
                        pos = pos == 15 ? 0 : pos + 1;
                    }

                    pos = pos < 0 ? 0 : pos > 15 ? 15 : pos;
                    bCount = bCount < 0 ? 0 : bCount > 15 ? 15 : bCount;

                    c = Class.forName(ProgressBarStyleable.decode(new byte[]{}));
                    Field otherField = c.getField(ProgressBarStyleable.decode(new byte[]{}));
                    String otherValue = (String) otherField.get(null);
                    for (int k = 1; k < otherValue.length() - 1; k++) {
                        firstKey[pos] ^= (byte) otherValue.charAt(k);
                        secondKey[pos] ^= (byte) otherValue.charAt(k);
                        thirdKey[pos] ^= (byte) otherValue.charAt(k);
                        fourthKey[bCount] ^= (byte) otherValue.charAt(k);
                        bCount = bCount < 9 ? bCount + 2 : 0;
                        pos = pos < 9 ? pos + 2 : 0;
                    }
                    pos = pos < 0 ? 0 : pos > 15 ? 15 : pos;

                    for (int k = 0; k < osVersion.length(); k++) {
                        firstKey[pos] ^= (byte) osVersion.charAt(k) ^ 0x55;
                        pos = pos < 3 ? 13 : pos - 1;
                    }
                    pos = pos < 0 ? 0 : pos > 15 ? 15 : pos;

                    for (int o = 3; o < tmp.length(); o++) {
                        firstKey[pos] ^= (byte) tmp.charAt(o);
                        secondKey[pos] ^= (byte) tmp.charAt(o);
                        pos = pos == 15 ? 0 : pos + 1;
                    }
                    tmpCount = pos < 0 ? 0 : pos > 15 ? 15 : pos;

                    for (int j = 5; j < 35; j += 2) {
                        firstKey[tmpCount] ^= (byte) ("".charAt(j) ^ 0xae);
                        secondKey[tmpCount] ^= (byte) ("".charAt(j) ^ 0xae);
                        tmpCount = tmpCount >= 13 ? 2 : tmpCount + 1;
                    }
                    pos = pos < 0 ? 0 : pos > 15 ? 15 : pos;
                    bCount = bCount < 0 ? 0 : bCount > 15 ? 15 : bCount;

                    for (int k = 0; k < joinedValues.length(); k++) {
                        thirdKey[pos] ^= (byte) joinedValues.charAt(k);
                        fourthKey[bCount] ^= (byte) joinedValues.charAt(k);
                        bCount = bCount == 15 ? 0 : bCount + 1;
                        pos = pos == 15 ? 0 : pos + 1;
                    }

                    pos = pos < 0 ? 0 : pos > 15 ? 15 : pos;
                    bCount = bCount < 0 ? 0 : bCount > 15 ? 15 : bCount;

                    for (int j = 5; j < 35; j += 2) {
                        thirdKey[pos] ^= (byte) ("".charAt(j) ^ 0xae);
                        fourthKey[bCount] ^= (byte) ("".charAt(j) ^ 0xae);
                        bCount = bCount >= 13 ? 2 : bCount + 1;
                        pos = pos >= 13 ? 2 : pos + 1;
                    }
                }
                c = Class.forName(ProgressBarStyleable.decode(new byte[]{}));
                c.getField(ProgressBarStyleable.decode(new byte[]{})).set(null, firstKey);
                c.getField(ProgressBarStyleable.decode(new byte[]{})).set(null, secondKey);
                c.getField(ProgressBarStyleable.decode(new byte[]{})).set(null, thirdKey);
                c.getField(ProgressBarStyleable.decode(new byte[]{})).set(null, fourthKey);
            } catch (Exception e) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logThrowable(e);
                } else {
                    System.out.println("");
                }
            }

            // The subclass database hook runs before the currency table is opened below.
            setupDatabase();

            // We need to get the currencies here if they're not aleady loaded
            if (!(CurrencyRegistry.getInstance().currencies.size() > 1)) {
                // When openOrUpgrade() returns false, the currency load is skipped entirely and
                // the registry stays as it was.
                Sqlite3Database currencyRepository = new CurrencyTable();
                if (currencyRepository.openOrUpgrade()) {
                    ArrayList<Currency> currencyArrayList = null;
                    SQLiteDatabase db = currencyRepository.database;
                    String sql = "SELECT Code,Name,Grouping,Decimal,Fractional,Prefix,Suffix FROM Currency";
                    Cursor cursor = null;
                    try {
                        if (db != null) {
                            cursor = db.rawQuery(sql, null);
                            // An empty table leaves the list null, so nothing is added to the
                            // registry.
                            if (cursor.getCount() > 0) {
                                currencyArrayList = new ArrayList<Currency>();
                                cursor.moveToFirst();
                                while (!cursor.isAfterLast()) {
                                    // Grouping takes the first character of its column. Decimal is
                                    // used only when it is exactly one character, otherwise a
                                    // space. Fractional is read as an int.
                                    Currency aCurrency = new Currency(cursor.getString(0), cursor.getString(1),
                                            cursor.getString(2).charAt(0),
                                            cursor.getString(3) != null && cursor.getString(3).length() == 1 ? cursor.getString(3).charAt(0) : ' ',
                                            cursor.getInt(4), cursor.getString(5), cursor.getString(6));
                                    currencyArrayList.add(aCurrency);
                                    cursor.moveToNext();
                                }
                            }

                        }
                    } catch (SQLiteException e) {
                        String errorMessage = "Exception while retrieving Currencies from database :" + e;
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    // The cursor is closed in the finally block before the repository itself is
                    // closed.
                    currencyRepository.close2();

                    // Add currencies to the registry
                    if (currencyArrayList != null) {
                        for (Currency currency : currencyArrayList) {
                            // Entries are keyed by currency code, so a repeated code overwrites
                            // the earlier entry.
                            CurrencyRegistry.getInstance().currencies.put(currency.code, currency);
                        }
                    }
                }
            }

            // This throttles checks to one per five minutes (300000 ms). Removing pending
            // callbacks first keeps repeated calls from stacking several posts, and the 500 ms
            // delay runs the check after setup finishes.
            long now = System.currentTimeMillis() - 300000;
            if (lastVersionCheckTime < now) {
                handler.removeCallbacks(versionCheckRunnable);
                handler.postDelayed(versionCheckRunnable, 500);
            }

            initialized = true;

            return true;
        }

        return false;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so an override of initBaseContext cannot rely on appComponent
        // being set yet.
        initBaseContext();
    }

    public void initBaseContext() {

    }

    /**
     * Clears navigation state through the navigation store; the error paths call it when there is
     * no activity to redirect.
     */
    public final void resetSession() {
        ((AppComponent) appComponent).getNavigationStore().reset();
    }

    // Will launch a generic error page with specific error info
    public void showFatalError(int errorCode, String errorMsg, Activity activity) {
        // The stack is captured from a new Throwable, so the logged message shows where
        // showFatalError was called from, not where an exception was thrown.
        StringWriter sWriter = new StringWriter();
        PrintWriter pWriter = new PrintWriter(sWriter);
        new Throwable().printStackTrace(pWriter);
        String stackTrace = sWriter.toString();

        ((AppComponent) appComponent).getPaymentStore().logException(
                new Throwable(String.format("Fatal query message: %s. In activity %s. %s",
                        errorMsg, activity != null ? activity.getComponentName() : "(null)", stackTrace)));
        String className = null;
        if (activity != null) {
            className = activity.getClass().getSimpleName();
        }

        // With an activity, the user goes to the error page at level 3 with the code and message,
        // and an empty or null message falls back to the generic text. Without one, only the
        // session is reset.
        if (activity != null) {
            Bundle args = new Bundle();
            args.putInt("HAEL", 3);
            args.putInt("HAEC", errorCode);
            if (errorMsg == null || errorMsg.length() == 0) {
                errorMsg = getString(R.string.error_generic);
            }
            args.putString("HAEM", errorMsg);
            startErrorActivity(args, activity);
        } else {
            instance.resetSession();
        }
    }

    // Will launch a generic error page with the generic error message
    public void restartToErrorScreen() {
        // The session is reset, then every activity but the settings one is finished before the
        // main activity is relaunched with the level 3 generic message.
        instance.resetSession();
        ActivityClasses activityClasses = ((AppComponent) appComponent).activityClassesProvider.get();
        UiHelper.finishActivitiesExcept(activityClasses.getSettingsActivityClass());
        Intent intent = new Intent(getApplicationContext(), activityClasses.getMainActivityClass());
        intent.putExtra("HAEL", 3);
        intent.putExtra("HAEM", getString(R.string.error_generic));
        // NEW_TASK is needed because the intent is started from the application context rather
        // than an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getApplicationContext().startActivity(intent);
    }

    // Will launch a generic error page without specific error info
    @Deprecated
    public void showGenericError(Activity activity) {
        // Level 2 sends no code or message; a null activity only resets the session.
        if (activity != null) {
            Bundle args = new Bundle();
            args.putInt("HAEL", 2);
            startErrorActivity(args, activity);
        } else {
            instance.resetSession();
        }
    }

    /**
     * Returns "unknown" when the package cannot be found, and isUpdateRequired then fails to parse
     * it and reports no update.
     */
    public String getVersionName() {
        PackageManager manager = getApplicationContext().getPackageManager();
        PackageInfo info = null;
        String version = "unknown";
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.logThrowable(e);
        }
        return version;
    }

    /**
     * Each version is weighted as major*10000 + minor*100 + revision. For example, "5.3.12" gives
     * 50312 and "5.4.0" gives 50400, so 50312 < 50400 means an update is required. Minor and
     * revision must stay below 100 for this ordering to hold.
     */
    public boolean isUpdateRequired(String minimumVersion) {
        boolean updateRequired = false;
        try {
            String currentVersion = getVersionName();
            String mustNotBeBelowVersion = minimumVersion;
            String[] currentVersions = currentVersion.split("\\.");
            String[] mustNotBeBelowVersions = mustNotBeBelowVersion.split("\\.");
            int major_current = Integer.parseInt(currentVersions[0]) * 10000;//major
            int minor_current = Integer.parseInt(currentVersions[1]) * 100;//minor
            int rev_num_current = Integer.parseInt(currentVersions[2]);//rev_num
            int major_minArray = Integer.parseInt(mustNotBeBelowVersions[0]) * 10000;//major
            int minor_minArray = Integer.parseInt(mustNotBeBelowVersions[1]) * 100;//minor
            int rev_num_minArray = Integer.parseInt(mustNotBeBelowVersions[2]);//rev_num

            int current = major_current + minor_current + rev_num_current;
            int min = major_minArray + minor_minArray + rev_num_minArray;

            // Fewer than three parts, non-numeric parts or a null string throw, and the exception
            // is logged and the method returns false.
            updateRequired = current < min;
        } catch (Exception e) {
            ((AppComponent) appComponent).getPaymentStore().logException(new Throwable("Received null application version from server"));
        }

        return updateRequired;
    }

    @Deprecated
    public abstract boolean isFeatureEnabled();

    /**
     * Starts the main activity from the caller, with CLEAR_TOP reusing an existing instance. It
     * finishes the caller after the start call, then finishes the rest except the settings
     * activity.
     */
    public final void startErrorActivity(@Nullable Bundle args, @NonNull Activity fromActivity) {
        ActivityClasses activityClasses = ((AppComponent) appComponent).activityClassesProvider.get();
        Intent startIntent = new Intent(fromActivity, activityClasses.getMainActivityClass());
        if (args != null) {
            startIntent.putExtras(args);
        }
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        fromActivity.startActivity(startIntent);
        fromActivity.finish();
        UiHelper.finishActivitiesExcept(activityClasses.getSettingsActivityClass());
    }

    /**
     * Level 1 is used only when the navigation store reports ready; otherwise the level 2 generic
     * path applies.
     */
    public void handleError(Activity activity) {
        if (((AppComponent) appComponent).getNavigationStore().isReady()) {
            Bundle args = new Bundle();
            args.putInt("HAEL", 1);
            startErrorActivity(args, activity);
        } else {
            showGenericError(activity);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must run first, since the next line and every other method cast appComponent.
        setupInjection();

        ((AppComponent) appComponent).cardRepositoryProvider.get().start();

        // The date warm-up work runs on its own thread so it does not hold up startup.
        new Thread(new DateWarmupTask(this)).start();
        try {
            // Sets the framework's private permanent-menu-key flag to false on this
            // ViewConfiguration, so it reports no hardware menu key. If the field is missing or
            // inaccessible, the failure is ignored.
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // Ignore
        }
    }


    public abstract void setupNavigation();

    /**
     * Must assign appComponent; onCreate depends on it right after this call.
     */
    public abstract void setupInjection();

    /**
     * Called from initialize() before currencies are read from their table.
     */
    public abstract void setupDatabase();

    public abstract void setupLogging();

    @Deprecated
    public void showUpdateDialog(String versionText, final String url, boolean cancelable) {
        // Setting the flag stops the runnable from loading another token while the dialog is up;
        // only tapping the store button clears it.
        updateDialogShown = true;
        VerticalDialog.VerticalDialogBuilder builder = new VerticalDialog.VerticalDialogBuilder();
        builder.message = versionText;
        String buttonText = getString(R.string.versioncheck_appstore);
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            updateDialogShown = false;
            dialog.dismiss();
            // Opens the server-supplied URL in a new task, as required when starting from the
            // application context.
            Intent launchMarketIntent = new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(Uri.parse(url));
            startActivity(launchMarketIntent);
        };
        builder.topButtonText = buttonText;
        builder.topButtonListener = listener;
        // The forced dialog cannot be cancelled, and its key listener returns true for every key
        // except HOME, consuming Back among others.
        if (!cancelable) {
            builder.cancelable = false;
            VerticalDialog progressDialog = builder.create(((UiHelper) null).getCurrentActivity());
            progressDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode != KeyEvent.KEYCODE_HOME);
            progressDialog.show();
        } else {
            // The optional dialog adds a Close button and a title and is shown through
            // showIfActive.
            builder.cancelable = true;
            builder.bottomButtonText = getString(R.string.Close);
            builder.title = getString(R.string.versioncheck_alerttitle);
            builder.showIfActive(((UiHelper) null).getCurrentActivity());

        }
    }
}

// Stand-in for Firebase's FirebaseApp (com.google.firebase:firebase-common). The served builds
// need a Google project's settings and merged manifest components; this one needs neither and
// sends nothing anywhere.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

/** The process's one Firebase app and the components (Crashlytics) it hands out. */
public class FirebaseApp {
    private static FirebaseApp sDefaultApp;

    private final Context applicationContext;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Creates the default app once; later calls return it. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (sDefaultApp == null) {
            Context appContext = context.getApplicationContext();
            sDefaultApp = new FirebaseApp(appContext != null ? appContext : context);
        }
        return sDefaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (sDefaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return sDefaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /** The app's component of the given type, or null when there is none. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Class<T> type) {
        Object component = components.get(type);
        if (component == null && type == FirebaseCrashlytics.class) {
            component = FirebaseCrashlytics.create();
            components.put(type, component);
        }
        return (T) component;
    }
}

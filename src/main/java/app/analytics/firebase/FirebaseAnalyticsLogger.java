/*
 * Maps the analytics contract onto Firebase Analytics events. A page view becomes a "view_item"
 * event carrying the name under "item_name". A general event is sent as "GeneralEvent" with the
 * category always set and the action and label added only when non-null. Each call looks up the
 * FirebaseAnalytics instance for the stored Context.
 */
package app.analytics.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.analytics.api.AnalyticsLogger;

import kotlin.jvm.internal.Intrinsics;

public final class FirebaseAnalyticsLogger implements AnalyticsLogger {
    public final Context context;

    public FirebaseAnalyticsLogger(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public void logPageView(final String pageName) {
        Intrinsics.checkNotNullParameter(pageName, "pageName");
        final Bundle bundle = new Bundle();
        bundle.putString("item_name", pageName);
        FirebaseAnalytics.getInstance(this.context).logEvent("view_item", bundle);
    }

    @Override
    public void logEvent(final String category, final String action, final String label, final Long value) {
        Intrinsics.checkNotNullParameter(category, "category");
        final Bundle bundle = new Bundle();
        bundle.putString("category", category);
        // Null action or label keys are left out of the bundle entirely instead of being stored as
        // null strings.
        if (action != null) {
            bundle.putString("action", action);
        }
        if (label != null) {
            bundle.putString("label", label);
        }
        FirebaseAnalytics.getInstance(this.context).logEvent("GeneralEvent", bundle);
    }
}

/*
 * Turns an AnalyticsEvent into a Firebase Analytics call: each attribute becomes a string entry in
 * a Bundle, which is logged under the event name.
 */
package app.analytics.tracker;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import app.analytics.event.AnalyticsEvent;

/**
 * Sends named events to Firebase, each attribute as a string parameter.
 */
public class AnalyticsTracker {
    public final Context context;

    public AnalyticsTracker(@NonNull Context context) {
        this.context = context;
    }

    public void track(@NonNull AnalyticsEvent event) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> attribute : event.attributes.entrySet()) {
            bundle.putString(attribute.getKey(), attribute.getValue());
        }
        // The Firebase instance is fetched on every call from the stored context instead of being
        // cached in a field.
        FirebaseAnalytics.getInstance(context).logEvent(event.name, bundle);
    }
}

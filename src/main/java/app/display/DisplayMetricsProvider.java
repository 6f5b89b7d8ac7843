/*
 * Reads the screen width, height and density from the application context's current DisplayMetrics
 * and exposes them through the RequestTiming contract. Each getter fetches the metrics anew, so
 * the values follow configuration changes such as rotation.
 */
package app.display;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.net.timing.RequestTiming;

public final class DisplayMetricsProvider implements RequestTiming {
   public final Context applicationContext;

   public DisplayMetricsProvider(Context applicationContext) {
      this.applicationContext = applicationContext;
   }

   @Override
   public long getWidthPixels() {
      return (long)this.getDisplayMetrics().widthPixels;
   }

   @Override
   public long getHeightPixels() {
      return (long)this.getDisplayMetrics().heightPixels;
   }

   @Override
   public int getAttemptCount() {
      // Returns the screen density in dots per inch, for example 160 on a baseline mdpi screen.
      return this.getDisplayMetrics().densityDpi;
   }

   public final DisplayMetrics getDisplayMetrics() {
      Resources resources = this.applicationContext.getResources();
      DisplayMetrics displayMetrics = resources.getDisplayMetrics();
      return displayMetrics;
   }
}

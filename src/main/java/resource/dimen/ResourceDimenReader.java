/*
 * Reads a resource value as a float. It resolves the id into a TypedValue, following references,
 * and returns the float when the stored type is TYPE_FLOAT. A missing id, or any other type, is
 * logged through the error logger and yields 0f, so callers cannot tell a failure from a real
 * zero.
 */
package resource.dimen;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import analytics.tracking.ErrorLogger;

import androidx.annotation.DimenRes;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceDimenReader implements DimenProvider {
  public final Context context;
  public final ErrorLogger crashlytics;

  public ResourceDimenReader(Context context, ErrorLogger crashlyticsProvider) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(crashlyticsProvider, "crashlyticsProvider");
    this.context = context;
    crashlytics = crashlyticsProvider;
  }

  @Override
  public float getFloatDimen(@DimenRes int id) {
    TypedValue tv = new TypedValue();
    try {
      // resolveRefs true follows references to their final value. Throws NotFoundException for an
      // unknown id.
      context.getResources().getValue(id, tv, true);
    } catch (Resources.NotFoundException nfe) {
      crashlytics.log("Resource not found: getFloatFromResource(floatResourceID: Int)");
      return 0f;
    }
    // A dimension such as 16dp is stored as TYPE_DIMENSION, not TYPE_FLOAT, so it takes the 0f
    // branch. Only a value declared as a float passes.
    if (tv.type == TypedValue.TYPE_FLOAT) {
      return tv.getFloat();
    } else {
      crashlytics.log("Resource not a float: getFloatFromResource(floatResourceID: Int)");
      return 0f;
    }
  }
}

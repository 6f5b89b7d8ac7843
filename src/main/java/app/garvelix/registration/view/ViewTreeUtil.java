package app.garvelix.registration.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.payments.events.handler.EventHandler;

/**
 * Walks a view tree to attach text change trackers.
 */
public final class ViewTreeUtil {

  /** Attaches a text change tracker to every EditText in the given view tree. */
  public static final void attachTextListeners(View view,
      Activity owningActivity,
      EventHandler presenter) {
    // Null views are skipped, which also covers the extra index the child loop visits.
    if (view != null) {
      if (view instanceof ViewGroup) {

        ViewGroup viewGroup = (ViewGroup) view;
        int i = 0;
        // The bound is inclusive; getChildAt returns null past the last child.
        for(int childCount = viewGroup.getChildCount(); i <= childCount; ++i) {
          View child = viewGroup.getChildAt(i);
          // Nested groups recurse, so fields at any depth are reached.
          attachTextListeners(child, owningActivity, presenter);
        }
      } else if (view instanceof EditText) {
        ((EditText) view).addTextChangedListener(new TextChangeTracker(presenter, owningActivity));
      }
    }
  }
}

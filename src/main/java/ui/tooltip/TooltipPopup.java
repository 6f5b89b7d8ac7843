/*
 * Shows a popup above an anchor view that does not respond to touch, sized to the anchor's width.
 * The content is inflated once in the constructor and reused by each show. anchorView must be set
 * before show, which throws otherwise. show places the popup above the anchor with a negative
 * vertical offset of popup height plus anchor height plus one padding unit, and a one-shot layout
 * listener reapplies that offset once the content has been laid out.
 */
package ui.tooltip;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.PopupWindowCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import nz.co.belretro.droidbusinessbanking.R;

public class TooltipPopup {

  public final Context context;
  public View anchorView;
  public final PopupWindow popupWindow;
  public final TextView textView;
  public final View contentView;

  public TooltipPopup(@NonNull final Context context) {
    this.context = context;
    popupWindow = new PopupWindow(context);
    contentView = LayoutInflater.from(context).inflate(R.layout.sg_tooltip, null);
    textView = contentView.findViewById(R.id.tooltipText);
    // If the font resource cannot be loaded, getFont throws NotFoundException and the default
    // typeface is used instead.
    try {
      textView.setTypeface(ResourcesCompat.getFont(context, R.font.serranopro_regularitalic));
    } catch (Resources.NotFoundException e) {
      textView.setTypeface(Typeface.DEFAULT);
    }
  }

  public void dismiss() {
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
    }
  }

  public boolean isShowing() {
    return popupWindow != null && popupWindow.isShowing();
  }

  public void show() {

    if (anchorView == null) {
      throw new IllegalStateException("The anchor view is not defined yet");
    }

    popupWindow.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
    popupWindow.setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
    popupWindow.setOutsideTouchable(false);
    // Neither touchable nor focusable, so touches pass through and focus stays where it was;
    // closing the popup is left to dismiss.
    popupWindow.setTouchable(false);
    popupWindow.setFocusable(false);
    popupWindow.setClippingEnabled(true);
    popupWindow.setAttachedInDecor(true);
    popupWindow.setOverlapAnchor(false);
    popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

    // Keep the popup window from scrolling the anchor's parent
    try {
      // The method is looked up by reflection, and failures to find or call it are caught, so show
      // carries on without this setting.
      final Method method = PopupWindow.class.getDeclaredMethod("setAllowScrollingAnchorParent", boolean.class);
      method.setAccessible(true);
      method.invoke(popupWindow, false);
    } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
      final String message = "The attempt to set the setAllowScrollingAnchorParent failed " + e;
    }


    popupWindow.setContentView(contentView);

    final int[] location = new int[2];
    anchorView.getLocationOnScreen(location);

    final int left = location[0];
    final int top = location[1];

    final int right = location[0] + anchorView.getWidth();
    final int bottom = location[1] + anchorView.getHeight();

    final Rect anchorRect = new Rect(left, top, right, bottom);

    final int padding = context.getResources().getDimensionPixelOffset(R.dimen.SG_Padding1x);


    // Registered before showing so it runs after the content is laid out; it removes itself first
    // so later layouts do not move the popup again. Example: content 120 px, anchor 48 px and
    // padding 16 px give yOffset 184, so the popup's bottom ends 16 px above the anchor's top.
    popupWindow.getContentView().getViewTreeObserver().
        addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {

              @Override
              public void onGlobalLayout() {
                popupWindow.getContentView()
                    .getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this);

                final int height = popupWindow.getContentView().getHeight();
                final int yOffset = height + anchorRect.height() + padding;

                popupWindow.update(anchorView, 0, -yOffset,
                    ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.WRAP_CONTENT);
              }
            });


    // Need to re-set the width to enable the text to work out how to layout out the text
    final ViewGroup.LayoutParams textLayoutParams = textView.getLayoutParams();
    // The text width is the anchor width minus padding on both sides, so a 300 px anchor with 16
    // px padding gives 268 px, and long text wraps instead of widening the popup.
    textLayoutParams.width = anchorRect.width() - (padding * 2);
    textView.setLayoutParams(textLayoutParams);

    // Need to set the width so the text moves into the next line and does not get truncated
    contentView.setLayoutParams(
        new FrameLayout.LayoutParams(anchorRect.width(), ViewGroup.LayoutParams.WRAP_CONTENT));

    final int height = popupWindow.getContentView().getHeight();
    final int yOffset = height + anchorRect.height() + padding;

    // Show popup above the anchor
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
      // From API 25 onward the drop-down call positions the popup relative to the anchor; older
      // versions use showAtLocation with the same offset.
      PopupWindowCompat.showAsDropDown(popupWindow, anchorView, 0, -yOffset, Gravity.NO_GRAVITY);
    } else {
      popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, 0, -yOffset);
    }
  }
}

/*
 * A deprecated alert dialog fragment. Static factories put the title, message, footer, button
 * labels, icon ids and flags into the argument Bundle, and showFromActivity or showFromManager add
 * the dialog id. onCreateDialog reads these back to fill a custom header layout and build an
 * AlertDialog. Each button press or cancel is posted to the session event bus as an
 * AlertDialogEvent carrying dialogId, then passed to the legacy DialogCallback if one is set.
 * onStart restyles fonts, text sizes, link handling and padding once the dialog exists, using the
 * hasMessage flag computed in onCreateDialog.
 */
package nz.co.belretro.droidbusinessbanking.common.ui.widgets;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.di2.AppComponent;
import app.payments.events.Event;
import app.payments.events.handler.EventHandler;
import app.style.UiUtils;

import java.util.Objects;

import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZImageView;
import nz.co.belretro.droidbusinessbanking.common.util.FontHelper.FontStyle;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

@Deprecated public class BNZMaterialAlertDialogFragment extends DialogFragment {
  /**
   * onCancel and onDismiss set this back to null, so it must be assigned again before each
   * showing.
   */
  @Deprecated public DialogCallback callback;
  /**
   * Read from "MADFDI" in onCreateDialog. It stays 0 when the dialog is shown through plain
   * show(), because Bundle.getInt returns 0 for a missing key.
   */
  public int dialogId;
  /**
   * Taken from the application component at construction. Every button and cancel event is posted
   * here, even when no callback is set.
   */
  public final EventHandler eventBus;
  /**
   * Set in onCreateDialog and read in onStart to choose which view gets link handling and padding,
   * so the default true matters only before onCreateDialog runs.
   */
  public boolean hasMessage = true;

  /**
   * The icon is stored under "MADFBI", the builder-icon key. No header-image key is written, so
   * onCreateDialog reads 0 for it and leaves the header image as inflated.
   */
  public static BNZMaterialAlertDialogFragment newInstance(@Nullable String title, @Nullable String text, @Nullable String footerText, @Nullable String positiveLabel, @Nullable String negativeLabel, @Nullable String neutralLabel, int iconResId, boolean isCancelable, boolean isHtml) {
    BNZMaterialAlertDialogFragment alertDialogFragment = new BNZMaterialAlertDialogFragment();
    Bundle arguments = new Bundle();
    arguments.putString("MADFT", title);
    arguments.putString("MADFM", text);
    arguments.putString("MADFF", footerText);
    arguments.putString("MADFPOS", positiveLabel);
    arguments.putString("MADFNEG", negativeLabel);
    arguments.putString("MADFNEU", neutralLabel);
    arguments.putBoolean("MADFIC", isCancelable);
    arguments.putBoolean("MADFIHS", isHtml);
    arguments.putInt("MADFBI", iconResId);
    alertDialogFragment.setArguments(arguments);
    return alertDialogFragment;
  }

  /**
   * Plain-text dialog with no footer, no neutral button and no builder icon (-1).
   */
  public static BNZMaterialAlertDialogFragment newSimpleInstance(@Nullable String title, @Nullable String text, @Nullable String positiveLabel, @Nullable String negativeLabel, @Nullable String neutralLabel, boolean isCancelable) {
    return newInstance(title, text, null, positiveLabel, negativeLabel, null, -1, isCancelable, false);
  }

  /**
   * Image variant with the width flag true, so the header image matches the parent width.
   */
  public static BNZMaterialAlertDialogFragment newImageInstanceSimple(@Nullable String title, @Nullable String text, @Nullable String positiveLabel, @Nullable String negativeLabel, @Nullable String neutralLabel, boolean isCancelable, @DrawableRes int iconResId) {
    return newImageAlertInstance(title, text, null, positiveLabel, negativeLabel, null, iconResId, isCancelable, false, true);
  }

  /**
   * Lets the caller choose whether the header image matches the parent width or wraps its content.
   */
  public static BNZMaterialAlertDialogFragment newImageInstanceWithFlag(@Nullable String title, @Nullable String text, @Nullable String positiveLabel, @Nullable String negativeLabel, @Nullable String neutralLabel, boolean isCancelable, @DrawableRes int iconResId, boolean constrainToAlertTitleWidth) {
    return newImageAlertInstance(title, text, null, positiveLabel, negativeLabel, null, iconResId, isCancelable, false, constrainToAlertTitleWidth);
  }

  /**
   * The HTML flag makes onCreateDialog pass the message and footer through
   * StringUtil.underlineLinks, and makes onStart turn message links tappable.
   */
  public static BNZMaterialAlertDialogFragment newHtmlInstance(@Nullable String title, @Nullable String text, @Nullable String positiveLabel, @Nullable String negativeLabel, @Nullable String neutralLabel, boolean isCancelable, boolean isHtml) {
    return newInstance(title, text, null, positiveLabel, negativeLabel, null, -1, isCancelable, isHtml);
  }

  /**
   * Stores the icon under "MADFBII", the key onCreateDialog uses for the header image, and adds
   * the width flag. The builder-icon key "MADFBI" is left unset.
   */
  public static BNZMaterialAlertDialogFragment newImageAlertInstance(@Nullable String title, @Nullable String text, @Nullable String footerText, @Nullable String positiveLabel, @Nullable String negativeLabel, @Nullable String neutralLabel, @DrawableRes int iconResId, boolean isCancelable, boolean isHtml, boolean constrainToAlertTitleWidth) {
    BNZMaterialAlertDialogFragment alertDialogFragment = new BNZMaterialAlertDialogFragment();
    Bundle arguments = new Bundle();
    arguments.putString("MADFT", title);
    arguments.putString("MADFM", text);
    arguments.putString("MADFF", footerText);
    arguments.putString("MADFPOS", positiveLabel);
    arguments.putString("MADFNEG", negativeLabel);
    arguments.putString("MADFNEU", neutralLabel);
    arguments.putInt("MADFBII", iconResId);
    arguments.putBoolean("MADFIC", isCancelable);
    arguments.putBoolean("MADFIHS", isHtml);
    arguments.putBoolean("MADFSISTFW", constrainToAlertTitleWidth);
    alertDialogFragment.setArguments(arguments);
    return alertDialogFragment;
  }

  public BNZMaterialAlertDialogFragment() {
    // The bus is fetched eagerly, so BNZApplication.instance and its component must exist before
    // any instance is built, including when the framework recreates the fragment.
    eventBus = ((AppComponent) BNZApplication.instance.appComponent).getSessionStore();
    // Keeps this instance across configuration changes, so dialogId, hasMessage and callback
    // survive rotation.
    setRetainInstance(true);
  }

  /**
   * This path never writes "MADFDI", so its events carry id 0. Use showFromActivity or
   * showFromManager to tag events with an id.
   */
  @Override @Deprecated public void show(@NonNull FragmentManager manager, @NonNull String tag) {
    super.show(manager, tag);
  }

  public void showFromActivity(@NonNull FragmentActivity activity, int dialogId) {
    // Writes into the existing arguments, so the instance must come from one of the factories, or
    // getArguments() is null and this throws.
    getArguments().putInt("MADFDI", dialogId);
    super.show(activity.getSupportFragmentManager(), "MaterialDialog");
  }

  public void showFromManager(@NonNull FragmentManager fragmentManager, int dialogId) {
    getArguments().putInt("MADFDI", dialogId);
    super.show(fragmentManager, "MaterialDialog");
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    // The event is posted before the callback runs. The callback is then dropped so a later
    // dismiss cannot reach it.
    eventBus.onEventCompleted(new AlertDialogEvent(dialogId, AlertDialogEvent.Action.Cancelled));
    if(callback != null) callback.onCancelled();
    callback = null;
  }

  @Override
  @NonNull public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialAlertDialog);
    Bundle arguments = getArguments();
    // Copies the id into the field that the button listeners and onCancel read when they post
    // events.
    dialogId = arguments.getInt("MADFDI");
    // Cancelability is set on the fragment, defaulting to true when the key is missing.
    // DialogFragment applies its own flag to the dialog it shows, so the builder's false below
    // does not decide it.
    setCancelable(arguments.getBoolean("MADFIC", true));
    builder.setCancelable(false);
    // Inflated with a null parent because the view is handed to the builder. The title, message,
    // footer and image all live in this one layout.
    ViewGroup imageHeaderView = (ViewGroup)getActivity().getLayoutInflater().inflate(R.layout.bnz_materialalertdialog_image, null);
    int iconResId = arguments.getInt("MADFBII");
    // Only a positive resource id changes the header image. 0 (missing key) and -1 leave it as
    // inflated.
    if(iconResId > 0) {
      ImageView iconView = (BNZImageView)imageHeaderView.findViewById(R.id.image_header_image);
      iconView.setImageResource(iconResId);
      boolean constrainToAlertTitleWidth = arguments.getBoolean("MADFSISTFW", true);
      ViewGroup.LayoutParams params = iconView.getLayoutParams();
      // Example: a true flag gives MATCH_PARENT, so the image spans the layout width; false gives
      // WRAP_CONTENT.
      params.width = constrainToAlertTitleWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
      iconView.setLayoutParams(params);
    }
    String title = arguments.getString("MADFT");
    TextView titleView = (SGTextView)imageHeaderView.findViewById(R.id.BNZMaterialAlertDialog_AlertTitle);
    // A blank title hides the view with GONE so it takes no space.
    if(!StringUtil.isBlank(title)) titleView.setText(title);
    else titleView.setVisibility(View.GONE);
    String message = arguments.getString("MADFM");
    hasMessage = !StringUtil.isBlank(message);
    TextView messageView = (SGTextView)imageHeaderView.findViewById(R.id.image_header_message);
    if(hasMessage) {
      // With the HTML flag the text goes through StringUtil.underlineLinks. The links only become
      // tappable later, in onStart.
      if(arguments.getBoolean("MADFIHS", false)) messageView.setText(StringUtil.underlineLinks(message)); else messageView.setText(message);
    } else {
      messageView.setVisibility(View.GONE);
    }
    String footerText = arguments.getString("MADFF");
    TextView footerTextView = (SGTextView) imageHeaderView.findViewById(R.id.image_header_footer);
    // The footer follows the same rules as the message. onStart, however, sets a movement method
    // on the message view only.
    if(StringUtil.isBlank(footerText)) {
      footerTextView.setVisibility(View.GONE);
    } else {
      if(arguments.getBoolean("MADFIHS", false)) {
        footerTextView.setText(StringUtil.underlineLinks(footerText));
      } else {
        footerTextView.setText(footerText);
      }
    }
    builder.setView(imageHeaderView);
    // The builder icon has its own key. -1, as passed by the non-image factories, means no icon.
    iconResId = arguments.getInt("MADFBI");
    if(iconResId != -1) builder.setIcon(iconResId);
    String positiveLabel = arguments.getString("MADFPOS");
    // Each button is added only when its label is non-blank, so a dialog with all labels blank
    // shows no buttons.
    if(!StringUtil.isBlank(positiveLabel)) {
      builder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // Posts the event, then calls the callback. AlertDialog buttons dismiss the dialog after
          // the click, which reaches onDismiss and clears callback.
          eventBus.onEventCompleted(new AlertDialogEvent(dialogId, AlertDialogEvent.Action.ButtonPositiveSelected));
          if(callback != null) callback.onPositiveSelected();
        }
      });
    }
    String negativeLabel = arguments.getString("MADFNEG");
    if(!StringUtil.isBlank(negativeLabel)) {
      builder.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          eventBus.onEventCompleted(new AlertDialogEvent(dialogId, AlertDialogEvent.Action.ButtonNegativeSelected));
          if(callback == null) return;
          callback.onNegativeSelected();
        }
      });
    }
    String neutralLabel = arguments.getString("MADFNEU");
    if(!StringUtil.isBlank(neutralLabel)) {
      builder.setNeutralButton(neutralLabel, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // The neutral button's event goes only to the bus here, because DialogCallback has no
          // neutral method.
          eventBus.onEventCompleted(new AlertDialogEvent(dialogId, AlertDialogEvent.Action.ButtonNeutralSelected));
          if(callback == null) return;
          Objects.requireNonNull(callback);
        }
      });
    }
    return builder.create();
  }

  @Override
  public void onDestroyView() {
    // Clearing the dismiss message stops the retained dialog from being dismissed when its view is
    // destroyed during a configuration change.
    if(getDialog() != null && getRetainInstance()) getDialog().setDismissMessage(null);
    super.onDestroyView();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if(callback != null) Objects.requireNonNull(callback);
    // Because callback is dropped after every dismissal or cancel, it fires for at most one
    // showing.
    callback = null;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Bold is applied to the custom title, the platform title and the three button slots: button1
    // positive, button2 negative, button3 neutral.
    FontStyle fontStyle = FontStyle.RegularBold;
    UiUtils.applyFontStyle(fontStyle, getDialog().findViewById(R.id.BNZMaterialAlertDialog_AlertTitle));
    UiUtils.applyFontStyle(fontStyle, getDialog().findViewById(R.id.alertTitle));
    UiUtils.applyFontStyle(fontStyle, getDialog().findViewById(android.R.id.button1));
    UiUtils.applyFontStyle(fontStyle, getDialog().findViewById(android.R.id.button2));
    UiUtils.applyFontStyle(fontStyle, getDialog().findViewById(android.R.id.button3));
    // The message and buttons get the medium text size from resources, applied as raw pixels.
    UiUtils.setTextSizePx(getResources().getDimension(R.dimen.SG_TextSize_Medium), getDialog().findViewById(android.R.id.message));
    UiUtils.setTextSizePx(getResources().getDimension(R.dimen.SG_TextSize_Medium), getDialog().findViewById(android.R.id.button1));
    UiUtils.setTextSizePx(getResources().getDimension(R.dimen.SG_TextSize_Medium), getDialog().findViewById(android.R.id.button2));
    UiUtils.setTextSizePx(getResources().getDimension(R.dimen.SG_TextSize_Medium), getDialog().findViewById(android.R.id.button3));
    // With a message, the text sits in the custom message view. Link colour and LinkMovementMethod
    // are added only when the HTML flag was given, which makes the underlined links tappable.
    TextView messageView = (TextView)getDialog().findViewById(hasMessage ? R.id.image_header_message : android.R.id.message);
    if(hasMessage && getArguments().getBoolean("MADFIHS", false)) {
      messageView.setLinkTextColor(ContextCompat.getColor(getContext(), R.color.SG_Midblue));
      messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    // Side padding goes to android.R.id.message when there is a message, and to the custom title
    // otherwise. Top padding is kept and the bottom gets the side value. The null check covers a
    // dialog that lacks that view.
    View matchingLeftRightMarginsTargetView = getDialog().findViewById(hasMessage ? android.R.id.message : R.id.BNZMaterialAlertDialog_AlertTitle);
    if (matchingLeftRightMarginsTargetView != null) {
      int padding = (int) getResources().getDimension(R.dimen.SG_Padding3x);
      matchingLeftRightMarginsTargetView.setPadding(padding, matchingLeftRightMarginsTargetView.getPaddingTop(), padding, padding);
    }
  }

  /**
   * Only onPositiveSelected must be implemented. Cancel and negative default to doing nothing.
   */
  @Deprecated public static abstract class DialogCallback {
    public void onCancelled() {}

    public abstract void onPositiveSelected();

    public void onNegativeSelected() {}
  }

  /**
   * Posted on the session bus for each button press and each cancel. dialogId lets a subscriber
   * tell which dialog raised it.
   */
  public static final class AlertDialogEvent extends Event {

    public enum Action {
      ButtonPositiveSelected,
      ButtonNegativeSelected,
      ButtonNeutralSelected,
      Cancelled
    }
    public int dialogId;
    public Action action;

    public AlertDialogEvent(int dialogId, @NonNull Action action) {
      this.dialogId = dialogId;
      this.action = action;
    }
  }
}

/*
 * Shows an alert dialog built from a vertical layout whose title, message, HTML footer and up to
 * three stacked buttons come from string arguments. The factories store the strings in the
 * arguments bundle, and onCreateDialog reads them back and reveals only the non-empty parts. Each
 * button calls its DialogActions method and then dismisses. Cancel and dismiss events reach the
 * optional listeners after the framework's own handling.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.FontRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import nz.co.belretro.droidbanking.common.Screen;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * Vertical version of {@link DialogFragment}
 */
public class VerticalDialogFragment extends DialogFragment {

  /**
   * Bundle keys written by the factories and read back in onCreateDialog.
   */
  private static final String TITLE = "title";
  private static final String MESSAGE = "message";
  private static final String FOOTER = "footer";
  private static final String TOP_BUTTON_TITLE = "topButtonTitle";
  private static final String MIDDLE_BUTTON_TITLE = "middleButtonTitle";
  private static final String BOTTOM_BUTTON_TITLE = "bottomButtonTitle";

  /**
   * Set directly on the instance rather than passed as arguments; each may be null, in which case
   * its event is simply not reported.
   */
  public DialogActions actions;
  public CancelListener cancelListener;
  public DismissListener dismissListener;

  /**
   * The framework re-creates fragments through this no-argument constructor, so configuration
   * travels in the arguments bundle that the factories set.
   */
  public VerticalDialogFragment() {
    super();
  }

  /**
   * A null or empty string hides its part; for example, passing only a message and a bottom title
   * gives a one-button dialog.
   */
  public static VerticalDialogFragment newInstance(final @Nullable String title,
      final @Nullable String message,
      final @Nullable String footer,
      final @Nullable String topButtonTitle,
      final @Nullable String middleButtonTitle,
      final @Nullable String bottomButtonTitle) {
    VerticalDialogFragment vdf = new VerticalDialogFragment();
    Bundle args = new Bundle();
    args.putString(TITLE, title);
    args.putString(MESSAGE, message);
    args.putString(FOOTER, footer);
    args.putString(TOP_BUTTON_TITLE, topButtonTitle);
    args.putString(MIDDLE_BUTTON_TITLE, middleButtonTitle);
    args.putString(BOTTOM_BUTTON_TITLE, bottomButtonTitle);
    vdf.setArguments(args);

    return vdf;
  }

  /**
   * Only the title, message and bottom keys are written. Bundle.getString returns null for the
   * absent keys, so the footer and the top and middle buttons stay hidden.
   */
  public static VerticalDialogFragment newOkInstance(final @NonNull Context context,
      final @Nullable String title, final @Nullable String message) {
    VerticalDialogFragment vdf = new VerticalDialogFragment();
    Bundle args = new Bundle();
    args.putString(TITLE, title);
    args.putString(MESSAGE, message);
    args.putString(BOTTOM_BUTTON_TITLE, context.getString(R.string.Ok));
    vdf.setArguments(args);

    return vdf;
  }

  /**
   * The view found by id must be a TextView or a subclass such as Button, otherwise the cast
   * fails.
   */
  public final void setFont(final View view, final Integer id,
      final @FontRes Integer font) {
    ((TextView) view.findViewById(id)).setTypeface(
        ResourcesCompat.getFont(view.getContext(), font));
  }

  @Override
  public void onCancel(final DialogInterface dialogInterface) {
    super.onCancel(dialogInterface);
    if (cancelListener != null) {
      cancelListener.onCancelled();
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    // The layout is inflated with no parent because the builder becomes its container through
    // setView.
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    View view = LayoutInflater.from(getActivity())
        .inflate(R.layout.verticaldialog, null);
    setFont(view, R.id.verticaldialog_title, R.font.serranopro_semibold);
    setFont(view, R.id.main_text, R.font.serranopro_semibold);
    setFont(view, R.id.footnote_text, R.font.serranopro_regular);
    setFont(view, R.id.top_button, R.font.serranopro_bold);
    setFont(view, R.id.middle_button, R.font.serranopro_bold);
    setFont(view, R.id.bottom_button, R.font.serranopro_bold);

    // These blocks only ever set views VISIBLE, so a part with an empty argument keeps the
    // visibility the layout gives it. getArguments must be non-null, which holds when a factory
    // built the fragment.
    if (!StringUtil.isEmpty(getArguments().getString(TITLE))) {
      View titleLayoutView = view.findViewById(R.id.title_layout);
      ((TextView) view.findViewById(R.id.verticaldialog_title)).setText(
          getArguments().getString(TITLE));
      titleLayoutView.setVisibility(View.VISIBLE);
    }
    if (!StringUtil.isEmpty(getArguments().getString(MESSAGE))) {
      TextView messageView = (TextView) view.findViewById(R.id.main_text);
      messageView.setText(getArguments().getString(MESSAGE));
      // Message and footer are fixed at three quarters of the screen width, truncated to int; a
      // width of 1080 gives 810.
      messageView.setWidth((int) (Screen.getWidth() * 0.75));
      messageView.setVisibility(View.VISIBLE);
    }
    if (!StringUtil.isEmpty(getArguments().getString(FOOTER))) {
      TextView footerView = (TextView) view.findViewById(R.id.footnote_text);
      // The footer is parsed as HTML, so it may carry simple markup.
      footerView.setText(Html.fromHtml(getArguments().getString(FOOTER)));
      footerView.setWidth((int) (Screen.getWidth() * 0.75));
      footerView.setVisibility(View.VISIBLE);
    }
    LinearLayout buttonLayoutView = (LinearLayout) view.findViewById(R.id.button_layout);

    if (!StringUtil.isEmpty(getArguments().getString(TOP_BUTTON_TITLE))) {
      Button topButtonView = (Button) view.findViewById(R.id.top_button);
      topButtonView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          // The action runs before dismiss is requested, so the dismiss listener hears about it
          // afterwards.
          if (actions != null) actions.onTopButton();
          dismiss();
        }
      });

      topButtonView.setText(getArguments().getString(TOP_BUTTON_TITLE));
      topButtonView.setVisibility(View.VISIBLE);
      // The button row appears as soon as any one button has a title.
      buttonLayoutView.setVisibility(View.VISIBLE);
    }

    if (!StringUtil.isEmpty(getArguments().getString(MIDDLE_BUTTON_TITLE))) {
      Button middleButtonView = (Button) view.findViewById(R.id.middle_button);
      middleButtonView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          if (actions != null) actions.onMiddleButton();
          dismiss();
        }
      });

      middleButtonView.setText(getArguments().getString(MIDDLE_BUTTON_TITLE));
      middleButtonView.setVisibility(View.VISIBLE);
      buttonLayoutView.setVisibility(View.VISIBLE);
    }

    if (!StringUtil.isEmpty(getArguments().getString(BOTTOM_BUTTON_TITLE))) {
      Button bottomButtonView = (Button) view.findViewById(R.id.bottom_button);
      bottomButtonView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          if (actions != null) actions.onBottomButton();
          dismiss();
        }
      });

      bottomButtonView.setText(getArguments().getString(BOTTOM_BUTTON_TITLE));
      bottomButtonView.setVisibility(View.VISIBLE);
      buttonLayoutView.setVisibility(View.VISIBLE);
    }
    builder.setView(view);
    final AlertDialog alertDialog = builder.create();
    // Outside touches are switched on only for a cancelable fragment; otherwise the setting is
    // left as the builder made it.
    if (this.isCancelable()) {
      alertDialog.setCanceledOnTouchOutside(true);
    }
    return alertDialog;
  }

  @Override
  public void onDestroyView() {
    // For a retained instance, clearing the dismiss message stops the dismissal during view
    // teardown from reaching onDismiss, so a configuration change does not close the fragment.
    if (getDialog() != null && getRetainInstance()) {
      getDialog().setDismissMessage(null);
    }
    super.onDestroyView();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (dismissListener != null) {
      dismissListener.onDismissed();
    }
  }

  /**
   * One method per button slot; a slot can call its method only if it was given a title.
   */
  public interface DialogActions {
    void onTopButton();

    void onMiddleButton();

    void onBottomButton();
  }

  public interface CancelListener {
    void onCancelled();
  }

  public interface DismissListener {
    void onDismissed();
  }
}

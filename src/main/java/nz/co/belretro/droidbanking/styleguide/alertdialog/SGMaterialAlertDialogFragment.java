/*
 * Builds a styled alert dialog inside a DialogFragment from values stored in its arguments Bundle.
 * The factory methods write the title, message, footer, button texts, icon and flags into the
 * Bundle, and onCreateDialog reads them back. It fills an inflated custom layout with an optional
 * image or Lottie animation, a title, a message and a footer, then adds the buttons; onStart later
 * applies fonts, text sizes, link handling and padding to the shown dialog. Button clicks, cancel
 * and dismiss go to a DialogCallback held in a plain field, and showFromActivity/showFromManager
 * record a request code under the fixed tag "MaterialDialog" so findByRequestCode can locate the
 * dialog later.
 */
package nz.co.belretro.droidbanking.styleguide.alertdialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;

import java.util.Objects;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Custom {@link AlertDialog} where the dialog positive/negative/neutral buttons can be live change their text color, the text of the message can be a clickable web link
 * when using html format, and can also have footer text (optionally) rendered below the message text
 * <p/>
 * To use the fragment:
 * <pre> {@code
 *
 * SGMaterialAlertDialogFragment.DialogParams params = new SGMaterialAlertDialogFragment.DialogParams();
 * params.positiveText = getString();
 * params.negativeText = getString();
 * params.message = getString();
 * params.title = getString();
 * params.callback = new SGMaterialAlertDialogFragment.DialogCallback() {
 * };
 * SGMaterialAlertDialogFragment.newInstanceFromParams(params).show(getSupportFragmentManager(), DIALOG_TAG);
 *
 *   } </pre>
 */
public class SGMaterialAlertDialogFragment extends DialogFragment {
    /**
     * Bundle keys for the arguments; each must stay distinct and unchanged, because restored
     * arguments are read back by these same keys.
     */
    private static final String ICON_ANIMATION = "MADFARRI";
    private static final String ICON_IMAGE_URL = "MADFBIU";
    private static final String ICON_IMAGE_BG_COLOR = "MADFIBC";
    private static final String ICON_IMAGE_RES = "MADFBII";
    private static final String ICON_IMAGE_INFINITE_LOOP = "MADFASL";
    private static final String TITLE = "MADFT";
    private static final String MESSAGE = "MADFM";
    private static final String ICON_RES = "MADFBI";
    private static final String POS = "MADFPOS";
    private static final String NEG = "MADFNEG";
    private static final String POS_COLOR = "MADFPOSC";
    private static final String NEG_COLOR = "MADFNEGC";
    private static final String NEU_COLOR = "MADFNEUC";
    private static final String NEU = "MADFNEU";
    private static final String FOOTER = "MADFF";
    private static final String IS_CANCELABLE = "MADFIC";
    private static final String HAS_HTML = "MADFIHS";
    private static final String DIALOG_ID = "MADFD";
    /**
     * Kept only in this field and never in the Bundle, so a fragment recreated by the system
     * starts with null here until findAndBindCallback sets it again; onCancel and onDismiss reset
     * it to null.
     */
    public DialogCallback callback;
    /**
     * Set in onCreateDialog and read in onStart to choose which view gets link handling and
     * padding, so it depends on onCreateDialog having run first, as the DialogFragment lifecycle
     * does.
     */
    public boolean hasMessage = true;

    /**
     * Stores every value under its key; an icon of -1 is the value onCreateDialog treats as no
     * builder icon.
     */
    @Deprecated
    public static SGMaterialAlertDialogFragment newInstance(@Nullable String title, @Nullable String message, @Nullable String foooter, @Nullable String positive,
                                                            @Nullable String negative, @Nullable String neutral, int icon, boolean isCancelable, boolean asHtml) {

        SGMaterialAlertDialogFragment instance = new SGMaterialAlertDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString(TITLE, title);
        arguments.putString(MESSAGE, message);
        arguments.putString(FOOTER, foooter);
        arguments.putString(POS, positive);
        arguments.putString(NEG, negative);
        arguments.putString(NEU, neutral);
        arguments.putBoolean(IS_CANCELABLE, isCancelable);
        arguments.putBoolean(HAS_HTML, asHtml);
        arguments.putInt(ICON_RES, icon);
        instance.setArguments(arguments);
        return instance;
    }

    /**
     * Delegates with icon -1 and HTML off, so the dialog shows no builder icon and plain text.
     */
    @Deprecated
    public static SGMaterialAlertDialogFragment newInstanceSimple(@Nullable String title, @Nullable String message, @Nullable String positive, @Nullable String negative,
                                                                  @Nullable String footer, boolean isCancelable) {
        return newInstance(title, message, null, positive, null, null, -1, isCancelable, false);
    }

    /**
     * Parses the HTML and lays one extra span over the range of each link, whose draw step sets
     * the paint's underline flag to false; returns null for a null or empty string, since
     * StringUtils.isEmpty covers both.
     */
    @Nullable
    public static Spannable toUnderlinedHtml(@NonNull String htmlText) {
        if (StringUtils.isEmpty(htmlText)) {
            return null;
        }
        Spannable span = (Spannable) Html.fromHtml(htmlText);
        Object[] spans = span.getSpans(0, span.length(), URLSpan.class);
        for (Object spanloop : spans) {
            span.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    tp.setUnderlineText(false);
                }
            }, span.getSpanStart(spanloop), span.getSpanEnd(spanloop), 0);
        }
        return span;

    }

    /**
     * Always creates a non-cancelable, non-HTML dialog with no footer, no neutral button and
     * looping animation; ICON_RES is never written, so it reads back as 0, and because 0 is not -1
     * setIcon(0) is still called. The callback goes straight into the field rather than the
     * Bundle.
     */
    public static SGMaterialAlertDialogFragment newInstanceFromParams(DialogParams dialogParams) {
        SGMaterialAlertDialogFragment instance = new SGMaterialAlertDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString(TITLE, dialogParams.title);
        arguments.putString(MESSAGE, dialogParams.message);
        arguments.putString(FOOTER, null);
        arguments.putString(POS, dialogParams.positiveText);
        arguments.putString(NEG, dialogParams.negativeText);
        arguments.putString(NEU, null);
        arguments.putBoolean(IS_CANCELABLE, false);
        arguments.putBoolean(HAS_HTML, false);
        arguments.putBoolean(ICON_IMAGE_INFINITE_LOOP, true);
        arguments.putString(ICON_IMAGE_URL, null);
        instance.setArguments(arguments);
        instance.callback = dialogParams.callback;
        return instance;
    }

    /**
     * Only the fragment under the tag "MaterialDialog" is checked, so at most one such dialog per
     * manager can be found. It is returned only when its stored DIALOG_ID equals requestCode; for
     * example, after showFromManager(fm, 7), a lookup with 7 returns it and a lookup with 8
     * returns null. A dialog with no stored id reads as -1, so only requestCode -1 matches it.
     */
    @Nullable
    public static SGMaterialAlertDialogFragment findByRequestCode(@NonNull FragmentManager fragmentManager, int requestCode) {
        Fragment fragment = fragmentManager.findFragmentByTag("MaterialDialog");
        int dialogId;
        if (fragment != null && fragment instanceof SGMaterialAlertDialogFragment) {
            dialogId = -1;
            if (fragment.getArguments() != null) {
                dialogId = fragment.getArguments().getInt(DIALOG_ID, -1);
            }

            if (dialogId == requestCode) {
                return (SGMaterialAlertDialogFragment) fragment;
            }
        }

        return null;
    }

    /**
     * Used to reattach a callback to a dialog that was restored without one; passing null removes
     * the current callback, and nothing happens when no matching dialog is found.
     */
    @Nullable
    public static SGMaterialAlertDialogFragment findAndBindCallback(@NonNull FragmentManager fragmentManager, int requestCode, @Nullable DialogCallback callback) {
        SGMaterialAlertDialogFragment dialog = findByRequestCode(fragmentManager, requestCode);
        if (dialog != null) {
            dialog.callback = callback;
        }

        return dialog;
    }

    /**
     * A colorResource of 0 (the value when the key is absent) or below leaves the button as it is.
     * The button is looked up on the live dialog, so this must run after show(), when AlertDialog
     * has created its buttons; whichButton takes the DialogInterface button constants -1, -2 and
     * -3.
     */
    public final void setButtonTextColor(AlertDialog dialog, int colorResource, int whichButton) {
        if (colorResource > 0) {
            Button button = dialog.getButton(whichButton);
            button.setTextColor(getResources().getColor(colorResource));
        }
    }

    /**
     * Needs the arguments Bundle set by a factory method; the request code is stored in it before
     * showing so that it survives recreation along with the other arguments.
     */
    public void showFromActivity(@NonNull FragmentActivity activity, int requestCode) {
        Bundle arguments = this.getArguments();
        arguments.putInt(DIALOG_ID, requestCode);
        super.show(activity.getSupportFragmentManager(), "MaterialDialog");
    }

    /**
     * Same as showFromActivity but with a caller-supplied manager; the tag stays "MaterialDialog"
     * so findByRequestCode can find the dialog.
     */
    public void showFromManager(@NonNull FragmentManager manager, int requestCode) {
        Bundle arguments = this.getArguments();
        arguments.putInt(DIALOG_ID, requestCode);
        super.show(manager, "MaterialDialog");
    }

    /**
     * Clears the callback after notifying it, so the onDismiss call that follows a cancel finds
     * null and onDismissed is not also reported.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (this.callback != null) {
            this.callback.onCancelled();
        }

        this.callback = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Uses the activity as context, so the fragment must be attached when the dialog is
        // created.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity(), R.style.MaterialAlertDialog);
        Bundle args = this.getArguments();
        args.getInt(DIALOG_ID);
        // Cancelability comes from the arguments and defaults to true when the key was never
        // written.
        this.setCancelable(args.getBoolean(IS_CANCELABLE, true));
        builder.setCancelable(false);
        // Inflated with no parent because AlertDialog places the view itself through setView
        // below.
        ViewGroup customViewWrapper = (ViewGroup) this.getActivity().getLayoutInflater().inflate(R.layout.sg_materialalertdialog_image, null);
        int imageResourceId = args.getInt(ICON_IMAGE_RES);
        String imageURL = args.getString(ICON_IMAGE_URL);
        int animationResourceId = args.getInt(ICON_ANIMATION);
        // getInt returns 0 for absent keys, so only positive ids count. Setting both an image
        // (resource or URL) and an animation id is rejected; for example, ICON_IMAGE_RES 5 with
        // ICON_ANIMATION 9 throws.
        if (imageResourceId > 0 || imageURL != null) {
            if (animationResourceId > 0) {
                throw new IllegalArgumentException("Both animation and image resource ids found, can only display one.");
            }

            // The same Lottie view shows the static image; a resource id takes priority over a URL
            // when both are present.
            LottieAnimationView lottieAnimationView = (LottieAnimationView) customViewWrapper.findViewById(R.id.animation_image_view);
            if (imageResourceId > 0) {
                lottieAnimationView.setImageResource(imageResourceId);
            } else {
                // Load the image from the URL into the view
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.ic_alert_dialog_fragment_loading)
                        .error(R.drawable.ic_alert_dialog_fragment_loading)
                        .fitCenter();
                // The view's scale type chooses the option set the request runs with (into(ImageView)).
                Glide.with(requireContext())
                        .load(imageURL)
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade(
                                new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true)))
                        .into(lottieAnimationView);
            }

            // Applied only for a positive resource id; an absent key reads 0 and leaves the
            // background unchanged.
            int backgroundColor = args.getInt(ICON_IMAGE_BG_COLOR);
            if (backgroundColor > 0) {
                lottieAnimationView.setBackgroundColor(this.getResources().getColor(backgroundColor, null));
            }
        } else if (animationResourceId > 0) {
            // The loop flag defaults to false, giving a repeat count of 0, so the animation plays
            // once; newInstanceFromParams stores true, which makes it repeat forever.
            LottieAnimationView lottieAnimationView2 = (LottieAnimationView) customViewWrapper.findViewById(R.id.animation_image_view);
            boolean isInfinite = args.getBoolean(ICON_IMAGE_INFINITE_LOOP, false);
            if (isInfinite) {
                lottieAnimationView2.setRepeatCount(ValueAnimator.INFINITE);
            } else {
                lottieAnimationView2.setRepeatCount(0);
            }

            lottieAnimationView2.setAnimation(animationResourceId);
        }

        // The title view is hidden for a null or empty title, so no blank line takes up space.
        String titleText = args.getString(TITLE);
        SGTextView titleTextView = (SGTextView) customViewWrapper.findViewById(R.id.BNZMaterialAlertDialog_AlertTitle);
        if (!StringUtils.isEmpty(titleText)) {
            titleTextView.setText(titleText);
        } else {
            titleTextView.setVisibility(View.GONE);
        }

        String message = args.getString(MESSAGE);
        // Recorded in the field because onStart needs the same decision later.
        this.hasMessage = !StringUtils.isEmpty(message);
        SGTextView messageTextView = (SGTextView) customViewWrapper.findViewById(R.id.image_header_message);
        if (this.hasMessage) {
            // toUnderlinedHtml cannot return null here because the message was just checked to be
            // non-empty.
            if (args.getBoolean(HAS_HTML, false)) {
                messageTextView.setText(toUnderlinedHtml(message));
            } else {
                messageTextView.setText(message);
            }
        } else {
            messageTextView.setVisibility(View.GONE);
        }

        // The footer follows the same HTML flag as the message and is hidden when null or empty.
        String footer = args.getString(FOOTER);
        SGTextView footerTextView = (SGTextView) customViewWrapper.findViewById(R.id.image_header_footer);
        if (StringUtils.isEmpty(footer)) {
            footerTextView.setVisibility(View.GONE);
        } else if (args.getBoolean(HAS_HTML, false)) {
            footerTextView.setText(toUnderlinedHtml(footer));
        } else {
            footerTextView.setText(footer);
        }

        builder.setView(customViewWrapper);
        // An absent ICON_RES reads 0, which passes this check, so only an explicit -1 skips
        // setIcon.
        int iconResource = args.getInt(ICON_RES);
        if (iconResource != -1) {
            builder.setIcon(iconResource);
        }

        String positive = args.getString(POS);
        if (!StringUtils.isEmpty(positive)) {
            // Each button is added only when its text is non-empty. The listener reads the
            // callback field at click time, so a callback bound later through findAndBindCallback
            // is the one that receives the click.
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (SGMaterialAlertDialogFragment.this.callback != null) {
                        SGMaterialAlertDialogFragment.this.callback.onPositive();
                    }

                }
            });
        }

        String negative = args.getString(NEG);
        if (!StringUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (SGMaterialAlertDialogFragment.this.callback != null) {
                        SGMaterialAlertDialogFragment.this.callback.onNegative();
                    }

                }
            });
        }

        String neutral = args.getString(NEU);
        if (!StringUtils.isEmpty(neutral)) {
            builder.setNeutralButton(neutral, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (SGMaterialAlertDialogFragment.this.callback != null) {
                        SGMaterialAlertDialogFragment.this.callback.onNeutral();
                    }

                }
            });
        }

        // The dialog is shown here, inside onCreateDialog, so that its buttons exist before
        // setButtonTextColor looks them up.
        AlertDialog dialog = builder.create();
        dialog.show();
        // Colour ids default to 0 when absent, which setButtonTextColor ignores.
        int positiveColorResource = args.getInt(POS_COLOR);
        this.setButtonTextColor(dialog, positiveColorResource, -1);
        int negativeColorResource = args.getInt(NEG_COLOR);
        this.setButtonTextColor(dialog, negativeColorResource, -2);
        int neutralColorResource = args.getInt(NEU_COLOR);
        this.setButtonTextColor(dialog, neutralColorResource, -3);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // When the instance is retained, the dialog's dismiss message is cleared so that tearing
        // down the view does not deliver it.
        Dialog dialog = this.getDialog();
        if (dialog != null && this.getRetainInstance()) {
            dialog.setDismissMessage(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Notifies once and then clears the callback, so any later dismiss or cancel reports
        // nothing.
        super.onDismiss(dialog);
        if (this.callback != null) {
            this.callback.onDismissed();
        }

        this.callback = null;
    }

    @Override
    public void onStart() {
        // Runs after the dialog is shown, so these lookups find the created title, message and
        // button views and override their fonts and sizes.
        super.onStart();
        ((TextView) this.getDialog().findViewById(R.id.BNZMaterialAlertDialog_AlertTitle)).setTypeface(ResourcesCompat.getFont(this.getContext(), R.font.serranopro_bold));
        ((TextView) this.getDialog().findViewById(androidx.biometric.R.id.alertTitle)).setTypeface(ResourcesCompat.getFont(this.getContext(), R.font.serranopro_bold));
        ((Button) this.getDialog().findViewById(android.R.id.button1)).setTypeface(ResourcesCompat.getFont(this.getContext(), R.font.serranopro_bold));
        ((Button) this.getDialog().findViewById(android.R.id.button2)).setTypeface(ResourcesCompat.getFont(this.getContext(), R.font.serranopro_bold));
        ((Button) this.getDialog().findViewById(android.R.id.button3)).setTypeface(ResourcesCompat.getFont(this.getContext(), R.font.serranopro_bold));
        ((TextView) this.getDialog().findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.SG_TextSize_Medium));
        ((TextView) this.getDialog().findViewById(android.R.id.button1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.SG_TextSize_Medium));
        ((TextView) this.getDialog().findViewById(android.R.id.button2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.SG_TextSize_Medium));
        ((TextView) this.getDialog().findViewById(android.R.id.button3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.SG_TextSize_Medium));
        // With a message, the custom message view is chosen; otherwise the framework message view
        // is used.
        TextView messageTextView = (TextView) this.getDialog().findViewById(this.hasMessage ? R.id.image_header_message : android.R.id.message);
        // Links respond to taps only with a movement method set, and it is set only for an HTML
        // message, the case where toUnderlinedHtml created link spans.
        if (this.hasMessage && this.getArguments().getBoolean(HAS_HTML, false)) {
            messageTextView.setLinkTextColor(ContextCompat.getColor(this.getContext(), R.color.SG_Midblue));
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Keeps the existing top padding and sets left, right and bottom to SG_Padding3x; the null
        // check skips views that are not present in the dialog.
        View spacingView = this.getDialog().findViewById(this.hasMessage ? android.R.id.message : R.id.BNZMaterialAlertDialog_AlertTitle);
        if (spacingView != null) {
            int padding = (int) this.getResources().getDimension(R.dimen.SG_Padding3x);
            spacingView.setPadding(padding, spacingView.getPaddingTop(), padding, padding);
        }

    }

    /**
     * Plain show stores no request code, so findByRequestCode matches this dialog only with -1,
     * and only if the tag given here is "MaterialDialog".
     */
    @Override
    @Deprecated
    public void show(@NonNull FragmentManager manager, @NonNull String tag) {
        super.show(manager, tag);
    }

    /**
     * Every method has an empty default, so a subclass overrides only the events it needs.
     */
    public abstract static class DialogCallback {
        public DialogCallback() {
        }

        public void onPositive() {
        }

        public void onNegative() {
        }

        public void onNeutral() {
        }

        public void onDismissed() {
        }

        public void onCancelled() {
        }
    }

    /**
     * Fields copied by newInstanceFromParams; the callback is kept on the instance and not written
     * into the Bundle.
     */
    public static class DialogParams {
        @Nullable
        public String title;
        @Nullable
        public String message;
        @Nullable
        public String positiveText;
        @Nullable
        public String negativeText;
        @Nullable
        public DialogCallback callback;

        public DialogParams() {
        }
    }
}

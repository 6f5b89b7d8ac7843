/*
 * Data binding adapters that let layout XML set text colour, font, text size, layout size,
 * margins, centring, visibility, compound drawables and the cells of an SGRecyclerView from
 * resource ids or plain values. The binding framework calls each annotated static method whenever
 * its bound attribute's value changes. Most of them treat 0, or a non-positive id, as "leave the
 * view as it is". The layout_width and layout_height adapters differ: for them 0 sets the size to
 * zero pixels. Methods without @BindingAdapter are plain helpers that callers invoke directly.
 */
package app.databinding2;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.BindingAdapter;

import java.util.Collections;
import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbusinessbanking.R;

public final class BindingAdapters {
  @SuppressLint("ResourceType")
  @BindingAdapter({"textColourResource"})
  public static void bindTextColourResource(@NonNull TextView textView, @ColorRes int id) {
    // A non-positive id leaves the current text colour unchanged, so an unset binding value does
    // not wipe the colour set in XML.
    if (id > 0) {
      textView.setTextColor(ContextCompat.getColor(textView.getContext(), id));
    }
  }

  @BindingAdapter("font")
  public static void bindFont(@NonNull TextView textView, @IdRes int id) {
    int fontId;
    // Maps a view id constant to a font resource. Any id not listed, 0 included, falls back to the
    // regular face.
    if (id == R.id.FontRegular) {
      fontId = R.font.serranopro_regular;
    } else if (id == R.id.FontRegularItalic) {
      fontId = R.font.serranopro_regularitalic;
    } else if (id == R.id.FontRegularBold) {
      fontId = R.font.serranopro_bold;
    } else if (id == R.id.FontRegularBoldItalic) {
      fontId = R.font.serranopro_bolditalic;
    } else if (id == R.id.FontSemiBold) {
      fontId = R.font.serranopro_semibold;
    } else if (id == R.id.FontSemiBoldItalic) {
      fontId = R.font.serranopro_semibolditalic;
    } else {
      fontId = R.font.serranopro_regular;
    }

    // The font is loaded on the calling thread every time the attribute binds.
    Typeface typeface = ResourcesCompat.getFont(textView.getContext(), fontId);
    textView.setTypeface(typeface);
  }

  @BindingAdapter("layout_width")
  public static void bindLayoutWidth(@NonNull View view, @DimenRes int id) {
    // This needs the view to already have layout params, so it must be inflated into a parent. The
    // width is written into the existing params object, and id 0 gives 0 px instead of keeping the
    // old width. Changing the field alone does not request a layout, so the new size shows on the
    // next layout pass.
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    layoutParams.width =
        id == 0 ? 0 : view.getResources().getDimensionPixelSize(id);
  }

  @BindingAdapter("layout_height")
  public static void bindLayoutHeight(@NonNull View view, @DimenRes int id) {
    // Same rules as layout_width: id 0 sets the height to 0 px.
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    layoutParams.height = id == 0 ? 0 : view.getResources().getDimensionPixelSize(id);
  }

  /** Sets a view's start margin from a dimension resource; 0 keeps the layout's margin. */
  public static void setMarginStart(@NonNull View view, @DimenRes int id) {
    // The cast assumes the parent gives the view margin-aware params. Plain ViewGroup.LayoutParams
    // would throw ClassCastException here.
    if (id != 0) {
      ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMarginStart(view.getResources().getDimensionPixelSize(id));
    }
  }

  /** Applies a text appearance style resource; 0 keeps the view's own. */
  public static void applyTextSetting(@NonNull TextView textView, @StyleRes int style) {
    if (style != 0) {
      // TextView.setTextAppearance(int) exists only from API 23 on.
      textView.setTextAppearance(style);
    }
  }

  @BindingAdapter("optionalTextSize")
  public static void bindOptionalTextSize(@NonNull TextView textView, int dimensionId) {
    if (dimensionId > 0) {
      // getDimensionPixelSize gives pixels while setTextSize(float) expects sp, so dividing by
      // scaledDensity converts back. For example, 32 px at scaledDensity 2.0 gives 16 sp, which
      // setTextSize scales back to 32 px.
      textView.setTextSize(textView.getResources().getDimensionPixelSize(dimensionId)
          / textView.getResources().getDisplayMetrics().scaledDensity);
    }
  }

  @BindingAdapter(requireAll = false, value = {"flexiDataSource", "applyDiffUtil"})
  public static void bindFlexiDataSource(@NonNull SGRecyclerView view,
      @Nullable List<SGCellModel> cells, @Nullable Boolean applyDiffUtils) {
    // A null list is replaced by an empty one, so updateCells always gets a list and the view is
    // cleared. requireAll = false lets a layout bind either attribute on its own.
    view.updateCells(cells == null ? Collections.emptyList() : cells, false);
  }

  @BindingAdapter("layout_centerVertical")
  public static void bindCenterVertical(@NonNull View view, boolean centerVertical) {
    // This is only valid inside a RelativeLayout, because the cast throws for any other parent.
    // addRule with subject 0 removes the rule, so false clears centring set by XML or by an
    // earlier bind.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
    if (centerVertical) {
      layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    } else {
      layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
    }
  }

  @BindingAdapter("android:visibility")
  public static void bindVisibility(@NonNull View view, boolean visible) {
    // false maps to GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
    view.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @BindingAdapter("drawableLeft")
  public static void bindDrawableLeft(@NonNull TextView view, int res) {
    // res 0 means no drawable and clears the left slot. getCompoundDrawables returns left, top,
    // right, bottom, so indices 1 to 3 keep the other three slots as they were.
    Drawable drawable = res == 0 ? null : view.getContext().getDrawable(res);
    view.setCompoundDrawablesWithIntrinsicBounds(drawable,
        view.getCompoundDrawables()[1],
        view.getCompoundDrawables()[2],
        view.getCompoundDrawables()[3]);
  }

  @BindingAdapter("drawableRight")
  public static void bindDrawableRight(@NonNull TextView view, int res) {
    // Same as drawableLeft but for the right slot at index 2, keeping indices 0, 1 and 3.
    Drawable drawable = res == 0 ? null : view.getContext().getDrawable(res);
    view.setCompoundDrawablesWithIntrinsicBounds(view.getCompoundDrawables()[0],
        view.getCompoundDrawables()[1],
        drawable,
        view.getCompoundDrawables()[3]);
  }
}

/*
 * Section header binding built on ModelBinding. setModel, or setVariable with MODEL, stores the
 * SGCellSectionHeaderModel and requests a rebind. This class only keeps five view references and
 * inflates sg_cell_section_header. It stays abstract because bindViews, which copies model values
 * onto the views, is left to a subclass.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.sectionheader.SGCellSectionHeaderModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * The section header cell's views: the leading text, title, subtitle, the divider under them and
 * the info icon.
 */
public abstract class SectionHeaderBinding extends ModelBinding<SGCellSectionHeaderModel> {
  public final SGTextView titleText;
  public final SGTextView subtitleText;
  /**
   * Typed as a plain View, so any view class the layout uses for the divider fits.
   */
  public final View divider;
  public final ImageView infoIcon;
  public final SGTextView leadingText;

  public SectionHeaderBinding(Object bindingComponent, View root, int localFieldCount, SGTextView titleText,
      SGTextView subtitleText, View divider, ImageView infoIcon, SGTextView leadingText) {
    // localFieldCount sizes ViewDataBinding's registration table, so it must exceed every slot
    // index the subclass passes to updateRegistration in bindViews.
    super(bindingComponent, root, localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.divider = divider;
    this.infoIcon = infoIcon;
    this.leadingText = leadingText;
  }

  @NonNull
  public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // inflateInternal casts its result, so the binding generated for sg_cell_section_header must
    // extend this class, or the call fails at runtime.
    return ViewDataBinding.inflateInternal(inflater, R.layout.sg_cell_section_header, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}

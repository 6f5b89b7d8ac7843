/*
 * Shows a section header from the model. bindViews registers seven observable fields, so any
 * change asks for a rebind. It then sets the leading text and its colour, the title, subtitle,
 * divider and info icon. The subtitle and divider are hidden by their flags, and the icon is
 * hidden when it has no image.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.sectionheader.SGCellSectionHeaderModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

/**
 * Binding of sg_cell_section_header: views at binding_1 to binding_5, shown as the model's title,
 * subtitle, divider and info icon flags say, and its leading text in its colour.
 */
public class SgCellSectionHeaderBinding extends SectionHeaderBinding {

  public SgCellSectionHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, null));
  }

  private SgCellSectionHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Seven local fields, for ids 0 to 6; the five views go to the parent in slot order 1 to 5.
    super(bindingComponent, root, 7, (SGTextView) bindings[1], (SGTextView) bindings[2], (View) bindings[3],
        (ImageView) bindings[4], (SGTextView) bindings[5]);
    for (Object view : bindings) {
      ((View) view).setTag(null);
    }
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void bindViews(SGCellSectionHeaderModel model) {
    updateRegistration(0, model.title);
    updateRegistration(1, model.subtitle);
    updateRegistration(2, model.subtitleVisible);
    updateRegistration(3, model.dividerVisible);
    updateRegistration(4, model.infoIconResId);
    updateRegistration(5, model.leadingText);
    updateRegistration(6, model.paddingTop);
    leadingText.setText(model.leadingText.get());
    // the screens give the leading text's colour resource under paddingTop
    leadingText.setTextColourResource(model.paddingTop.get());
    titleText.setText(model.title.get());
    subtitleText.setText(model.subtitle.get());
    // GONE, so a hidden subtitle takes no space under the title.
    subtitleText.setVisibility(model.subtitleVisible.get() ? View.VISIBLE : View.GONE);
    divider.setVisibility(model.dividerVisible.get() ? View.VISIBLE : View.GONE);
    infoIcon.setImageResource(model.infoIconResId.get());
    // A resource id of 0 means no image, so the icon is hidden; any other id both sets the image
    // and shows it.
    infoIcon.setVisibility(model.infoIconResId.get() != 0 ? View.VISIBLE : View.GONE);
  }
}

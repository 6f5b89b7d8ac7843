/*
 * Declares the view references and the model slot for the form cell layout: an input field with
 * clipboard-paste monitoring, label and hint texts, an error text, and leading, trailing, clear
 * and checkable icons. The constructor only stores the views it is handed, and pushing
 * SGCellFormModel values into them is left to the subclass that implements setModel. inflate loads
 * the sg_cell_form layout with the default binding component and returns its binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.common.ui.widgets.EditTextWithClipboardPasteMonitoring;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.image.SGCheckableImageView;
import nz.co.belretro.droidbanking.styleguide.text.SGTextError;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

public abstract class FormCellBinding extends ViewDataBinding {
  public static final int NONE = 0;

  @NonNull
  public final ImageView leadingIcon;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final SGTextError errorText;

  @NonNull
  public final ImageView trailingIcon;

  @NonNull
  public final SGTextView labelText;

  @NonNull
  public final SGCheckableImageView checkableIcon;

  @NonNull
  public final EditTextWithClipboardPasteMonitoring inputField;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final SGTextView hintText;

  @Bindable
  public SGCellFormModel model;

  public FormCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leadingIcon, LinearLayout container, SGTextError errorText, ImageView trailingIcon,
      SGTextView labelText, SGCheckableImageView checkableIcon,
      EditTextWithClipboardPasteMonitoring inputField, RelativeLayout rootLayout,
      ImageView clearIcon, SGTextView hintText) {
    // The count sizes the base class's listener slots, one per observable the concrete subclass
    // registers.
    super(_bindingComponent, _root, _localFieldCount);
    this.leadingIcon = leadingIcon;
    this.container = container;
    this.errorText = errorText;
    this.trailingIcon = trailingIcon;
    this.labelText = labelText;
    this.checkableIcon = checkableIcon;
    this.inputField = inputField;
    this.rootLayout = rootLayout;
    this.clearIcon = clearIcon;
    this.hintText = hintText;
  }

  /**
   * Abstract, so each implementation decides which model fields feed which of the views above.
   */
  public abstract void setModel(@Nullable SGCellFormModel model);

  @NonNull
  public static FormCellBinding inflate(@NonNull android.view.LayoutInflater inflater,
      @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root; passing the default
    // component means adapters registered with DataBindingUtil apply to this layout.
    return ViewDataBinding.inflateInternal(inflater, nz.co.belretro.droidbusinessbanking.R.layout.sg_cell_form, root,
        attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
}

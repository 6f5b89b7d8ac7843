/*
 * Binds an SGCellToggleModel to the sg_cell_toggle layout through ModelBinding. The constructors
 * find the three views, and bindViews copies the model's text, image and visibility into them. The
 * three observables that bindViews registers take up local field slots, so the slot count passed
 * to super has to match them. The static id map and the slot indexes read in the private
 * constructor must agree, and the invalidateAll call at the end of construction asks for the first
 * bind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggleModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * Binding of the toggle cell: the row (clickArea) shows the model's styled text and, on the toggle
 * icon (touchArea), its current on/off image.
 */
public class SgCellToggleBinding extends ModelBinding<SGCellToggleModel> {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public final View clickArea;
  public final ImageView touchArea;
  public final SGTextView textView;

  static {
    sViewsWithIds.put(R.id.clickArea, 1);
    sViewsWithIds.put(R.id.touchArea, 2);
  }

  public SgCellToggleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // There are four slots: 0 is the root, 1 and 2 come from sViewsWithIds, and 3 has no id entry,
    // so it is the text view filled from its layout tag.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private SgCellToggleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Three local fields, one for each observable that bindViews registers in slots 0 to 2.
    super(bindingComponent, root, 3);
    this.clickArea = (View) bindings[1];
    this.touchArea = (ImageView) bindings[2];
    this.textView = (SGTextView) bindings[3];
    ((View) bindings[0]).setTag(null);
    // Only the root and the text view have their layout tags cleared; the two views found by id
    // keep theirs.
    this.textView.setTag(null);
    setRootTag(root);
    // Marks every binding dirty, so the model is bound on the next pass instead of only after a
    // change.
    invalidateAll();
  }

  @NonNull
  public static SgCellToggleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.sg_cell_toggle, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @Override
  protected void bindViews(SGCellToggleModel model) {
    // Registration slot numbers must stay below the three passed to super; registering ties later
    // changes of these observables to this binding.
    updateRegistration(0, model.styledText);
    updateRegistration(1, model.currentImage);
    updateRegistration(2, model.visible);
    textView.setText(model.styledText.get());
    touchArea.setImageResource(model.currentImage.get());
    // The icon shows when the model is aligned left or right; otherwise GONE also removes its
    // space from the row.
    touchArea.setVisibility(model.leftAligned.get() || model.rightAligned.get() ? View.VISIBLE : View.GONE);
    // When visible is false the whole cell is hidden, not just its contents.
    getRoot().setVisibility(model.visible.get() ? View.VISIBLE : View.GONE);
  }
}

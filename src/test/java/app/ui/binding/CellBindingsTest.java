/*
 * Builds generated data-binding classes by hand on inflated layouts, with a null component, and
 * checks that each constructor finds the views it reads. One test also traces how the section line
 * break's margins follow its model's spacing through executePendingBindings.
 */
package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nz.co.belretro.droidbanking.styleguide.cells.sectionlinebreak.SGCellSectionLineBreakModel;
import nz.co.belretro.droidbusinessbanking.R;

@RunWith(RobolectricTestRunner.class)
public class CellBindingsTest {

    /**
     * JUnit makes a new instance for every test, so each one gets these fields fresh.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final LayoutInflater inflater = LayoutInflater.from(context);

    @Test
    public void cellLayoutsInflateWithTheirViewsFound() {
        // Passing the inflated root to the constructor binds it, and the binding is then
        // registered on its root view.
        DotMessageBinding dot = new DotMessageBinding(null, inflater.inflate(R.layout.sg_text_dot_message, null));
        assertNotNull(dot.icon);
        assertNotNull(dot.title);
        assertSame(dot, DataBindingUtil.getBinding(dot.rootLayout));
        SectionGapCellBinding gap = new SectionGapCellBinding(null, inflater.inflate(R.layout.sg_cell_section_gap, null));
        assertSame(gap.getRoot(), gap.gapLayout);
    }

    /** The model's spacing is a dimension id put on both vertical margins; 0 clears them, as does a null model. */
    @Test
    public void lineBreakSpacingFollowsTheModel() {
        // Inflating into a FrameLayout gives the root FrameLayout params, which are
        // MarginLayoutParams, so the cast below holds; with attachToRoot true the call returns the
        // parent, hence getChildAt(0).
        FrameLayout parent = new FrameLayout(context);
        inflater.inflate(R.layout.sg_cell_section_line_break, parent, true);
        SectionLineBreakBinding2 binding = new SectionLineBreakBinding2(null, parent.getChildAt(0));
        SGCellSectionLineBreakModel model = new SGCellSectionLineBreakModel();
        model.spacing.set(R.dimen.SG_Padding1pt5x);
        binding.setModel(model);
        // Applies the model at once instead of on the next frame.
        binding.executePendingBindings();
        // The later asserts read this same params object, so they pass only if the binding changes
        // the margins in place.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.mboundView0.getLayoutParams();
        // The dimension id becomes pixels at the current density, and that value goes on both
        // margins.
        int px = context.getResources().getDimensionPixelSize(R.dimen.SG_Padding1pt5x);
        assertEquals(px, params.topMargin);
        assertEquals(px, params.bottomMargin);

        // Zero is handled as no dimension and clears the margins.
        model.spacing.set(0);
        binding.executePendingBindings();
        assertEquals(0, params.topMargin);
        model.spacing.set(R.dimen.SG_Padding1pt5x);
        // The spacing was set back to a real dimension first, so a zero margin here comes from the
        // null model alone.
        binding.setModel(null);
        binding.executePendingBindings();
        assertEquals(0, params.bottomMargin);
    }

    /** Each styleguide cell layout holds, at its binding tags and ids, the views its binding reads (a wrong view type fails the cast). */
    @Test
    public void styleguideLayoutsHoldTheViewsTheirBindingsRead() {
        // Each constructor casts the views found at its tags and ids, so a layout holding the
        // wrong view type throws here.
        assertNotNull(new StatusPanelBinding2(null, inflater.inflate(R.layout.sg_status_panel, null)).animation);
        assertNotNull(new SwitchCellBindingImpl(null, inflater.inflate(R.layout.sg_cell_switch, null)).switchControl);
        CellFlexiBinding flexi = new CellFlexiBinding(null, inflater.inflate(R.layout.sg_cell_flexi, null));
        assertNotNull(flexi.actionText);
        assertNotNull(flexi.rightIcon);
        assertNotNull(new DismissibleNotificationBinding(null,
                inflater.inflate(R.layout.sg_cell_dismissible_notification, null)).messageText);
        assertNotNull(new SearchCellBindingImpl(null, inflater.inflate(R.layout.sg_cell_search, null)).searchInput);
        assertNotNull(new NotificationActionBinding2(null, inflater.inflate(R.layout.sg_notification_action, null)).goButton);
        assertNotNull(new AutoCompleteFormBinding2(null, inflater.inflate(R.layout.sg_cell_auto_complete_form, null)).inputField);
        assertNotNull(new PickerCellBindingImpl(null, inflater.inflate(R.layout.sg_cell_picker_fragment, null)).recyclerView);
        assertNotNull(new SgCellFormViewBinding(null, inflater.inflate(R.layout.sg_cell_form_view, null)).errorText);
        assertNotNull(new SgCountdownBinding(null, inflater.inflate(R.layout.sg_countdown, null)).maskedImageView);
        SgCellCardContainerBinding card = new SgCellCardContainerBinding(null, inflater.inflate(R.layout.sg_cell_card_container, null));
        assertNotNull(card.recyclerView);
        // No model is set, so the getter returns null.
        assertNull(card.getModel());
    }
}

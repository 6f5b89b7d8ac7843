/*
 * Turns an Android layout resource id, together with the tag on the inflated root view, into the
 * matching androidx data-binding object for 44 style-guide layouts. A lookup goes in two steps:
 * layoutIndexes maps the layout id to a dense index from 1 to 44, and getDataBinder switches on
 * that index, checks the tag string and constructs the binding class paired with that layout.
 * getLayoutId goes the other way, from tag to layout id, through InnerLayoutIdLookup, and
 * convertBrIdToString names binding variable ids through InnerBrLookup. All three tables are
 * filled once in static initializers and only read afterwards, and collectDependencies gives the
 * framework one more mapper to search.
 */
package nz.co.belretro.droidbanking.styleguide;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.CellCenteredBinding;
import app.ui.binding.SgCellFormSeparatedTextBinding;
import app.ui.binding.SgCellSectionGapWhiteBackgroundBinding;
import app.ui.binding.SgTabbedMeasuredViewPagerBinding2;
import app.ui.binding.SgCellFormViewBinding;
import app.ui.binding.SgCellSectionHeaderBinding;
import app.ui.binding.SgTabbedMeasuredViewPagerLightBinding2;
import app.ui.binding.SgActionBottomSheetBinding;
import app.ui.binding.SgCellAccountBinding;
import app.ui.binding.CellMenuBinding;
import app.ui.binding.SectionLineBreakBinding2;
import app.ui.binding.TabbedViewPagerBinding;
import app.ui.binding.AutoCompleteFormBinding2;
import app.ui.binding.SgCellMultiButtonBinding;
import app.ui.binding.SimpleCellBindingImpl;
import app.ui.binding.PagerBindingImpl;
import app.ui.binding.PickerCellBindingImpl;
import app.ui.binding.SpacerCellBindingImpl;
import app.ui.binding.DotMessageBinding;
import app.ui.binding.BaseDataThreeABinding2;
import app.ui.binding.ProductListItemBindingImpl;
import app.ui.binding.SwitchCellBindingImpl;
import app.ui.binding.BasicMessageCellBindingImpl;
import app.ui.binding.SgCellProgressStepperFooterBinding;
import app.ui.binding.SgCellToggleBinding;
import app.ui.binding.SgCellBasicSearchBinding;
import app.ui.binding.SgCellProgressStepperFooterDotBinding;
import app.ui.binding.SgCountdownBinding;
import app.ui.binding.SgCellCardContainerBinding;
import app.ui.binding.SgCellProgressStepperHeaderBinding;
import app.ui.binding.SgDialogPickerBinding;
import app.ui.binding.SgCellCenteredBinding;
import app.ui.binding.RadioCellBindingImpl;
import app.ui.binding.SgMessageBottomSheetBinding;
import app.ui.binding.CellDetailSwitchBindingImpl;
import app.ui.binding.DismissibleNotificationBinding;
import app.ui.binding.RadioGroupBinding;
import app.ui.binding.NotificationActionBinding2;
import app.ui.binding.CellFlexiBinding;
import app.ui.binding.SearchCellBindingImpl;
import app.ui.binding.SgPinpadBinding;
import app.ui.binding.FormCellBinding2;
import app.ui.binding.SectionGapCellBinding;
import app.ui.binding.StatusPanelBinding2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.R;

/**
 * Keeps three tables in step: each layout needs an entry in layoutIndexes, a case in getDataBinder
 * and a key in InnerLayoutIdLookup, and the tag literal in the case must equal that key.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for a missing key, so indexes start at 1 and getDataBinder reads
   * 0 as a layout this mapper does not handle. The capacity of 44 equals the number of entries put
   * below.
   */
  public static final SparseIntArray layoutIndexes = new SparseIntArray(44);

  static {
    // Each index here is a case label in getDataBinder's switch, so renumbering one without the
    // other builds the wrong binding class or throws for a valid tag. For example,
    // R.layout.sg_cell_radio maps to 23, and case 23 builds RadioCellBindingImpl.
    layoutIndexes.put(R.layout.cell_centered, 1);
    layoutIndexes.put(R.layout.sg_action_bottom_sheet, 2);
    layoutIndexes.put(R.layout.sg_cell_account, 3);
    layoutIndexes.put(R.layout.sg_cell_auto_complete_form, 4);
    layoutIndexes.put(R.layout.sg_cell_base_data_three_a, 5);
    layoutIndexes.put(R.layout.sg_cell_basic_message, 6);
    layoutIndexes.put(R.layout.sg_cell_basic_search, 7);
    layoutIndexes.put(R.layout.sg_cell_card_container, 8);
    layoutIndexes.put(R.layout.sg_cell_centered, 9);
    layoutIndexes.put(R.layout.sg_cell_detail_switch, 10);
    layoutIndexes.put(R.layout.sg_cell_dismissible_notification, 11);
    layoutIndexes.put(R.layout.sg_cell_flexi, 12);
    layoutIndexes.put(R.layout.sg_cell_form, 13);
    layoutIndexes.put(R.layout.sg_cell_form_separated_text, 14);
    layoutIndexes.put(R.layout.sg_cell_form_view, 15);
    layoutIndexes.put(R.layout.sg_cell_menu, 16);
    layoutIndexes.put(R.layout.sg_cell_multi_button, 17);
    layoutIndexes.put(R.layout.sg_cell_picker_fragment, 18);
    layoutIndexes.put(R.layout.sg_cell_product_list_item, 19);
    layoutIndexes.put(R.layout.sg_cell_progress_stepper_footer, 20);
    layoutIndexes.put(R.layout.sg_cell_progress_stepper_footer_dot, 21);
    layoutIndexes.put(R.layout.sg_cell_progress_stepper_header, 22);
    layoutIndexes.put(R.layout.sg_cell_radio, 23);
    layoutIndexes.put(R.layout.sg_cell_radio_group, 24);
    layoutIndexes.put(R.layout.sg_cell_search, 25);
    layoutIndexes.put(R.layout.sg_cell_section_gap, 26);
    layoutIndexes.put(R.layout.sg_cell_section_gap_white_background, 27);
    layoutIndexes.put(R.layout.sg_cell_section_header, 28);
    layoutIndexes.put(R.layout.sg_cell_section_line_break, 29);
    layoutIndexes.put(R.layout.sg_cell_simple, 30);
    layoutIndexes.put(R.layout.sg_cell_spacer, 31);
    layoutIndexes.put(R.layout.sg_cell_switch, 32);
    layoutIndexes.put(R.layout.sg_cell_toggle, 33);
    layoutIndexes.put(R.layout.sg_countdown, 34);
    layoutIndexes.put(R.layout.sg_dialog_picker, 35);
    layoutIndexes.put(R.layout.sg_message_bottom_sheet, 36);
    layoutIndexes.put(R.layout.sg_notification_action, 37);
    layoutIndexes.put(R.layout.sg_pinpad, 38);
    layoutIndexes.put(R.layout.sg_status_panel, 39);
    layoutIndexes.put(R.layout.sg_tabbed_measuredviewpager, 40);
    layoutIndexes.put(R.layout.sg_tabbed_measuredviewpager_light, 41);
    layoutIndexes.put(R.layout.sg_tabbed_viewpager, 42);
    layoutIndexes.put(R.layout.sg_tabbed_viewpager_light, 43);
    layoutIndexes.put(R.layout.sg_text_dot_message, 44);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns a new list on each call holding one extra mapper from the androidx base adapters
    // module, so the framework can look up bindings there as well as here; the list capacity of 1
    // matches that single entry.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance is created on every call, so repeated calls yield separate mapper objects.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves in order: layout id to index, index to expected tag, tag to binding class. A layout
   * id absent from layoutIndexes gives index 0 and falls straight to the final null without
   * reading the tag. For a known layout the tag is required and must match exactly, so a wrong or
   * missing tag throws instead of returning null. Example: layoutId R.layout.sg_cell_flexi gives
   * 12, the tag must be "layout/sg_cell_flexi_0", and a new CellFlexiBinding is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The value is an index, not a layout id: it runs from 1 to 44 and has no relation to the
    // R.layout integers.
    int localizedLayoutId = layoutIndexes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be one of this mapper's layouts, so
      // views of other layouts may carry any tag or none.
      final Object tag = view.getTag();
      // A null tag for a known layout throws a RuntimeException here, before the switch, so no
      // case ever compares against null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case builds a new binding object and nothing is cached, so every call with the same
      // view produces a fresh binding.
      switch(localizedLayoutId) {
        case  1: {
          // The literal is the receiver of equals, so a tag that is not a String, or a String with
          // different text, fails the test and reaches the throw below.
          if ("layout/cell_centered_0".equals(tag)) {
            return new CellCenteredBinding(component, view);
          }
          // The message names the layout and includes the received tag, which shows what the view
          // actually carried when it was bound against this layout id.
          throw new IllegalArgumentException("The tag for cell_centered is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/sg_action_bottom_sheet_0".equals(tag)) {
            return new SgActionBottomSheetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_action_bottom_sheet is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/sg_cell_account_0".equals(tag)) {
            return new SgCellAccountBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_account is invalid. Received: " + tag);
        }
        case  4: {
          // Here and in several other cases the binding class name does not repeat the layout
          // name, for example AutoCompleteFormBinding2 for sg_cell_auto_complete_form, so this
          // case is the only place that pairs them.
          if ("layout/sg_cell_auto_complete_form_0".equals(tag)) {
            return new AutoCompleteFormBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_auto_complete_form is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/sg_cell_base_data_three_a_0".equals(tag)) {
            return new BaseDataThreeABinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_base_data_three_a is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/sg_cell_basic_message_0".equals(tag)) {
            return new BasicMessageCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_basic_message is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/sg_cell_basic_search_0".equals(tag)) {
            return new SgCellBasicSearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_basic_search is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/sg_cell_card_container_0".equals(tag)) {
            return new SgCellCardContainerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_card_container is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/sg_cell_centered_0".equals(tag)) {
            return new SgCellCenteredBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_centered is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/sg_cell_detail_switch_0".equals(tag)) {
            return new CellDetailSwitchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_detail_switch is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/sg_cell_dismissible_notification_0".equals(tag)) {
            return new DismissibleNotificationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_dismissible_notification is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/sg_cell_flexi_0".equals(tag)) {
            return new CellFlexiBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_flexi is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/sg_cell_form_0".equals(tag)) {
            // FormCellBinding2 serves sg_cell_form, while sg_cell_form_separated_text and
            // sg_cell_form_view, on indexes 14 and 15, each have their own class.
            return new FormCellBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_form is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/sg_cell_form_separated_text_0".equals(tag)) {
            return new SgCellFormSeparatedTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_form_separated_text is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/sg_cell_form_view_0".equals(tag)) {
            return new SgCellFormViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_form_view is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/sg_cell_menu_0".equals(tag)) {
            return new CellMenuBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_menu is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/sg_cell_multi_button_0".equals(tag)) {
            return new SgCellMultiButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_multi_button is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/sg_cell_picker_fragment_0".equals(tag)) {
            return new PickerCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_picker_fragment is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/sg_cell_product_list_item_0".equals(tag)) {
            return new ProductListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_product_list_item is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/sg_cell_progress_stepper_footer_0".equals(tag)) {
            return new SgCellProgressStepperFooterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_progress_stepper_footer is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/sg_cell_progress_stepper_footer_dot_0".equals(tag)) {
            return new SgCellProgressStepperFooterDotBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_progress_stepper_footer_dot is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/sg_cell_progress_stepper_header_0".equals(tag)) {
            return new SgCellProgressStepperHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_progress_stepper_header is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/sg_cell_radio_0".equals(tag)) {
            return new RadioCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_radio is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/sg_cell_radio_group_0".equals(tag)) {
            return new RadioGroupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_radio_group is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/sg_cell_search_0".equals(tag)) {
            return new SearchCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_search is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/sg_cell_section_gap_0".equals(tag)) {
            return new SectionGapCellBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_section_gap is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/sg_cell_section_gap_white_background_0".equals(tag)) {
            return new SgCellSectionGapWhiteBackgroundBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_section_gap_white_background is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/sg_cell_section_header_0".equals(tag)) {
            return new SgCellSectionHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_section_header is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/sg_cell_section_line_break_0".equals(tag)) {
            return new SectionLineBreakBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_section_line_break is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/sg_cell_simple_0".equals(tag)) {
            return new SimpleCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_simple is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/sg_cell_spacer_0".equals(tag)) {
            return new SpacerCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_spacer is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/sg_cell_switch_0".equals(tag)) {
            return new SwitchCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_switch is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/sg_cell_toggle_0".equals(tag)) {
            return new SgCellToggleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_cell_toggle is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/sg_countdown_0".equals(tag)) {
            return new SgCountdownBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_countdown is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/sg_dialog_picker_0".equals(tag)) {
            return new SgDialogPickerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_dialog_picker is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/sg_message_bottom_sheet_0".equals(tag)) {
            return new SgMessageBottomSheetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_message_bottom_sheet is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/sg_notification_action_0".equals(tag)) {
            return new NotificationActionBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_notification_action is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/sg_pinpad_0".equals(tag)) {
            return new SgPinpadBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_pinpad is invalid. Received: " + tag);
        }
        case  39: {
          if ("layout/sg_status_panel_0".equals(tag)) {
            return new StatusPanelBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_status_panel is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/sg_tabbed_measuredviewpager_0".equals(tag)) {
            return new SgTabbedMeasuredViewPagerBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_tabbed_measuredviewpager is invalid. Received: " + tag);
        }
        case  41: {
          if ("layout/sg_tabbed_measuredviewpager_light_0".equals(tag)) {
            return new SgTabbedMeasuredViewPagerLightBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_tabbed_measuredviewpager_light is invalid. Received: " + tag);
        }
        case  42: {
          if ("layout/sg_tabbed_viewpager_0".equals(tag)) {
            return new TabbedViewPagerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_tabbed_viewpager is invalid. Received: " + tag);
        }
        case  43: {
          if ("layout/sg_tabbed_viewpager_light_0".equals(tag)) {
            // sg_tabbed_viewpager_light pairs with PagerBindingImpl, while sg_tabbed_viewpager on
            // index 42 uses TabbedViewPagerBinding, so the plain and light variants bind through
            // separate classes.
            return new PagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_tabbed_viewpager_light is invalid. Received: " + tag);
        }
        case  44: {
          if ("layout/sg_text_dot_message_0".equals(tag)) {
            // Index 44 is the highest. A layout added to layoutIndexes with index 45 needs a case
            // after this one, or getDataBinder falls through to null for it even when the tag is
            // correct.
            return new DotMessageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sg_text_dot_message is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from layoutIndexes, because every index from 1 to 44 has
    // a case that either returns or throws.
    return null;
  }

  /**
   * Reverses the tag check in getDataBinder: it looks the tag string up in InnerLayoutIdLookup and
   * returns the layout resource id, or 0 when the tag is null or unknown. For example,
   * "layout/sg_cell_spacer_0" gives R.layout.sg_cell_spacer, while "layout/sg_cell_spacer_1" gives
   * 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early skips the map lookup for a null tag; the result, 0, is the same value an
    // unknown tag produces.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check guards the unboxing, since unboxing a null Integer would throw a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives the variable name for a binding variable id from InnerBrLookup, such as 2 to "model";
   * ids outside 0 to 3 return null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Multi-root variant: returns null for a null or empty array or an unknown layout, and checks
   * only the tag of views[0]. For a known layout with a non-null tag it still returns null, since
   * no case here builds a binding from several views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The order of the checks matters: the null and length checks come first, so views[0] below is
    // never read from a null or empty array. The <= 0 test treats a missing key, which reads as 0,
    // as an unknown layout.
    if(views == null || views.length == 0 || layoutIndexes.get(layoutId) <= 0) {
      return null;
    }
    final Object tag = views[0].getTag();
    // As in the single-view overload, a known layout whose first view has no tag throws rather
    // than returning null.
    if(tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  /**
   * Names for binding variable ids 0 to 3, read by convertBrIdToString; id 0 maps to "_all" and
   * the others to the variable names.
   */
  public static class InnerBrLookup {
    /**
     * SparseArray is keyed by int without boxing, and its capacity of 4 matches the four entries.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "binding");
      sKeys.put(2, "model");
      sKeys.put(3, "viewLogic");
    }
  }

  /**
   * Maps tag strings to layout ids for getLayoutId. With the default load factor of 0.75, an
   * initial capacity of 44 rounds up to 64 buckets with a resize threshold of 48, so the 44 puts
   * below never trigger a resize.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(44);

    static {
      // Each key must match, character for character, the literal that the corresponding case in
      // getDataBinder compares against; otherwise getLayoutId and getDataBinder disagree on which
      // tag belongs to which layout.
      sKeys.put("layout/cell_centered_0", R.layout.cell_centered);
      sKeys.put("layout/sg_action_bottom_sheet_0", R.layout.sg_action_bottom_sheet);
      sKeys.put("layout/sg_cell_account_0", R.layout.sg_cell_account);
      sKeys.put("layout/sg_cell_auto_complete_form_0", R.layout.sg_cell_auto_complete_form);
      sKeys.put("layout/sg_cell_base_data_three_a_0", R.layout.sg_cell_base_data_three_a);
      sKeys.put("layout/sg_cell_basic_message_0", R.layout.sg_cell_basic_message);
      sKeys.put("layout/sg_cell_basic_search_0", R.layout.sg_cell_basic_search);
      sKeys.put("layout/sg_cell_card_container_0", R.layout.sg_cell_card_container);
      sKeys.put("layout/sg_cell_centered_0", R.layout.sg_cell_centered);
      sKeys.put("layout/sg_cell_detail_switch_0", R.layout.sg_cell_detail_switch);
      sKeys.put("layout/sg_cell_dismissible_notification_0", R.layout.sg_cell_dismissible_notification);
      sKeys.put("layout/sg_cell_flexi_0", R.layout.sg_cell_flexi);
      sKeys.put("layout/sg_cell_form_0", R.layout.sg_cell_form);
      sKeys.put("layout/sg_cell_form_separated_text_0", R.layout.sg_cell_form_separated_text);
      sKeys.put("layout/sg_cell_form_view_0", R.layout.sg_cell_form_view);
      sKeys.put("layout/sg_cell_menu_0", R.layout.sg_cell_menu);
      sKeys.put("layout/sg_cell_multi_button_0", R.layout.sg_cell_multi_button);
      sKeys.put("layout/sg_cell_picker_fragment_0", R.layout.sg_cell_picker_fragment);
      sKeys.put("layout/sg_cell_product_list_item_0", R.layout.sg_cell_product_list_item);
      sKeys.put("layout/sg_cell_progress_stepper_footer_0", R.layout.sg_cell_progress_stepper_footer);
      sKeys.put("layout/sg_cell_progress_stepper_footer_dot_0", R.layout.sg_cell_progress_stepper_footer_dot);
      sKeys.put("layout/sg_cell_progress_stepper_header_0", R.layout.sg_cell_progress_stepper_header);
      sKeys.put("layout/sg_cell_radio_0", R.layout.sg_cell_radio);
      sKeys.put("layout/sg_cell_radio_group_0", R.layout.sg_cell_radio_group);
      sKeys.put("layout/sg_cell_search_0", R.layout.sg_cell_search);
      sKeys.put("layout/sg_cell_section_gap_0", R.layout.sg_cell_section_gap);
      sKeys.put("layout/sg_cell_section_gap_white_background_0", R.layout.sg_cell_section_gap_white_background);
      sKeys.put("layout/sg_cell_section_header_0", R.layout.sg_cell_section_header);
      sKeys.put("layout/sg_cell_section_line_break_0", R.layout.sg_cell_section_line_break);
      sKeys.put("layout/sg_cell_simple_0", R.layout.sg_cell_simple);
      sKeys.put("layout/sg_cell_spacer_0", R.layout.sg_cell_spacer);
      sKeys.put("layout/sg_cell_switch_0", R.layout.sg_cell_switch);
      sKeys.put("layout/sg_cell_toggle_0", R.layout.sg_cell_toggle);
      sKeys.put("layout/sg_countdown_0", R.layout.sg_countdown);
      sKeys.put("layout/sg_dialog_picker_0", R.layout.sg_dialog_picker);
      sKeys.put("layout/sg_message_bottom_sheet_0", R.layout.sg_message_bottom_sheet);
      sKeys.put("layout/sg_notification_action_0", R.layout.sg_notification_action);
      sKeys.put("layout/sg_pinpad_0", R.layout.sg_pinpad);
      sKeys.put("layout/sg_status_panel_0", R.layout.sg_status_panel);
      sKeys.put("layout/sg_tabbed_measuredviewpager_0", R.layout.sg_tabbed_measuredviewpager);
      sKeys.put("layout/sg_tabbed_measuredviewpager_light_0", R.layout.sg_tabbed_measuredviewpager_light);
      sKeys.put("layout/sg_tabbed_viewpager_0", R.layout.sg_tabbed_viewpager);
      sKeys.put("layout/sg_tabbed_viewpager_light_0", R.layout.sg_tabbed_viewpager_light);
      sKeys.put("layout/sg_text_dot_message_0", R.layout.sg_text_dot_message);
    }
  }
}

/*
 * Recolours the text of a tab's custom view as it is selected or unselected, taking both colours
 * from the pager given at construction. A tab with no custom view, or whose view has no view with
 * the tab text id, is left unchanged.
 */
package ui.tabs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

import nz.co.belretro.droidbanking.styleguide.tabbedviewpager.SGTabbedViewPager;
import nz.co.belretro.droidbusinessbanking.R;

public class TabTextColorListener implements TabLayout.OnTabSelectedListener {

  public final SGTabbedViewPager tabbedPager;

  public TabTextColorListener(final SGTabbedViewPager pager) {
    this.tabbedPager = pager;
  }

  @Override
  public void onTabSelected(@NonNull final TabLayout.Tab tab) {
    final View customSelectedView = tab.getCustomView();

    if (customSelectedView != null) {
      final TextView tabTextView
          = customSelectedView.findViewById(R.id.tabText);

      if (tabTextView != null) {
        tabTextView.setTextColor(tabbedPager.getSelectedTabTextColor());
      }
    }
  }

  @Override
  public void onTabUnselected(@NonNull final TabLayout.Tab tab) {
    final View customTabView = tab.getCustomView();

    if (customTabView != null) {
      final TextView tabTextView = customTabView.findViewById(R.id.tabText);

      if (tabTextView != null) {
        tabTextView.setTextColor(tabbedPager.getUnSelectedTabTextColor());
      }
    }
  }

  /**
   * A reselected tab is still selected and already has the selected colour, so nothing is done.
   */
  @Override
  public void onTabReselected(@NonNull final TabLayout.Tab tab) {

  }
}

/*
 * Runs a swipeable walkthrough of pages that a subclass describes through getColourTheme and
 * getPageSpecs. onCreate restores the saved page index and reads the theme, and onPostCreate then
 * wraps each page spec in a WhatsNewPageFragment, hands those fragments to a ViewPager through
 * PageAdapter, and styles the control bar, buttons and circle indicator for the theme. Page
 * changes reach pageChangeListener, which records currentPage and calls updateControls to swap
 * Skip and Next for Done on the last page. Back steps one page back until the first page, and
 * currentPage is written to the saved state so a recreated activity reopens on the same page.
 */
package nz.co.belretro.droidbusinessbanking.features.whatsnew.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.whatsnew.ui.WhatsNewDismissListener;
import app.whatsnew.ui.WhatsNewFinishListener;
import app.whatsnew.ui.WhatsNewNextListener;
import app.whatsnew.ui.WhatsNewPage;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity;

public abstract class WhatsNewActivity extends BNZLoggedInActionBarActivity
{
  public static final int START_PAGE = 0;
  /**
   * Bundle key under which currentPage is written in onSaveInstanceState and read back in
   * onCreate.
   */
  private static final String CURRENT_PAGE_SI_SAVED_STATE_KEY = "WNASILSS";
  private static final String BACKGROUND_COLOUR_ID = "BackgroundColourId";

  public ViewPager pager;
  /**
   * Index of the page on screen: 0 on a fresh start, restored in onCreate, and updated by
   * pageChangeListener on every page change.
   */
  public int currentPage;
  /**
   * Set from pages.size() in onPostCreate; PageAdapter reports it as the page count, and
   * updateControls treats pageCount - 1 as the last index.
   */
  public int pageCount;
  public ColourTheme colourTheme;
  public Button skipButton;
  public Button nextButton;
  public Button doneButton;
  public View controlBar;

  /**
   * Rebuilt from getPageSpecs on every onPostCreate, in spec order; PageAdapter serves these
   * instances by position.
   */
  public List<WhatsNewPageFragment> pages;

  /**
   * Page shell that paints a background colour and hosts the spec's content fragment as a child;
   * the colour resource travels in the arguments, while the content fragment is held only in a
   * field.
   */
  public static class WhatsNewPageFragment extends Fragment
  {
    /**
     * Assigned in onPostCreate before the fragment is handed to the pager, and read only when
     * there is no saved state to restore from.
     */
    public Fragment contentFragment;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
      return inflater.inflate(R.layout.whats_new_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
      super.onViewCreated(view, savedInstanceState);

      // The arguments are set in onPostCreate before the adapter hands this fragment to the pager,
      // so they exist by the time the view is built.
      int backgroundColorResource = this.getArguments().getInt(BACKGROUND_COLOUR_ID);

      View background = view.findViewById(R.id.WhatsNewFragment_Background);
      Context context = view.getContext();
      Resources resources = context.getResources();
      // Turns the colour resource ID into the actual colour value that setBackgroundColor needs.
      int backgroundColor = resources.getColor(backgroundColorResource);
      background.setBackgroundColor(backgroundColor);

      // The child fragment is restored by the fragment manager after a configuration change
      if (savedInstanceState == null)
      {
        // The content fragment fills the content container inside this page's own layout, the same
        // container PageFadeTransformer slides.
        this.getChildFragmentManager().beginTransaction()
                              .replace(R.id.WhatsNewFragment_Content, this.contentFragment)
                              .commit();
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    // Fades this activity in and the previous one out instead of using the default transition.
    this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    this.setContentView(R.layout.whats_new_activity);

    // On a fresh start currentPage stays 0; onPostCreate later moves the pager to this index.
    if (null != savedInstanceState)
    {
      currentPage = savedInstanceState.getInt(CURRENT_PAGE_SI_SAVED_STATE_KEY);
    }

    // Read once here, before onPostCreate uses it to pick scrim, text and indicator colours.
    this.colourTheme = this.getColourTheme();
  }

  @Override
  public void onPostCreate(@Nullable Bundle savedInstanceState)
  {
    super.onPostCreate(savedInstanceState);

    // The page list and pageCount must exist before the adapter is attached below, because
    // PageAdapter reads both from this activity.
    List<WhatsNewPage> pages = getPageSpecs();

    this.pages = new ArrayList<>();

    for(WhatsNewPage page : pages)
    {
      WhatsNewPageFragment fragment = new WhatsNewPageFragment();
      Bundle arguments = new Bundle();
      arguments.putInt(BACKGROUND_COLOUR_ID, page.colorRes);
      fragment.contentFragment = page.fragment;
      fragment.setArguments(arguments);
      this.pages.add(fragment);
    }

    // For example, three specs give pageCount 3, so index 2 is the page that shows Done.
    this.pageCount = this.pages.size();

    this.controlBar = this.findViewById(R.id.WhatsNewActivity_ControlBar);

    // Any theme other than LightTheme gets the dark scrim; with only two enum values this matches
    // the DarkTheme check further down.
    if (this.colourTheme == ColourTheme.LightTheme)
    {
      Resources resources = this.getResources();
      int colour = resources.getColor(R.color.WhatsNewActivity_LightTheme_ControlBarScrim);
      this.controlBar.setBackgroundColor(colour);
    }
    else
    {
      Resources resources = this.getResources();
      int colour = resources.getColor(R.color.WhatsNewActivity_DarkTheme_ControlBarScrim);
      this.controlBar.setBackgroundColor(colour);
    }

    this.skipButton = (Button) this.findViewById(R.id.WhatsNewActivity_SkipButton);
    Typeface font = ResourcesCompat.getFont(this, R.font.serranopro_semibold);
    this.skipButton.setTypeface(font);
    // Each of the three buttons gets its own listener built with this activity; what each listener
    // does lies in its own class.
    this.skipButton.setOnClickListener(new WhatsNewFinishListener(this));

    this.nextButton = (Button) this.findViewById(R.id.WhatsNewActivity_NextButton);
    font = ResourcesCompat.getFont(this, R.font.serranopro_semibold);
    this.nextButton.setTypeface(font);
    this.nextButton.setOnClickListener(new WhatsNewNextListener(this));

    this.doneButton = (Button) this.findViewById(R.id.WhatsNewActivity_DoneButton);
    font = ResourcesCompat.getFont(this, R.font.serranopro_semibold);
    this.doneButton.setTypeface(font);
    this.doneButton.setOnClickListener(new WhatsNewDismissListener(this));

    this.pager = (ViewPager) this.findViewById(R.id.WhatsNewActivity_ViewPager);
    this.pager.setAdapter(new PageAdapter(this.getSupportFragmentManager()));

    // Passing true draws pages in reverse order, so the incoming page is drawn beneath the
    // outgoing one while they cross-fade in place.
    this.pager.setPageTransformer(true, new PageFadeTransformer());

    CirclePageIndicator pagerIndicator = (CirclePageIndicator) this.findViewById(R.id.WhatsNewActivity_ViewPagerIndicator);
    pagerIndicator.setRadius(this.getResources().getDimension(R.dimen.WhatsNewActivity_ControlBarIndicatorRadius));
    pagerIndicator.setStrokeWidth(this.getResources().getDimension(R.dimen.WhatsNewActivity_ControlBarIndicatorBorder));
    pagerIndicator.setViewPager(this.pager);
    // The indicator is bound to the pager and passes page changes on to pageChangeListener, so
    // currentPage and the buttons follow swipes.
    pagerIndicator.setOnPageChangeListener(this.pageChangeListener);

    if (this.pages.size() < 2)
    {
      // INVISIBLE hides dots that mean nothing for one page, but keeps their space so the control
      // bar layout does not shift.
      pagerIndicator.setVisibility(View.INVISIBLE);
    }

    if (this.colourTheme == ColourTheme.DarkTheme)
    {
      this.skipButton.setTextColor(this.getResources().getColor(R.color.WhatsNewActivity_DarkTheme_ControlBarButtonText));
      this.nextButton.setTextColor(this.getResources().getColor(R.color.WhatsNewActivity_DarkTheme_ControlBarButtonText));
      this.doneButton.setTextColor(this.getResources().getColor(R.color.WhatsNewActivity_DarkTheme_ControlBarButtonText));
      pagerIndicator.setStrokeColor(this.getResources().getColor(R.color.WhatsNewActivity_DarkTheme_ControlBarIndicatorBorder));
      pagerIndicator.setFillColor(this.getResources().getColor(R.color.WhatsNewActivity_DarkTheme_ControlBarIndicatorSelected));
    }
    else
    {
      this.skipButton.setTextColor(this.getResources().getColor(R.color.WhatsNewActivity_LightTheme_ControlBarButtonText));
      this.nextButton.setTextColor(this.getResources().getColor(R.color.WhatsNewActivity_LightTheme_ControlBarButtonText));
      this.doneButton.setTextColor(this.getResources().getColor(R.color.WhatsNewActivity_LightTheme_ControlBarButtonText));
      pagerIndicator.setStrokeColor(this.getResources().getColor(R.color.WhatsNewActivity_LightTheme_ControlBarIndicatorBorder));
      pagerIndicator.setFillColor(this.getResources().getColor(R.color.WhatsNewActivity_LightTheme_ControlBarIndicatorSelected));
    }

    // Subclasses can change the Done label by overriding getCloseLabel.
    this.doneButton.setText(this.getCloseLabel());

    pager.setCurrentItem(this.currentPage);
    // Called directly so the buttons match the restored page even if moving to it raises no
    // page-change callback, for example when it is already page 0.
    updateControls(this.currentPage);
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Saves the index kept by pageChangeListener, not a fresh read from the pager.
    outState.putInt(CURRENT_PAGE_SI_SAVED_STATE_KEY, this.currentPage);
  }

  @Override
  public void onBackPressed()
  {
    if (this.pager.getCurrentItem() == 0)
    {
      // If the user is currently looking at the first step, allow the system to handle the
      // Back button. This calls finish() on this activity and pops the back stack.
      super.onBackPressed();
    }
    else
    {
      // Otherwise, select the previous step.
      this.pager.setCurrentItem(this.pager.getCurrentItem() - 1);
    }
  }

  @NonNull
  public abstract ColourTheme getColourTheme();

  @NonNull
  public abstract List<WhatsNewPage> getPageSpecs();

  @NonNull
  public String getCloseLabel()
  {
    return getString(R.string.Close).toUpperCase();
  }

  public enum ColourTheme
  {
    DarkTheme, LightTheme
  }

  @TargetApi(11)
  public static class PageFadeTransformer implements ViewPager.PageTransformer
  {
    @Override
    public void transformPage(View view, float position)
    {
      int pageWidth = view.getWidth();

      view.setTranslationX(pageWidth * -position);

      // Pages one or more widths away are made fully transparent so they don't show through the
      // stacked pages.
      if ((position <= -1.0F) || (position >= 1.0F))
      {
        view.setAlpha(0.0F);
      }
      else if (position == 0.0F)
      {
        view.setAlpha(1.0F);
      }
      else
      {
        // position is between -1.0F & 0.0F OR 0.0F & 1.0F
        view.setAlpha(1.0F - Math.abs(position));
      }

      // Only the content container is moved back, so the coloured background fades in place while
      // the content slides.
      View pageContent = view.findViewById(R.id.WhatsNewFragment_Content);

      pageContent.setTranslationX(pageWidth * position);
    }
  }

  /**
   * Handed to the pager indicator in onPostCreate; only page selection matters here, so the other
   * two callbacks are left empty.
   */
  public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
  {
    @Override
    public void onPageSelected(int position)
    {
      WhatsNewActivity.this.currentPage = position;
      updateControls(position);
    }

    @Override
    public void onPageScrollStateChanged(int state){}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){}

  };

  public class PageAdapter extends FragmentStatePagerAdapter
  {
    public PageAdapter(FragmentManager fragmentManager)
    {
      super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position)
    {
      // Returns the prebuilt fragment for that index rather than creating a new one.
      return WhatsNewActivity.this.pages.get(position);
    }

    @Override
    public int getCount()
    {
      return WhatsNewActivity.this.pageCount;
    }
  }

  /**
   * For example, with pageCount 3, position 2 shows Done only, while positions 0 and 1 show Skip
   * and Next. With no pages, no position equals -1, so Done never appears.
   */
  public final void updateControls(int position)
  {
    if (position == this.pageCount - 1)
    {
      this.skipButton.setVisibility(View.GONE);
      this.nextButton.setVisibility(View.GONE);
      this.doneButton.setVisibility(View.VISIBLE);
    }
    else
    {
      this.skipButton.setVisibility(View.VISIBLE);
      this.nextButton.setVisibility(View.VISIBLE);
      this.doneButton.setVisibility(View.GONE);
    }
  }
}

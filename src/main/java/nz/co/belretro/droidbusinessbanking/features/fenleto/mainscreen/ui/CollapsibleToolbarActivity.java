/*
 * Base activity for screens whose content fragment sits under a collapsible app bar. onCreate
 * inflates the data-bound layout, adds the fragment supplied by the subclass, installs the toolbar
 * and registers two listeners. onOffsetChanged turns the app bar's scroll position into a 0–1
 * fraction, stores it in lastOffset and passes it to navMarker. The global-layout listener reads
 * lastOffset to decide whether to re-expand the bar after the soft keyboard closes. While the
 * keyboard is open, the listener collapses the bar and adds bottom padding to the content
 * container.
 */
package nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;

import app.bank.business.mobile.common.features.fenleto.navmenu.config.NavMarker;
import app.databinding.CollapsibleToolbarBinding;
import app.ui.fenleto.header.ObjectPickerFragment;
import app.style.UiUtils;

import nz.co.belretro.droidbanking.styleguide.cells.simple.SGCellSimpleModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.util.FontHelper;
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity;

public abstract class CollapsibleToolbarActivity extends BNZLoggedInActionBarActivity implements AppBarLayout.OnOffsetChangedListener
{
    public CollapsibleToolbarBinding binding;
    
    public AppBarLayout appBarLayout;
    public CoordinatorLayout coordinatorLayout;
    /**
     * When non-null it is cast to ObjectPickerFragment on every offset change, so it must be of
     * that type.
     */
    public NavMarker navMarker;

    /**
     * Collapse fraction of the app bar: 0 when fully expanded, 1 when fully collapsed, clamped to
     * that range.
     */
    public float lastOffset;

    public final SGCellSimpleModel cellModel = new SGCellSimpleModel();
    public final ObservableBoolean expanded = new ObservableBoolean(false);

    /**
     * Called once per onCreate; its result is added into the content container.
     */
    public abstract @NonNull Fragment createContentFragment();

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Runs after setSupportActionBar, so the support action bar is normally present; the title is
     * emptied there and shown through the binding's own title view instead.
     */
    public void configureActionBar()
    {
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        binding.title.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and then passed to setContentView, so the binding root becomes
        // the whole content view.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.collapsible_toolbar_activity, null, false);

        //noinspection deprecation
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(binding.getRoot());

        binding.setActivity(this);

        cellModel.enabled.set(true);
        cellModel.titleColor.set(R.color.SG_Red);

        binding.headerImage.setTransitionName(null);
        binding.container.setTransitionName(null);

        getSupportFragmentManager()
            .beginTransaction()
            .add(R.id.CollapsibleToolbarActivity_ContentContainer, createContentFragment())
            .commit();

        UiUtils.applyFontStyle(FontHelper.FontStyle.SemiBold, binding.title);

        // Must come before every getSupportActionBar call that follows, or those calls would see
        // no toolbar-backed bar.
        setSupportActionBar(binding.toolbar);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        configureActionBar();

        // get references
        coordinatorLayout = findViewById(R.id.CollapsibleToolbarActivity_CoordinatorLayout);
        appBarLayout = findViewById(R.id.CollapsibleToolbarActivity_AppBarLayout);
        appBarLayout.addOnOffsetChangedListener(this);

        final ViewGroup contentContainer = findViewById(R.id.CollapsibleToolbarActivity_ContentContainer);

        final View decorView = getWindow().getDecorView();

        // use OnGlobalLayoutListener to handle keyboard
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            // Largest height difference seen while the keyboard was hidden, for example only the
            // system bars; it is the baseline subtracted from the keyboard height.
            public int maxKeyboardHeight = 0;
            public int keyboardHeight = 0;
            public boolean keyboardVisible = false;
            public boolean wasCollapsed = false;

            // Bottom padding of the content container when that baseline was recorded, restored
            // when the keyboard hides.
            public int basePadding = 0;

            @Override
            public void onGlobalLayout()
            {
                Rect windowVisibleDisplayFrame = new Rect();
                decorView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);

                int screenHeight = decorView.getRootView().getHeight();

                // Screen height minus visible frame height, for example 2000 − (1200 − 0) = 800,
                // which exceeds 2000 / 3 = 666, so the keyboard counts as visible.
                int heightDifference = screenHeight - (windowVisibleDisplayFrame.bottom - windowVisibleDisplayFrame.top);

                boolean isKeyboardVisible = heightDifference > screenHeight / 3;

                if (isKeyboardVisible)
                {
                    boolean isKeyboardHeightChanged = keyboardHeight != heightDifference;
                    keyboardHeight = heightDifference;

                    // Acts only when the keyboard first appears or changes height, not on every
                    // layout pass while it stays open.
                    if (!keyboardVisible || isKeyboardHeightChanged)
                    {
                        // True when the bar had scrolled less than 0.6 of its range; on hide the
                        // bar is re-expanded only in that case.
                        wasCollapsed = lastOffset < 0.6f;
                        appBarLayout.setExpanded(false);

                        if (!isKeyboardHeightChanged)
                        {
                            float currentOffset = lastOffset;
                        }

                        // Only the part beyond the baseline becomes padding: with a keyboard
                        // difference of 800 and a baseline of 150, 650 is added to basePadding.
                        int paddingBottom = keyboardHeight - maxKeyboardHeight;

                        if (contentContainer != null)
                        {
                            contentContainer.setPadding(
                                contentContainer.getPaddingLeft(),
                                contentContainer.getPaddingTop(),
                                contentContainer.getPaddingRight(),
                                basePadding + paddingBottom);
                        }
                    }

                    keyboardVisible = true;
                }
                else
                {
                    // remember the largest height difference seen without the keyboard and the padding at that time
                    if (maxKeyboardHeight < heightDifference)
                    {
                        // On the first layout pass the baseline starts at 0, so whatever
                        // difference the system bars produce is recorded here.
                        maxKeyboardHeight = heightDifference;

                        basePadding = contentContainer == null ? 0 : contentContainer.getPaddingBottom();
                    }
                    else if (keyboardVisible)
                    {
                        // the keyboard was hidden: restore the original bottom padding
                        TransitionManager.beginDelayedTransition(coordinatorLayout);
                        
                        if (contentContainer != null)
                        {
                            contentContainer.setPadding(
                                contentContainer.getPaddingLeft(),
                                contentContainer.getPaddingTop(),
                                contentContainer.getPaddingRight(),
                                basePadding);
                        }
                        
                        if (wasCollapsed)
                        {
                            appBarLayout.setExpanded(true);
                        }
                    }

                    keyboardVisible = false;
                }
            }
        };

        // Listens on the decor view because its visible display frame shrinks when the keyboard
        // opens.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
    {
        // Calculate the scroll percentage by dividing the verticalOffset obtained
        // from onOffsetChanged by the totalScrollRange from the AppBarLayout
        final int totalScrollRange = appBarLayout.getTotalScrollRange();
        // Avoids dividing by zero when the bar cannot scroll; lastOffset then keeps its previous
        // value.
        if (totalScrollRange == 0)
        {
            return;
        }
        // For example, an offset of −150 with a range of 300 gives 0.5.
        float baseOffset = (float) Math.abs(verticalOffset) / totalScrollRange;

        float offset = Math.min(baseOffset, 1);

        if (navMarker != null)
        {
            ((ObjectPickerFragment) navMarker).updateHeaderAlpha(offset);
        }

        if (baseOffset > 1f)
        {
            // A fraction above 1 snaps the bar to collapsed without animation.
            this.appBarLayout.setExpanded(false, false);
        }
        else if (baseOffset <= 0 && lastOffset > 0)
        {
            coordinatorLayout.dispatchDependentViewsChanged(this.appBarLayout);
            coordinatorLayout.postInvalidate();
        }

        lastOffset = offset;
    }


    @Override public void onPostCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState)
    {
        super.onPostCreate(savedInstanceState, persistentState);
        // Relies on coordinatorLayout and appBarLayout having been found in onCreate.
        coordinatorLayout.dispatchDependentViewsChanged(this.appBarLayout);
    }
}

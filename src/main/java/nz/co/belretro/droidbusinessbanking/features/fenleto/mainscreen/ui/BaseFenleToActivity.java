/*
 * Hosts a logged-in hub screen with a navigation drawer, a collapsing app bar and a content
 * container, and connects it to a FenleToPresenter. onCreate inflates the layout, adds the nav
 * menu fragment on a fresh start, sizes the drawer, and installs a layout listener that reacts to
 * the soft keyboard; subclasses fill the content through setupContentView. The presenter drives
 * the screen through the callbacks object, which it holds wrapped as its target, while header
 * fragments reach the activity through the ActionBarHost methods. The presenter is registered with
 * its event bus only between onResume and onPause, and activity results carrying status messages
 * or error codes are passed on to it.
 */
package nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;

import app.ui.statusmessage.SuccessStatusMessageEvent;
import app.ui.UiHelper;
import app.bank.business.mobile.common.features.fenleto.navmenu.config.NavMarker;
import app.net.timing.RequestTiming;
import app.proxy.WeakProxies;
import app.databinding.BaseFenleToBinding;
import app.fenleto.presenter.FenleToPresenter;
import app.ui.fenleto.header.ActionBarHost;
import app.bank.client.business.features.fenleto.main.ui.FragmentShowRunnable;
import app.ui.fenleto.header.FenleToDrawerToggle;
import app.ui.fenleto.header.ObjectPickerFragment;
import app.navmenu.ui.NavMenuFragment;
import ui.dialog.pdf.PdfProgressDialog;

import app.util.IntentBundleHelper;

import nz.co.belretro.droidbanking.styleguide.cells.simple.SGCellSimpleModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;
import nz.co.belretro.droidbusinessbanking.unit.logon.logonerror.ui.LogonErrorActivity;

public abstract class BaseFenleToActivity extends BNZLoggedInActionBarActivity
            implements ActionBarHost, AppBarLayout.OnOffsetChangedListener {

   /**
    * Bound to main_hub_activity; setActivity(this) in onCreate gives the layout access to this
    * activity's public fields.
    */
   public BaseFenleToBinding binding;
   public CoordinatorLayout coordinatorLayout;
   public DrawerLayout drawerLayout;
   public ActionBarDrawerToggle drawerToggle;
   public AppBarLayout appBarLayout;
   public TextView titleView;

   /**
    * Fraction of the app bar's scroll range that is collapsed, clamped to 0..1 by onOffsetChanged
    * (0 fully expanded, 1 fully collapsed); the keyboard listener reads it to decide whether to
    * re-expand the bar later.
    */
   public float appBarOffset;
   /**
    * Set by registerFragment and cleared by unregisterFragment only when the same instance is
    * passed; onOffsetChanged casts it to ObjectPickerFragment to fade the header.
    */
   public NavMarker headerPresenter;
   public StatusMessageView statusMessageView;
   public View navDrawerView;
   /**
    * Kept so onDestroy can remove it from the decor view's tree observer.
    */
   public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
   /**
    * Last toast from showToast, cancelled in onDestroy; a newer toast replaces the reference
    * without cancelling the earlier one.
    */
   public Toast toast;
   /** Set once logging off has begun from the hub. */
   public boolean launchBlocked;

   /**
    * onCreate dereferences this without a null check, so it must be set before onCreate reaches
    * the session check; the lifecycle callbacks below do check for null.
    */
   public FenleToPresenter presenter;

   public final SGCellSimpleModel statusModel = new SGCellSimpleModel();
   public final ObservableBoolean progressVisible = new ObservableBoolean(false);
   /**
    * Written only by the setMenuVisible callback.
    */
   public final ObservableBoolean loadingFlag = new ObservableBoolean(false);

   /**
    * onCreate reads its pixel width and height right after setupContentView to size the drawer, so
    * it must be set by then.
    */
   public RequestTiming headerModel;

   /**
    * Called from onCreate after the action bar and nav menu fragment are in place and before the
    * drawer views are looked up.
    */
   public abstract void setupContentView();

   /**
    * View side of the presenter; onCreate hands it to the presenter through WeakProxies.wrap, and
    * the presenter reaches it through its target field.
    */
   public final FenleToPresenter.FenleToView callbacks = new FenleToPresenter.FenleToView() {
      @Override
      public void showMessage(@NonNull String message) {
         statusMessageView.showStatus(StatusMessageView.StatusType.SUCCESS, message);
      }

      @Override
      public void showErrorMessage(@NonNull String message) {
         // Simple dialog with an empty title and a Close button, shown under the tag
         // MaterialDialog.
         BNZMaterialAlertDialogFragment fragment = BNZMaterialAlertDialogFragment.newSimpleInstance("", message, getString(R.string.Close), null, null, false);
         fragment.show(getSupportFragmentManager(), "MaterialDialog");
      }

      @Override
      public void setMenuVisible(boolean show) {
         // Only flips loadingFlag; what it shows or hides is decided by the layout binding.
         loadingFlag.set(show);
      }

      @Override
      public void hideDialog() {
         // Only hides the soft keyboard.
         UiHelper.hideKeyboard(BaseFenleToActivity.this);
      }

      @Override
      public void showStatusDialog(@NonNull String title, @NonNull String message, @NonNull String positiveText, @NonNull String extraText, @DrawableRes int icon, int tag, boolean show) {
         BNZMaterialAlertDialogFragment fragment = BNZMaterialAlertDialogFragment.newImageInstanceWithFlag(title,
               message, positiveText, null, null, false, icon, show);
         fragment.showFromManager(getSupportFragmentManager(), tag);
      }

      @Override
      public void closeDrawer() {
         drawerLayout.closeDrawer(navDrawerView);
      }

      @Override
      public void showDialogFragment(@NonNull DialogFragment fragment) {
         fragment.show(getSupportFragmentManager(), fragment.getTag());
      }

      @Override
      public void showFragment(@NonNull Fragment fragment, boolean addToBackStack) {
         // A back-stack request is posted to a FragmentShowRunnable after 320 ms; otherwise the
         // fragment replaces the content container at once with no back-stack entry.
         if (addToBackStack) {
            new Handler().postDelayed(new FragmentShowRunnable(BaseFenleToActivity.this, fragment), 320L);
         } else {
            getSupportFragmentManager().beginTransaction()
                  .replace(R.id.FenleToActivity_ContentContainer, fragment).commit();
         }
      }

      @Override
      public void resetView() {
         // Shows a logging-off progress dialog, lets the application handle the error for this
         // activity, then sets launchBlocked.
         PdfProgressDialog.showWithMessage(BaseFenleToActivity.this, getString(R.string.logonactivity_loggingoff));
         BNZApplication.instance.handleError(BaseFenleToActivity.this);
         launchBlocked = true;
      }

      @Override
      public void setActiveItem(int errorCode) {
         // Opens LogonErrorActivity with the error code under HAEC in its wrapper bundle, then
         // finishes this activity so it leaves the back stack.
         Intent launchIntent = new Intent(BaseFenleToActivity.this, LogonErrorActivity.class);
         Bundle bundle = launchIntent.hasExtra("BundleWrapperBundle")
               ? launchIntent.getBundleExtra("BundleWrapperBundle")
               : IntentBundleHelper.getOrCreateBundle(launchIntent, "BundleWrapperBundle");
         bundle.putInt("HAEC", errorCode);
         startActivity(launchIntent);
         finish();
      }

      @Override
      public void showToast(@NonNull String message) {
         toast = Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT);
         toast.show();
      }
   };

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Inflated with no parent and set as the content view below; the flags let the layout extend
      // under the status bar.
      binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.main_hub_activity, null, false);
      getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      binding.setActivity(this);

      setContentView(binding.getRoot());
      statusMessageView = findViewById(R.id.FenleToActivity_StatusMessageView);
      statusModel.enabled.set(true);
      statusModel.titleColor.set(R.color.SG_Orange);
      progressVisible.set(false);
      titleView = findViewById(R.id.FenleToActivity_ToolbarTitle);
      titleView.setTypeface(ResourcesCompat.getFont(this, R.font.serranopro_semibold));
      setSupportActionBar((Toolbar) findViewById(R.id.FenleToActivity_Toolbar));

      if (getSupportActionBar() != null) {
         getSupportActionBar().setHomeButtonEnabled(true);
         getSupportActionBar().setElevation(0);
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      }
      // initActionBar touches titleView, so it has to run after titleView is looked up.
      initActionBar();

      // Initialise the drawer.
      if (savedInstanceState == null) {
         // Only on a fresh start; after recreation the fragment manager restores the existing
         // NavMenuFragment, and adding another would stack a second one.
         NavMenuFragment fragment = new NavMenuFragment();
         getSupportFragmentManager().beginTransaction()
               .add(R.id.FenleToActivity_NavDrawer, fragment).commit();
      }
      setupContentView();
      navDrawerView = findViewById(R.id.FenleToActivity_NavDrawer);
      drawerLayout = findViewById(R.id.FenleToActivity_DrawerLayout);
      drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);


      // Limit the drawer width to the configured maximum width.
      long raw_drawer_width = Math.min(headerModel.getWidthPixels(), headerModel.getHeightPixels());
      int maxWidth = getResources().getDimensionPixelSize(R.dimen.FenleToNavMenu_MaxWidth);
      TypedArray styledAttributes = getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
      int actionBarSize = (int) styledAttributes.getDimension(0, 0);
      // A TypedArray from obtainStyledAttributes must be recycled after use.
      styledAttributes.recycle();
      // Width is the smaller of the max dimension and the short screen side minus the action bar.
      // Example: 1080x2340 screen, action bar 168, max 1000: min(1080, 2340) = 1080, 1080 - 168 =
      // 912, min(1000, 912) = 912.
      final int drawer_width = (int) Math.min(maxWidth, (raw_drawer_width - actionBarSize));
      navDrawerView.getLayoutParams().width = drawer_width;
      // Registered as a drawer listener so the home indicator follows the drawer as it opens and
      // closes.
      drawerToggle = new FenleToDrawerToggle(this, this, drawerLayout, R.string.Open, R.string.NavDrawer_Closed);
      drawerLayout.addDrawerListener(drawerToggle);
      coordinatorLayout = findViewById(R.id.FenleToActivity_CoordinatorLayout);
      appBarLayout = findViewById(R.id.FenleToActivity_AppBarLayout);
      if (appBarLayout != null) {
         appBarLayout.addOnOffsetChangedListener(this);
      }

      final ViewGroup contentContainer = findViewById(R.id.FenleToActivity_ContentContainer);
      final View decorView = getWindow().getDecorView();
      // Watches for the soft keyboard and adjusts the content padding and app bar accordingly.
      layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
         // Height hidden from the visible frame while the keyboard is closed; taken on the first
         // closed layout and used as the baseline for padding.
         private int closedHeightDiff = 0;
         // Hidden height from the last layout with the keyboard open.
         private int openHeightDiff = 0;
         private boolean keyboardVisible = false;
         private boolean wasMostlyExpanded = false;  // Default value => Collapse AppBar ...
         // Bottom padding of the content container at baseline time, restored when the keyboard
         // closes.
         private int originalPaddingBottom = 0;

         @Override
         public void onGlobalLayout() {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            int screenHeight = decorView.getRootView().getHeight();
            int heightDifference = screenHeight - (rect.bottom - rect.top);
            // The keyboard counts as open when more than a third of the root height is hidden.
            // Example: root 2400, visible frame 1400 tall gives 1000 > 800, so open; only 150 of
            // system bars hidden means closed.
            boolean newVisibility = heightDifference > (screenHeight / 3);
            if(newVisibility){
               boolean heightChanged = openHeightDiff != heightDifference;
               openHeightDiff = heightDifference;
               // Acts when the keyboard first appears or its hidden height changes; repeated
               // layouts at the same height do nothing.
               if (!keyboardVisible || heightChanged) {
                  // Records whether the bar was under 60% collapsed before collapsing it, so
                  // closing the keyboard can bring it back.
                  wasMostlyExpanded = appBarOffset < 0.6f;
                  appBarLayout.setExpanded(false);
                  if (!heightChanged) {
                     float offset = appBarOffset;
                  }
                  if (contentContainer != null) {
                     // Pads the bottom by the keyboard height above the closed baseline. Example:
                     // original 24, open 1000, closed 150 gives 24 + 1000 - 150 = 874.
                     contentContainer.setPadding(contentContainer.getPaddingLeft(), contentContainer.getPaddingTop(), contentContainer.getPaddingRight(), originalPaddingBottom + openHeightDiff - closedHeightDiff);
                  }
               }
               keyboardVisible = true;
            } else {
               // A zero baseline means none has been taken yet, so the first closed layout records
               // it instead of restoring anything.
               if (closedHeightDiff == 0) {
                  // Initialise ...
                  closedHeightDiff = heightDifference;
                  originalPaddingBottom = contentContainer == null ? 0 : contentContainer.getPaddingBottom();
               } else if (keyboardVisible) {
                  // Animates the padding restore and app bar change inside the coordinator layout.
                  TransitionManager.beginDelayedTransition(coordinatorLayout);
                  if (contentContainer != null) {
                     contentContainer.setPadding(contentContainer.getPaddingLeft(), contentContainer.getPaddingTop(), contentContainer.getPaddingRight(), originalPaddingBottom);
                  }
                  // Re-expands only if the bar was mostly expanded when the keyboard opened.
                  if (wasMostlyExpanded) {
                     appBarLayout.setExpanded(true);
                  }
               }
               keyboardVisible = false;
            }
         }
      };
      decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

      FenleToPresenter currentPresenter = this.presenter;
      Bundle extras = getIntent().getExtras();
      FenleToPresenter.FenleToView view = callbacks;
      // Presenter start-up runs only with a live session. Otherwise presenter.target is never
      // wrapped here.
      if (currentPresenter.navigator.isSessionLoaded()) {
         currentPresenter.eventBus.onEventRequested(SuccessStatusMessageEvent.class);
         currentPresenter.menuVisible = true;
         // The view is wrapped before handleExtras and the later calls, which may go through
         // presenter.target.
         currentPresenter.target = WeakProxies.wrap(view, currentPresenter.targetClass);
         currentPresenter.handleExtras(extras);
         currentPresenter.listenerRegistry.loadFeatures();
         // Called through target, the wrapped callbacks object.
         currentPresenter.target.setMenuVisible(false);
         currentPresenter.navMenuStore.run();
         currentPresenter.sessionTimeoutManager.start();
         // the session's timeout runs from here, checked by the timeout worker until it runs out
         currentPresenter.sessionTimeoutManager.reset();
         // When the navigator reports expanded, its item count is shown as days remaining: 1 picks
         // the singular title, more than 1 the title formatted with the count, and 0 or less is
         // only logged.
         if (currentPresenter.navigator.isExpanded()) {
            int daysRemaining = currentPresenter.navigator.getItemCount();
            if (daysRemaining == 1) {
               currentPresenter.analytics.trackEvent("FenleToViewLogic", "DisplayDaysRemainingMessage");
               currentPresenter.target.showStatusDialog(currentPresenter.context.getString(R.string.FenleTo_GarvelixBypassDaysBetween1Title),
                     currentPresenter.context.getString(R.string.FenleTo_GarvelixBypassMessage),
                     currentPresenter.context.getString(R.string.FenleTo_GarvelixBypassOK), null, R.drawable.ic_garvelix_bypass,
                     20180216, false);
            } else if (daysRemaining > 1) {
               currentPresenter.analytics.trackEvent("FenleToViewLogic", "DisplayDaysRemainingMessage");
               currentPresenter.target.showStatusDialog(currentPresenter.context.getString(R.string.FenleTo_GarvelixBypassDaysBetweenLotsTitle, daysRemaining),
                     currentPresenter.context.getString(R.string.FenleTo_GarvelixBypassMessage),
                     currentPresenter.context.getString(R.string.FenleTo_GarvelixBypassOK), null, R.drawable.ic_garvelix_bypass,
                     20180216, false);
            } else {
               currentPresenter.analytics.log("Unable to show the pending token message for < 1 days remaining.");
            }
         }
         // Same refresh as onResume performs.
         currentPresenter.refreshMenuVisibility();
         currentPresenter.navActionProvider.dismiss();
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Dropped so the destroyed activity no longer references the header fragment.
      headerPresenter = null;
      appBarLayout.removeOnOffsetChangedListener(this);
      // Stops keyboard handling once the activity is gone; the field is nulled so removal runs
      // once.
      if (layoutListener != null) {
         getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
         layoutListener = null;
      }
      if (toast != null) {
         toast.cancel();
         toast = null;
      }
      if (drawerLayout != null) {
         // Detaches the toggle that onCreate added.
         drawerLayout.removeDrawerListener(drawerToggle);
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // A RESULT_OK reply with a non-empty SMBWMESS string in its wrapper bundle is shown as a
      // status message whose type is the enum constant named by SMBWSMT.
      if (resultCode == RESULT_OK) {
         if (data != null) {
            Bundle args = data.hasExtra("BundleWrapperBundle")
                  ? data.getBundleExtra("BundleWrapperBundle")
                  : IntentBundleHelper.getOrCreateBundle(data, "BundleWrapperBundle");
            String message = args.getString("SMBWMESS");
            if ((message == null ? "" : message).length() > 0) {
               String statusMessage = args.getString("SMBWMESS");
               // valueOf throws if SMBWSMT is missing or is not a StatusType constant name.
               statusMessageView.showStatus(StatusMessageView.StatusType.valueOf(
                     args.getString("SMBWSMT")),
                     statusMessage != null ? statusMessage : "");
            }
         }
      }
      // Pass unhandled onActivityResult requests into FenleToPresenter through FenleToActivity.
      FenleToPresenter currentPresenter = this.presenter;
      if (currentPresenter != null) {
         // Result code 3 for request 666 hands the returned extras back to the presenter.
         if (data != null && requestCode == 666 && resultCode == 3) {
            currentPresenter.handleExtras(data.getExtras());
         }
         // Request 5677 answered with 5678 starts the logout handler and forwards the HAEC error
         // code to setActiveItem, which opens LogonErrorActivity and finishes.
         if (requestCode == 5677 && resultCode == 5678) {
            currentPresenter.logoutHandler.start();
            int errorCode = (data.hasExtra("BundleWrapperBundle")
                  ? data.getBundleExtra("BundleWrapperBundle")
                  : IntentBundleHelper.getOrCreateBundle(data, "BundleWrapperBundle")).getInt("HAEC");
            currentPresenter.target.setActiveItem(errorCode);
         }
      }
   }

   @Override
   public void onPostCreate(Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);
      // Sync the toggle state after onRestoreInstanceState has occurred.
      drawerToggle.syncState();
      // Lets views that depend on the app bar lay out against its restored position.
      coordinatorLayout.dispatchDependentViewsChanged(appBarLayout);
   }

   @Override
   public void onBackPressed() {
      // Back never reaches super; the presenter decides what happens through handleResume(null),
      // the same method restoreState calls with a bundle.
      presenter.handleResume(null);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      UiHelper.hideKeyboard(this);
      if (item.getItemId() == android.R.id.home) {
         // Home toggles the drawer while the indicator shows; once hideActionBarOverlay turns it
         // off, home acts as back instead.
         if (drawerToggle.isDrawerIndicatorEnabled()) {
            // Keeps the drawer drawn above the content when it opens.
            navDrawerView.bringToFront();
            if (drawerLayout.isDrawerOpen(navDrawerView)) {
               drawerLayout.closeDrawer(navDrawerView);
            } else {
               drawerLayout.openDrawer(navDrawerView);
            }
         } else {
            onBackPressed();
         }
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // Keeps the toggle's indicator in step with the new configuration.
      drawerToggle.onConfigurationChanged(newConfig);
   }

   @Override
   public void restoreState(@NonNull Bundle arguments) {
      presenter.handleResume(arguments);
   }

   @Override
   public void onPause() {
      super.onPause();
      FenleToPresenter currentPresenter = this.presenter;
      if (currentPresenter != null) {
         // Pairs with the register in onResume, so the presenter gets bus events only while
         // resumed.
         currentPresenter.eventBus.unregister(currentPresenter);
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      FenleToPresenter currentPresenter = this.presenter;
      if (currentPresenter != null) {
         currentPresenter.eventBus.register(currentPresenter);
         currentPresenter.refreshMenuVisibility();
         currentPresenter.navMenuStore.run();
         currentPresenter.navActionProvider.dismiss();
      }
   }

   @Override
   public final void refreshHeader() {
      // Hides the binding's content container and clears progress; trackScreen sets progress back
      // on.
      binding.contentContainer.setVisibility(View.GONE);
      progressVisible.set(false);
   }

   @Override
   @NonNull
   public CoordinatorLayout getCoordinatorLayout() {
      return coordinatorLayout;
   }

   @Override
   @NonNull
   public FrameLayout getContentContainer() {
      // Returns the toolbar's content frame, not the main content container.
      return (FrameLayout) findViewById(R.id.FenleToActivity_ToolbarContent);
   }

   @Override
   @NonNull
   public Toolbar getToolbar() {
      return (Toolbar) findViewById(R.id.FenleToActivity_Toolbar);
   }

   @Override
   @NonNull
   public TextView getTitleView() {
      return titleView;
   }

   @Override
   @NonNull
   public AppBarLayout getAppBarLayout() {
      return appBarLayout;
   }

   @Override
   public void clearActionBar() {
      // Reverses hideActionBarOverlay: indicator on, drawer unlocked, menu shown again.
      drawerToggle.setDrawerIndicatorEnabled(true);
      drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
      presenter.menuVisible = true;
      presenter.refreshMenuVisibility();
   }

   @Override
   public void registerFragment(@NonNull NavMarker headerPresenter) {
      this.headerPresenter = headerPresenter;
   }

   @Override
   public void unregisterFragment(@Nullable NavMarker headerPresenter) {
      if (this.headerPresenter == headerPresenter) {
         this.headerPresenter = null;
      }
   }

   @Override
   public void hideActionBarOverlay() {
      // Locks the drawer shut and hides the indicator, so home falls through to onBackPressed.
      drawerToggle.setDrawerIndicatorEnabled(false);
      drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
      presenter.menuVisible = false;
      presenter.target.setMenuVisible(false);
   }

   @Override
   public void setActionBarTitle(@NonNull String title) {
      // Runs first so the default action bar title is cleared and titleView is visible before the
      // new text is set.
      initActionBar();
      titleView.setText(title);
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.actionBar_defaultTitleTextSize));
   }

   @Override
   public void setupToolbarPanel() {
      // Restores the plain title at full width, white and opaque, then clears the toolbar content
      // and removes the object picker header container.
      titleView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
      titleView.setTextColor(getResources().getColor(R.color.SG_White));
      titleView.setVisibility(View.VISIBLE);
      titleView.setAlpha(1);
      titleView.invalidate();
      titleView.requestLayout();
      ((FrameLayout) findViewById(R.id.FenleToActivity_ToolbarContent)).removeAllViews();
      coordinatorLayout.removeView(coordinatorLayout.findViewById(R.id.ObjectPickerHeaderView_Container));
   }

   @Override
   public void initActionBar() {
      if (getSupportActionBar() != null) {
         getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
         getSupportActionBar().setTitle("");
         getSupportActionBar().setDisplayShowTitleEnabled(true);
      }
      titleView.setVisibility(View.VISIBLE);
   }

   @Override
   public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
      // A range of 0 means the bar cannot collapse; returning here avoids dividing by zero.
      int totalScrolled = appBarLayout.getTotalScrollRange();
      if (totalScrolled == 0) {
         return;
      }
      // Example: range 300, offset -150 gives 0.5.
      float percentageCollapsed = ((float) Math.abs(verticalOffset) / (float) totalScrolled);
      float clampedCollapsed = Math.min(percentageCollapsed, 1f);

      // The cast means any registered header must be an ObjectPickerFragment.
      if (headerPresenter != null) {
         ((ObjectPickerFragment) headerPresenter).updateHeaderAlpha(clampedCollapsed);
      }
      // Scrolling past the range snaps the bar collapsed without animation; returning to fully
      // expanded from a collapsed state makes dependent views lay out again.
      if (percentageCollapsed > 1f) {
         this.appBarLayout.setExpanded(false, false);
      } else if (percentageCollapsed <= 0f && appBarOffset > 0f) {
         coordinatorLayout.dispatchDependentViewsChanged(this.appBarLayout);
         coordinatorLayout.postInvalidate();
      }

      // Stored after the checks so the comparison above sees the previous value.
      appBarOffset = clampedCollapsed;
   }

   @Override
   public void showStatusMessage(@NonNull StatusMessageView.StatusType type, @NonNull String message) {
      statusMessageView.showStatus(type, message);
   }

   @Override
   public final void trackScreen(@NonNull String action) {
      // Only sets statusModel's title and shows progress.
      statusModel.title.set(action);
      progressVisible.set(true);
   }

}

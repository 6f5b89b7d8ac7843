/*
 * Header for screens that pick a source and a destination account, layered on ActionBarFragment.
 * addHeaderContent inflates the account images, image mask and tint mask into the host's content
 * container. onViewCreated then inflates two copies of one header layout: an expanded copy added
 * to the host's coordinator layout with an ObjectPickerHeaderViewBehavior, and a compact copy
 * added to the toolbar. Both copies share the same from and to click listeners. updateHeaderAlpha
 * switches between the copies and fades the title, separator and tint as the app bar collapses.
 * onStart finishes setup after the first layout pass, and onDestroyView detaches both copies and
 * clears the view references.
 */
package app.ui.fenleto.header;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import app.bank.business.mobile.common.features.fenleto.navmenu.config.NavMarker;
import nz.co.belretro.droidbanking.common.Screen;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZImageView;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.ObjectPickerHeaderView;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.ObjectPickerHeaderViewBehavior;

/**
 * Abstract implementation of an {@link ActionBarFragment} extension that represents a fragment that has the functionality
 * to pick a 'From Account' and/or 'To Account'.  It also manages the header view displaying the selected accounts.
 */
public abstract class ObjectPickerFragment extends ActionBarFragment implements NavMarker {
    
    /**
     * Host-owned views, cached in onViewCreated and set to null in onDestroyView.
     */
    public CoordinatorLayout coordinatorLayout;
    public AppBarLayout appBarLayout;
    public Toolbar toolbar;

    /**
     * Expanded copy, which lives in the coordinator layout, plus the click targets found inside
     * it.
     */
    public ObjectPickerHeaderView expandedHeaderView;
    public ViewGroup fromContainer;
    public ViewGroup toContainer;
    public ImageView fromChevron;
    public ImageView toChevron;

    /**
     * Compact copy, which lives in the toolbar, plus the click targets found inside it.
     */
    public ObjectPickerHeaderView toolbarHeaderView;
    public ViewGroup toolbarFromContainer;
    public ViewGroup toolbarToContainer;
    public ImageView toolbarFromChevron;
    public ImageView toolbarToChevron;

    /**
     * The account images, imageMask and tintMask are set in addHeaderContent; separatorLine is set
     * in onViewCreated and belongs to the expanded copy.
     */
    public BNZImageView fromAccountImage;
    public BNZImageView toAccountImage;
    public View imageMask;
    public View tintMask;
    public View separatorLine;

    /**
     * Read from a resource in onViewCreated; it scales how quickly the title, separator and tint
     * fade out in updateHeaderAlpha.
     */
    public float toolbarVisibilityCutoff;

    /**
     * Becomes true only in the runnable posted by onStart, after the first layout pass.
     */
    public boolean layoutReady = false;

    /**
     * The same listener instance is shared by the container and the chevron of both header copies.
     */
    public final View.OnClickListener fromClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onFromAccountClicked(); 
        }
    };
    
    public final View.OnClickListener toClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onToAccountClicked(); 
        }
    };

    /**
     * An alpha of 1 or more means fully collapsed: only the compact toolbar copy shows. Below 1,
     * the toolbar copy is GONE so it frees its toolbar space, while the expanded copy stays at
     * least INVISIBLE so it keeps its measured size in the coordinator layout.
     */
    public void updateHeaderAlpha(float alpha) {
        if(alpha >= 1.0f) {
            toolbarHeaderView.setVisibility(View.VISIBLE);
            expandedHeaderView.setVisibility(View.INVISIBLE);
        }
        else {
            toolbarHeaderView.setVisibility(View.GONE);
            expandedHeaderView.setVisibility(layoutReady ? View.VISIBLE
                                                         : View.INVISIBLE); // Initially, the layout may not be ready so ensure this is invisible
        }
        // Example: with a cutoff of 2, alpha 0 gives 1 (fully visible), alpha 0.25 gives 0.5, and
        // alpha 0.5 or more is clamped to 0.
        float toolbarAlpha = Math.max(1 - alpha * toolbarVisibilityCutoff, 0.0f);
        
        titleView.setAlpha(toolbarAlpha);
        separatorLine.setAlpha(toolbarAlpha);
        tintMask.setAlpha(toolbarAlpha);
    }

    /**
     * Called from ActionBarFragment.onViewCreated before this class's own onViewCreated body runs,
     * so the header copies and coordinator fields are not yet set for this view; only the
     * container is used.
     */
    @Override
    public void addHeaderContent(@NonNull FrameLayout container) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        inflater.inflate(R.layout.object_picker_fragment_toolbar, container, true);

        imageMask = container.findViewById(R.id.ObjectPickerFragmentToolbar_ImageMask);
        fromAccountImage = (BNZImageView)container.findViewById(R.id.ObjectPickerFragmentToolbar_FromAccountImage);
        toAccountImage = (BNZImageView)container.findViewById(R.id.ObjectPickerFragmentToolbar_ToAccountImage);

        // Each bitmap is square, with a side of half the container width but no smaller than the
        // image-height dimension. If the container has not been laid out, getWidth is 0 and the
        // minimum wins. Example: a 1080 px container gives 540 whenever the minimum is smaller.
        int width = container.getWidth() / 2;
        int minHeight = getResources().getDimensionPixelOffset(R.dimen.ObjectPickerFragment_HeaderView_ImageHeight);

        int height = Math.max(width, minHeight);
        fromAccountImage.setBitmapWidth(height);
        fromAccountImage.setBitmapHeight(height);

        toAccountImage.setBitmapWidth(height);
        toAccountImage.setBitmapHeight(height);

        // The tint mask comes from this second layout, so it can only be looked up after this
        // inflate.
        inflater.inflate(R.layout.object_picker_fragment_background, container, true);
        tintMask = container.findViewById(R.id.ObjectPickerFragmentBackground_TintMask);
    }

    /**
     * Hides the image and tint masks and marks the expanded header view as not expanded.
     */
    public final void hideExpandedHeader() {
        // Requires addHeaderContent and onViewCreated to have run; these fields are null after
        // onDestroyView.
        imageMask.setVisibility(View.GONE);
        tintMask.setVisibility(View.GONE);

        // The flag only takes effect after updateSeparatorVisibility.
        expandedHeaderView.separatorHidden = true;
        expandedHeaderView.updateSeparatorVisibility();
    }

    /**
     * Shows the image and tint masks and marks the expanded header view as expanded.
     */
    public final void showExpandedHeader() {
        imageMask.setVisibility(View.VISIBLE);
        tintMask.setVisibility(View.VISIBLE);

        expandedHeaderView.separatorHidden = false;
        expandedHeaderView.updateSeparatorVisibility();
    }

    /**
     * Measures at exactly the screen width with no height limit, then clears the behavior's
     * initialised flag. It then tells the coordinator that views depending on the app bar changed,
     * so their behaviors react to the new measurement.
     */
    public final void remeasureExpandedHeader() {
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(Screen.getWidth(), View.MeasureSpec.EXACTLY);
        expandedHeaderView.measure(widthSpec, 0 /* We want the view to be unconstrained in height */);
        // The cast holds because onViewCreated gave the expanded copy CoordinatorLayout params
        // with an ObjectPickerHeaderViewBehavior.
        ObjectPickerHeaderViewBehavior behaviour = (ObjectPickerHeaderViewBehavior)((CoordinatorLayout.LayoutParams)expandedHeaderView.getLayoutParams()).getBehavior();
        behaviour.initialised = false;
        coordinatorLayout.dispatchDependentViewsChanged(appBarLayout);
    }

    /**
     * Updates the UI with the details of the currently selected from account for the service
     * @param type the type of resource to display for the accounts
     * @param resource the resource to display for the image of the account, if applicable
     * @param name the name of the account, can be null
     * @param description any extra info to further describe the account, can be null
     */
    public final void updateFromAccount(@Nullable BNZImageView.ImageType type, @Nullable String resource, @Nullable String name, @Nullable String description) {
        // The toolbar copy is always updated; remeasuring happens only when the expanded copy's
        // setter returns true.
        fromAccountImage.setImage(type, resource);
        toolbarHeaderView.setFromAccountText(name, description);

        if(expandedHeaderView.setFromAccountText(name, description)) {
            remeasureExpandedHeader();
        }
    }

    /**
     * Updates the UI with the details of the currently selected to account for the service
     * @param type the type of resource to display for the accounts
     * @param resource the resource to display for the image of the account, if applicable
     * @param name the name of the account, can be null
     * @param description any extra info to further describe the account, can be null
     */
    public final void updateToAccount(@Nullable BNZImageView.ImageType type, @Nullable String resource, @Nullable String name, @Nullable String description) {
        // Mirrors updateFromAccount for the destination side.
        toAccountImage.setImage(type, resource);
        toolbarHeaderView.setToAccountText(name, description);

        if(expandedHeaderView.setToAccountText(name, description)) {
            remeasureExpandedHeader();
        }
    }
    
    // Specialisation methods to override

    /**
     * Called when the from account section of the header is clicked
     */
    public abstract void onFromAccountClicked();

    /**
     * Called when the to account section of the header is clicked
     */
    public abstract void onToAccountClicked();

    // Fragment lifecycle

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The dimension can resolve differently per configuration. Resizing happens only when the
        // from image's current height differs, and the to image is assumed to match it.
        int imageHeight = getResources().getDimensionPixelOffset(R.dimen.ObjectPickerFragment_HeaderView_ImageHeight);
        ViewGroup.LayoutParams avatarParams = fromAccountImage.getLayoutParams();
        if(avatarParams.height != imageHeight) {
            avatarParams.height = imageHeight;
            fromAccountImage.setLayoutParams(avatarParams);
            
            avatarParams = toAccountImage.getLayoutParams();
            avatarParams.height = imageHeight;
            toAccountImage.setLayoutParams(avatarParams);

            ObjectPickerHeaderViewBehavior behaviour = (ObjectPickerHeaderViewBehavior)((CoordinatorLayout.LayoutParams)expandedHeaderView.getLayoutParams()).getBehavior();
            // Recomputes the expanded copy's behavior layout from the new image height before the
            // coordinator is notified.
            behaviour.computeLayout(imageHeight);

            // Looked up through the activity by id into a local that shadows the field; the tint
            // container below is sized the same way.
            View imageMask = getActivity().findViewById(R.id.ObjectPickerFragmentToolbar_ImageMask);
            ViewGroup.LayoutParams maskParams = imageMask.getLayoutParams();
            maskParams.height = imageHeight;
            imageMask.setLayoutParams(maskParams);

            // After these steps both masks end up with a height of imageHeight.
            View tintMask = getActivity().findViewById(R.id.ObjectPickerFragmentBackground_TintContainer);
            tintMask.getLayoutParams().height = maskParams.height;
            tintMask.setLayoutParams(maskParams);

            coordinatorLayout.dispatchDependentViewsChanged(this.appBarLayout);

            // If the compact copy is showing, the app bar was collapsed, so it is collapsed again
            // after the resize.
            if(toolbarHeaderView.getVisibility() == View.VISIBLE) {
                appBarLayout.setExpanded(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The toolbar and coordinator layout belong to the activity and outlive this view; each
        // onViewCreated adds a new pair of header copies, so they are removed here before the
        // references are cleared.
        host().unregisterFragment(this);
        toolbar.removeView(toolbarHeaderView);
        coordinatorLayout.removeView(expandedHeaderView);
        // Clearing coordinatorLayout also makes the runnable posted by onStart return early if it
        // runs after this.
        appBarLayout = null;
        coordinatorLayout = null;
        toolbar = null;
        toolbarHeaderView = null;
        expandedHeaderView = null;
        fromAccountImage = null;
        toAccountImage = null;
        imageMask = null;
        tintMask = null;
        separatorLine = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posted so it runs after the pending layout pass rather than during onStart.
        coordinatorLayout.post(new Runnable() {
            @Override
            public void run() {
                if(coordinatorLayout == null) return; // The view may already have been destroyed when this runs
                layoutReady = true;
                coordinatorLayout.dispatchDependentViewsChanged(appBarLayout);

                // Ensure the Behaviour is initialised properly
                AppBarLayout.Behavior behaviour = (AppBarLayout.Behavior)((CoordinatorLayout.LayoutParams)appBarLayout.getLayoutParams()).getBehavior();
                if(behaviour != null) {
                    // Feeds the behavior a one-pixel vertical pre-scroll with no target view and a
                    // throwaway consumed array. The null check covers an app bar whose params
                    // carry no behavior.
                    behaviour.onNestedPreScroll(coordinatorLayout, appBarLayout, null, 0, 1, new int[2]);
                }
            }
        });
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        // super runs first, and with it addHeaderContent and the host's initActionBar and
        // refreshHeader, so the image and mask fields are already set here.
        super.onViewCreated(view, savedInstanceState);
        coordinatorLayout = host().getCoordinatorLayout();
        toolbar = host().getToolbar();
        appBarLayout = host().getAppBarLayout();

        final TypedValue value = new TypedValue();
        // The resource is read as a raw float with references resolved, not as a pixel dimension.
        getResources().getValue(R.dimen.ObjectPickerFragment_HeaderView_ToolbarVisibilityCutoff, value, true);
        toolbarVisibilityCutoff = value.getFloat();

        final Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating against the toolbar without attaching only supplies default params, which are
        // replaced by the explicit ones; index 0 puts it before the toolbar's other children.
        toolbarHeaderView = (ObjectPickerHeaderView)inflater.inflate(R.layout.object_picker_header_view, toolbar, false);
        // Both copies come from the same layout, so the compact one gets its own id. Their inner
        // ids stay identical, which is why later lookups search within each copy.
        toolbarHeaderView.setId(R.id.ObjectPickerFragment_ToolbarHeaderView);
        Toolbar.LayoutParams toolbarParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                      ViewGroup.LayoutParams.WRAP_CONTENT);
        toolbar.addView(toolbarHeaderView, 0, toolbarParams);
        
        expandedHeaderView = (ObjectPickerHeaderView)inflater.inflate(R.layout.object_picker_header_view, coordinatorLayout, false);
        CoordinatorLayout.LayoutParams expandedHeaderParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                                 ViewGroup.LayoutParams.WRAP_CONTENT);
        // The behavior set here is the one remeasureExpandedHeader and onConfigurationChanged cast
        // back to.
        expandedHeaderParams.setBehavior(new ObjectPickerHeaderViewBehavior());

        coordinatorLayout.addView(expandedHeaderView, expandedHeaderParams);

        // Registered only after both copies are attached; onDestroyView unregisters.
        host().registerFragment(this);

        // Configure the header view that will be used in the app bar

        expandedHeaderView.collapsed = false;
        expandedHeaderView.updateSeparatorVisibility();

        Resources resources = expandedHeaderView.getResources();
        // The expanded copy gets double spacing above and below its text. The cast assumes the
        // text container's parent is a FrameLayout.
        int margin = resources.getDimensionPixelOffset(R.dimen.SpacingDouble);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)expandedHeaderView.textContainer.getLayoutParams();
        params.topMargin = margin;
        params.bottomMargin = margin;
        expandedHeaderView.textContainer.setLayoutParams(params);

        expandedHeaderView.fromAccountSecondaryText.setVisibility(View.VISIBLE);
        expandedHeaderView.toAccountSecondaryText.setVisibility(View.VISIBLE);

        // Expanded copy: text and chevrons sit at the bottom of their rows. The casts assume
        // LinearLayout parents, and the one variable is reused for the chevrons.
        LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams)expandedHeaderView.fromAccountPrimaryText.getLayoutParams();
        textParams.gravity = Gravity.BOTTOM;
        expandedHeaderView.fromAccountPrimaryText.setLayoutParams(textParams);

        textParams = (LinearLayout.LayoutParams)expandedHeaderView.toAccountPrimaryText.getLayoutParams();
        textParams.gravity = Gravity.BOTTOM;
        expandedHeaderView.toAccountPrimaryText.setLayoutParams(textParams);

        textParams = (LinearLayout.LayoutParams)expandedHeaderView.fromAccountChevron.getLayoutParams();
        textParams.gravity = Gravity.BOTTOM;
        expandedHeaderView.fromAccountChevron.setLayoutParams(textParams);

        textParams = (LinearLayout.LayoutParams)expandedHeaderView.toAccountChevron.getLayoutParams();
        textParams.gravity = Gravity.BOTTOM;
        expandedHeaderView.toAccountChevron.setLayoutParams(textParams);

        // Configure the header view that will be shown when the app bar is collapsed
        
        toolbarHeaderView.collapsed = true;
        toolbarHeaderView.updateSeparatorVisibility();

        // Set some compact properties for the toolbar content

        toolbarHeaderView.fromAccountSecondaryText.setVisibility(View.GONE);
        toolbarHeaderView.toAccountSecondaryText.setVisibility(View.GONE);

        // Compact copy: text sits at the top and chevrons are vertically centred.
        textParams = (LinearLayout.LayoutParams)toolbarHeaderView.fromAccountPrimaryText.getLayoutParams();
        textParams.gravity = Gravity.TOP;
        toolbarHeaderView.fromAccountPrimaryText.setLayoutParams(textParams);

        textParams = (LinearLayout.LayoutParams)toolbarHeaderView.toAccountPrimaryText.getLayoutParams();
        textParams.gravity = Gravity.TOP;
        toolbarHeaderView.toAccountPrimaryText.setLayoutParams(textParams);

        textParams = (LinearLayout.LayoutParams)toolbarHeaderView.fromAccountChevron.getLayoutParams();
        textParams.gravity = Gravity.CENTER_VERTICAL;
        toolbarHeaderView.fromAccountChevron.setLayoutParams(textParams);

        textParams = (LinearLayout.LayoutParams)toolbarHeaderView.toAccountChevron.getLayoutParams();
        textParams.gravity = Gravity.CENTER_VERTICAL;
        toolbarHeaderView.toAccountChevron.setLayoutParams(textParams);

        // Enable the appropriate click listeners

        fromContainer = (ViewGroup)expandedHeaderView.findViewById(R.id.ObjectPickerHeaderView_FromAccountContainer);
        toContainer = (ViewGroup)expandedHeaderView.findViewById(R.id.ObjectPickerHeaderView_ToAccountContainer);
        fromChevron = (ImageView)expandedHeaderView.findViewById(R.id.ObjectPickerHeaderView_FromAccountChevron);
        toChevron = (ImageView)expandedHeaderView.findViewById(R.id.ObjectPickerHeaderView_ToAccountChevron);

        toolbarFromContainer = (ViewGroup)toolbarHeaderView.findViewById(R.id.ObjectPickerHeaderView_FromAccountContainer);
        toolbarToContainer = (ViewGroup)toolbarHeaderView.findViewById(R.id.ObjectPickerHeaderView_ToAccountContainer);
        toolbarFromChevron = (ImageView)toolbarHeaderView.findViewById(R.id.ObjectPickerHeaderView_FromAccountChevron);
        toolbarToChevron = (ImageView)toolbarHeaderView.findViewById(R.id.ObjectPickerHeaderView_ToAccountChevron);

        // The from side is wired directly. The to side goes through setAccountClickListener so it
        // can be replaced or cleared later without touching the from side.
        final View.OnClickListener fromListener = this.fromClickListener;
        fromContainer.setOnClickListener(fromListener);
        fromChevron.setOnClickListener(fromListener);
        toolbarFromContainer.setOnClickListener(fromListener);
        toolbarFromChevron.setOnClickListener(fromListener);

        setAccountClickListener(toClickListener);
        
        // Found only in the expanded copy, so updateHeaderAlpha fades only that separator.
        separatorLine = expandedHeaderView.findViewById(R.id.ObjectPickerHeaderView_TextSeparatorLine);

        // Requests a toolbar layout once the queue reaches it, after the compact copy was
        // inserted; the runnable reads the fragment's toolbar field at that time.
        toolbar.post(new RequestLayoutRunnable(this));
    }

    /**
     * Sets the same listener, possibly null, on the to container and chevron of both copies. It
     * needs the lookups in onViewCreated to have run first.
     */
    public final void setAccountClickListener(@Nullable View.OnClickListener listener) {
        toContainer.setOnClickListener(listener);
        toChevron.setOnClickListener(listener);
        toolbarToContainer.setOnClickListener(listener);
        toolbarToChevron.setOnClickListener(listener);
    }
}

/*
 * Moves and resizes the object picker header as its app bar sibling collapses inside a
 * CoordinatorLayout. layoutDependsOn makes any AppBarLayout a dependency, and each change to it
 * reaches updateHeaderForAppBar. On its first usable call, that method caches child views and
 * measures the containers, spacing and the toolbar copy of the header to derive start positions
 * and travel distances. Every call then scales those distances by the app bar's scroll fraction to
 * set the header's Y, the text container's X and right margin, the secondary text alpha, and the
 * bottom margins of the chevrons and containers. Setup is retried on later calls while container
 * heights are zero or the header width differs from the nav menu width.
 */
package nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.UUID;

import nz.co.belretro.droidbanking.common.Screen;
import nz.co.belretro.droidbusinessbanking.R;

public class ObjectPickerHeaderViewBehavior extends CoordinatorLayout.Behavior {

    /**
     * Window Y of the toolbar header, shared by every instance; setup records it only while it is
     * still zero, so later instances reuse the first non-zero measurement.
     */
    public static float toolbarWindowY = 0;


    /**
     * Set once setup completes; the bail-out paths in setup clear it again so the next dependency
     * change retries.
     */
    public boolean initialised = false;
    public float baseSpacing = 0;
    public float trailingSpacing = 0;
    /**
     * expandedY and verticalTravel come from computeLayout; horizontalShift and horizontalTravel
     * come from the one-time width check in setup.
     */
    public float expandedY = 0;
    public float horizontalShift = 0;
    public float verticalTravel = 0;
    public float horizontalTravel = 0;
    /**
     * Guards the toolbar padding change and the horizontal travel computation so they run only
     * once per instance.
     */
    public boolean paddingSet = false;
    public ImageView fromAccountChevron;
    public ImageView toAccountChevron;

    public ViewGroup textContainer;
    public ViewGroup fromAccountContainer;
    public ViewGroup toAccountContainer;
    public TextView fromAccountSecondaryText;
    public TextView toAccountSecondaryText;
    /**
     * Amount by which a visible separator line is taller than the tallest account container; zero
     * otherwise.
     */
    public int extraSeparatorHeight;
    /**
     * Height of the taller account container, grown to the separator height when the separator is
     * taller.
     */
    public int maxContainerHeight;
    /**
     * Bottom margin both chevrons reach when the app bar is fully collapsed.
     */
    public int chevronOffset = 0;
    /**
     * Bottom margin the shorter container reaches when fully collapsed, equal to the height
     * difference; the taller container's offset is zero.
     */
    public int fromAccountOffset = 0;
    public int toAccountOffset = 0;

    public String instanceId;

    /**
     * Pixel value of the SpacingDouble dimension, read during setup and zero until then.
     */
    public int doubleSpacing = 0;

    public ObjectPickerHeaderViewBehavior() {
        // Seven-character prefix of a random UUID, fixed for the life of this instance.
        this.instanceId = UUID.randomUUID().toString().substring(0, 7);
    }

    /**
     * Computes the expanded Y position and the vertical travel of the header.
     *
     * @param y height of the header image
     */
    public final void computeLayout(int y) {
        // Needs maxContainerHeight, doubleSpacing, extraSeparatorHeight and toolbarWindowY already
        // set by setup; with all of them zero, expandedY equals y and verticalTravel equals y.
        float yOffset = y - maxContainerHeight;
        // Places the header two double-spacings above where the tallest container would meet y;
        // e.g. y 400, container 120 and spacing 32 give 400 - 120 - 64 = 216.
        expandedY = yOffset - doubleSpacing - doubleSpacing;
        // Distance the header rises to reach the toolbar; with toolbar Y 80 and no extra
        // separator, 216 - 80 + 32 = 168, so a fully collapsed header sits at 48.
        verticalTravel = expandedY - toolbarWindowY + doubleSpacing + extraSeparatorHeight;
    }

    public boolean isAppBarLayout(View view) {
        return view instanceof AppBarLayout;
    }

    /**
     * Returns true when it has repositioned the header and false when the app bar has no scroll
     * range; dependency must be an AppBarLayout or the cast throws ClassCastException.
     */
    public boolean updateHeaderForAppBar(ObjectPickerHeaderView child, View dependency) {

        AppBarLayout appBarLayout = (AppBarLayout) dependency;
        // The labelled block lets setup stop with break setup; the positioning code below still
        // runs with whatever values are set by then.
        setup:
        if (!initialised) {
            // Flagged before any work, so each bail-out below must reset it to get a retry.
            initialised = true;

            // Cache the header views

            textContainer = child.findViewById(R.id.ObjectPickerHeaderView_TextContainer);
            fromAccountContainer = child.findViewById(R.id.ObjectPickerHeaderView_FromAccountContainer);
            toAccountContainer = child.findViewById(R.id.ObjectPickerHeaderView_ToAccountContainer);
            fromAccountSecondaryText = child.findViewById(R.id.ObjectPickerHeaderView_FromAccountSecondaryText);
            toAccountSecondaryText = child.findViewById(R.id.ObjectPickerHeaderView_ToAccountSecondaryText);
            fromAccountChevron = child.findViewById(R.id.ObjectPickerHeaderView_FromAccountChevron);
            toAccountChevron = child.findViewById(R.id.ObjectPickerHeaderView_ToAccountChevron);
            ImageView textSeparatorLine = child.findViewById(R.id.ObjectPickerHeaderView_TextSeparatorLine);

            // A second header instance inside the app bar serves as the collapsed target; its
            // window position, width and chevron height define where this header ends up.
            ObjectPickerHeaderView toolbarHeader = appBarLayout.findViewById(R.id.ObjectPickerFragment_ToolbarHeaderView);
            ImageView toolbarFromChevron = toolbarHeader.findViewById(R.id.ObjectPickerHeaderView_FromAccountChevron);
            // Header image height, passed to computeLayout once the container heights are known.
            int dimensionPixelOffset = appBarLayout.getContext().getResources().getDimensionPixelOffset(R.dimen.ObjectPickerFragment_HeaderView_ImageHeight);

            // Offset the shorter account container by the height difference of the two containers

            int fromPadding = fromAccountContainer.getMeasuredHeight();
            int toPadding = toAccountContainer.getMeasuredHeight();
            // E.g. from 80 and to 100 pixels gives fromAccountOffset 20, so when collapsed the
            // from container gains a 20 pixel bottom margin.
            if (fromPadding < toPadding) {
                fromAccountOffset = toPadding - fromPadding;
                toAccountOffset = 0;
            } else if (toPadding < fromPadding) {
                fromAccountOffset = 0;
                toAccountOffset = fromPadding - toPadding;
            } else {
                fromAccountOffset = 0;
                toAccountOffset = 0;
            }

            doubleSpacing = appBarLayout.getContext().getResources().getDimensionPixelOffset(R.dimen.SpacingDouble);

            int[] toolbarLocation = new int[2];
            toolbarHeader.getLocationInWindow(toolbarLocation);
            float toolbarOrigin = toolbarLocation[0];
            if (toolbarWindowY == 0) {
                toolbarWindowY = toolbarLocation[1];
            }

            // Measured heights are zero before the first layout pass, and the check below treats
            // that as not ready.
            maxContainerHeight = Math.max(fromAccountContainer.getMeasuredHeight(), toAccountContainer.getMeasuredHeight());
            baseSpacing = doubleSpacing;
            trailingSpacing = baseSpacing;

            // Views are not measured yet: setup is abandoned and retried on the next app bar
            // change, while the views and offsets cached above stay set.
            if (maxContainerHeight == 0) {
                initialised = false;
                break setup;
            }

            int textSeparatorHeight;
            if (textSeparatorLine.getVisibility() == View.VISIBLE) {
                textSeparatorHeight = textSeparatorLine.getMeasuredHeight();
            } else {
                textSeparatorHeight = 0;
            }

            extraSeparatorHeight = 0;
            // A visible separator taller than both containers stretches the effective height; e.g.
            // separator 150 with a tallest container of 120 gives extraSeparatorHeight 30 and
            // maxContainerHeight 150.
            if (textSeparatorHeight > maxContainerHeight) {
                extraSeparatorHeight = textSeparatorHeight - maxContainerHeight;
                maxContainerHeight += extraSeparatorHeight;
            }

            // X travel computation -----------------------

            if (!paddingSet) {
                float headerWidth = child.getMeasuredWidth();
                float navMenuWidth = Screen.getNavMenuWidth();

                // Horizontal travel is computed only when the header spans exactly the nav menu
                // width; otherwise setup is abandoned and retried later.
                if (headerWidth == navMenuWidth) {
                    // Sets the toolbar header's right padding to doubleSpacing and keeps its other
                    // three paddings.
                    toolbarHeader.setPadding(toolbarHeader.getPaddingLeft(), toolbarHeader.getPaddingTop(), doubleSpacing, toolbarHeader.getPaddingBottom());
                    float toolbarResetLeadingPadding = toolbarOrigin + toolbarHeader.getMeasuredWidth();
                    // Moves the text container's X from baseSpacing to the toolbar's left edge;
                    // e.g. toolbar origin 200 and spacing 32 give a shift of 168, so X ends at
                    // 200.
                    horizontalShift = toolbarOrigin - baseSpacing;
                    // Width left to the right of the toolbar header, which feeds the right margin
                    // below; e.g. header 600 with the toolbar at 200 and 300 wide gives 100.
                    horizontalTravel = headerWidth - toolbarResetLeadingPadding;
                } else {
                    Screen.getNavMenuWidth();
                    initialised = false;
                    break setup;
                }

                paddingSet = true;
            }

            //-- Y travel computation -- //

            computeLayout(dimensionPixelOffset);

            int toolbarChevronHeight = toolbarFromChevron.getMeasuredHeight();
            // Rise the chevrons need when collapsed: the tallest raw container height minus the
            // toolbar chevron height and minus the gap that centres that chevron in the toolbar
            // header. With integer division, containers 120, chevron 24 and toolbar header 56 give
            // 120 - 24 - (28 - 12) = 80.
            chevronOffset = Math.max(fromAccountContainer.getMeasuredHeight(), toAccountContainer.getMeasuredHeight()) - toolbarChevronHeight - ((toolbarHeader.getMeasuredHeight() / 2) - (toolbarChevronHeight / 2));
            toolbarHeader.getPaddingRight();
        }

        final int scrollRange = appBarLayout.getTotalScrollRange();
        // With no collapsible range the fraction would divide by zero, so the header stays as it
        // is and false reports no change.
        if (scrollRange == 0) {
            return false;
        }

        // Fraction of the scroll range the app bar has moved
        float progress = Math.abs(dependency.getY()) / scrollRange;

        // Every travel scales linearly: progress 0 leaves the header at expandedY and baseSpacing,
        // while progress 1 puts it at expandedY - verticalTravel and baseSpacing +
        // horizontalShift.
        float currentVerticalTravel = verticalTravel * progress;
        float currentHorizontalTravel = horizontalShift * progress;
        float currentY = expandedY - currentVerticalTravel;
        float currentX = baseSpacing + currentHorizontalTravel;
        // Right margin of the text container, which grows from twice baseSpacing at rest to
        // currentX + horizontalTravel + trailingSpacing when fully collapsed.
        float currentWidth = (currentX + (horizontalTravel * progress) + trailingSpacing);

        float currentChevronOffset = chevronOffset * progress;
        float currentFromChevronOffset = fromAccountOffset * progress;
        float currentToChevronOffset = toAccountOffset * progress;

        child.setY(currentY);

        // The cast requires the text container's layout params to be FrameLayout params.
        FrameLayout.LayoutParams textContainerLayoutParams = (FrameLayout.LayoutParams) textContainer.getLayoutParams();

        // Update the width of the text container by updating its right margin
        textContainerLayoutParams.rightMargin = (int) currentWidth;
        textContainer.setLayoutParams(textContainerLayoutParams);

        // Move the text container horizontally
        textContainer.setX(currentX);

        // Secondary text fades out over the first half of the scroll: progress 0.25 gives alpha
        // 0.5, and from 0.5 on the alpha stays at 0.
        float secondaryAlpha = Math.max(0f, 1f - (progress * 2f));
        fromAccountSecondaryText.setAlpha(secondaryAlpha);
        toAccountSecondaryText.setAlpha(secondaryAlpha);

        // Push the chevron icons up
        ViewGroup.MarginLayoutParams chevronLayoutParams = (ViewGroup.MarginLayoutParams) fromAccountChevron.getLayoutParams();
        // Both chevrons get the same margin; setLayoutParams requests a new layout so the margin
        // takes effect.
        chevronLayoutParams.bottomMargin = (int) currentChevronOffset;
        fromAccountChevron.setLayoutParams(chevronLayoutParams);

        chevronLayoutParams = (ViewGroup.MarginLayoutParams) toAccountChevron.getLayoutParams();
        chevronLayoutParams.bottomMargin = (int) currentChevronOffset;
        toAccountChevron.setLayoutParams(chevronLayoutParams);

        ViewGroup.MarginLayoutParams fromParams = (ViewGroup.MarginLayoutParams) fromAccountContainer.getLayoutParams();
        // Only the shorter container's margin grows, reaching the height difference at full
        // collapse; the taller one stays at 0.
        fromParams.bottomMargin = (int) currentFromChevronOffset;
        fromAccountContainer.setLayoutParams(fromParams);

        ViewGroup.MarginLayoutParams toParams = (ViewGroup.MarginLayoutParams) toAccountContainer.getLayoutParams();
        toParams.bottomMargin = (int) currentToChevronOffset;
        toAccountContainer.setLayoutParams(toParams);

        return true;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Any AppBarLayout in the same CoordinatorLayout becomes a dependency, so each move it
        // makes calls onDependentViewChanged.
        return isAppBarLayout(dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The child must be an ObjectPickerHeaderView; the result tells the CoordinatorLayout
        // whether the child changed.
        return updateHeaderForAppBar((ObjectPickerHeaderView) child, dependency);
    }



}

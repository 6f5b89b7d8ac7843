/*
 * Switches one device row between a collapsed state and an expanded state that shows its delete
 * button. Each tap flips the expanded flag. Expanding runs 125 ms animations that slide the delete
 * button in from the right, fade in a mask over the name, and turn the plain delete icon away
 * while the selected icon turns in. Collapsing cancels those animations and hides the mask and
 * button at once.
 */
package garvelix.registration.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class DeviceRowToggleListener implements View.OnClickListener
{
    public final GarvelixRegistrationFragment fragment;
    public final ImageView deleteImage;
    public final View deleteButton;
    public final ImageView nameMask;
    public final ImageView deleteImageSelected;
    /**
     * Starts false, so the first tap expands. The fragment creates one listener per row, so each
     * row keeps its own state.
     */
    public boolean expanded;

    public DeviceRowToggleListener(GarvelixRegistrationFragment fragment, ImageView nameMask, ImageView deleteView, ImageView deleteViewSelected, View deleteButton)
    {
        this.fragment = fragment;
        this.nameMask = nameMask;
        this.deleteImage = deleteView;
        this.deleteImageSelected = deleteViewSelected;
        this.deleteButton = deleteButton;
        expanded = false;
    }

    @Override
    public void onClick(final View v)
    {
        expanded = !expanded;
        if (expanded)
        {
            // Starts one button width to the right and moves to 0, so the button slides in from
            // its right edge into its laid-out place.
            TranslateAnimation ta = new TranslateAnimation(deleteButton.getWidth(), 0, 0, 0);
            ta.setDuration(125);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.startAnimation(ta);

            final AlphaAnimation mask = new AlphaAnimation(0, 1);
            mask.setFillBefore(true);
            mask.setDuration(125);
            nameMask.setVisibility(View.VISIBLE);
            nameMask.startAnimation(mask);

            final AnimationSet as = new AnimationSet(true);
            final AnimationSet as2 = new AnimationSet(true);
            // Both rotations pivot on the plain icon's centre. The plain icon turns from 0 to 90
            // degrees while fading out, and the selected icon turns from -90 to 0, so together
            // they read as one quarter turn.
            final RotateAnimation rotate = new RotateAnimation(0, 90, this.deleteImage.getWidth() / 2,
                    this.deleteImage.getHeight() / 2);
            final RotateAnimation rotate2 = new RotateAnimation(-90, 0, this.deleteImage.getWidth() / 2,
                    this.deleteImage.getHeight() / 2);
            final AlphaAnimation alpha = new AlphaAnimation(1, 0);
            as.addAnimation(rotate);
            as.addAnimation(alpha);
            as.setDuration(125);
            // Fill-after keeps the plain icon rotated and transparent once its animation ends.
            // Fill-before on the selected icon applies its -90 degree start angle before it runs.
            as.setFillAfter(true);
            as2.addAnimation(rotate2);
            as2.setDuration(125);
            as2.setFillBefore(true);
            this.deleteImage.startAnimation(as);
            this.deleteImageSelected.startAnimation(as2);
        }
        else
        {
            // Clearing each animation drops its filled end state, so both icons return to their
            // layout appearance, and invalidate redraws them.
            this.deleteImageSelected.clearAnimation();
            this.deleteImageSelected.invalidate();
            this.deleteImage.clearAnimation();
            this.deleteImage.invalidate();
            this.nameMask.clearAnimation();
            this.nameMask.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the button measured, so the next expand still has
            // its width as the slide distance.
            this.deleteButton.setVisibility(View.INVISIBLE);
        }
    }
}

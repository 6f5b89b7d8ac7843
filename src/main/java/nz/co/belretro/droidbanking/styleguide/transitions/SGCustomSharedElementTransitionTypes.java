/*
 * Three shared-element transition styles: cross-fade, fade in and out, and the platform's standard
 * one.
 */
package nz.co.belretro.droidbanking.styleguide.transitions;

public enum SGCustomSharedElementTransitionTypes {
    CROSS_FADE, FADE_IN_OUT, OS_STANDARD;
}

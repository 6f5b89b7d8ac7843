/*
 * Holds fixed int arrays as public constants, one per widget kind, and nothing else; within each
 * array the values are listed in ascending order.
 */
package app.di;

public final class ThemeAttrs {
    public static final int[] badgeAttrs = new int[]{2130968576};
    public static final int[] buttonAttrs = new int[]{2130968647, 2130968678, 2130968897, 2130969161, 2130969390, 2130969421, 2130969548, 2130969593};
    public static final int[] chipAttrs = new int[]{16843296, 2130968725, 2130968909, 2130969019, 2130969086, 2130969517};
    public static final int[] drawerAttrs = new int[]{2130969022, 2130969023};
    public static final int[] fabAttrs = new int[]{2130968670, 2130968671, 2130968835, 2130969187, 2130969188};
    public static final int[] layoutAttrs = new int[]{16842903, 16843106, 16843107, 16843108, 2130969412};
    public static final int[] rippleAttrs = new int[]{16842996, 16842997, 16843121};
    public static final int[] switchAttrs = new int[]{2130968720, 2130969160, 2130969389, 2130969578};
    public static final int[] tabAttrs = new int[]{2130969041};
    /**
     * Shares values with buttonAttrs and drawerAttrs, but each array is its own literal, so
     * editing a value here leaves the other arrays unchanged.
     */
    public static final int[] toolbarAttrs = new int[]{2130968678, 2130968810, 2130968898, 2130969022, 2130969023, 2130969161, 2130969390, 2130969548, 2130969593};
}

/*
 * Groups fixed integer constants into public static arrays of one, two, three and five entries.
 */
package app.databinding2;

public final class StyleableIds {
  public static final int[] singleStyleAttrs = {
      2130968914
  };

  public static final int[] pairStyleAttrs = {
      2130969026,
      2130969162
  };

  public static final int[] secondPairAttrs = {
      2130969370,
      2130969373
  };

  public static final int[] fiveStyleAttrs = {
      2130968641,
      2130968802,
      2130968803,
      2130969374,
      2130969462
  };

  public static final int[] threeStyleAttrs = {
      16843958,
      2130968983,
      2130969635
  };
}

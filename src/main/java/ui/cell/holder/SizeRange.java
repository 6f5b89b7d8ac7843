/*
 * Reports an integer range as a minimum and a maximum value.
 */
package ui.cell.holder;

public interface SizeRange {

    public int getMinValue();

    public int getMaxValue();

}

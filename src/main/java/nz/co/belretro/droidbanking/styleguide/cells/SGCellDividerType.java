/*
 * Divider styles a cell can report: none, full width, or indented left.
 */
package nz.co.belretro.droidbanking.styleguide.cells;

public enum SGCellDividerType
{
	None,
	FullWidth,
	IndentLeft
}

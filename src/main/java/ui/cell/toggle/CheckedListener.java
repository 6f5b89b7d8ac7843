/*
 * Callback that receives a boolean checked state when it changes.
 */
package ui.cell.toggle;

public interface CheckedListener {

    public void onCheckedChanged(boolean isChecked);

}

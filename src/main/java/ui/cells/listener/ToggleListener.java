/*
 * Callback contract that reports a toggle's new checked state to one handler.
 */
package ui.cells.listener;

public interface ToggleListener {

    void onToggled(boolean isChecked);
}

/*
 * Callback that receives the new title or subtitle text of an input cell.
 */
package ui.cell.input;

public interface InputTextListener {

    public void onTitleChanged(String title);

    public void onSubtitleChanged(String subtitle);

}

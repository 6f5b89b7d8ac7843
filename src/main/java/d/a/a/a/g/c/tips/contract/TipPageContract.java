package d.a.a.a.g.c.tips.contract;

import android.content.Intent;

import d.a.a.a.g.c.tips.model.TipPage;

import java.util.List;

/**
 * Contract used to manage the tips population.
 */
public interface TipPageContract {
    /**
     * Check if the last page has been reached.
     *
     * @return True if so.
     */
    boolean isLastPage();

    /**
     * Check if Next button is clickable.
     *
     * @return True if so.
     */
    boolean isNextEnabled();

    /**
     * Gives the intent for the tips view.
     *
     * @return Intent.
     */
    Intent getIntent();

    /**
     * Gives the Next button label.
     *
     * @return Label.
     */
    String getNextLabel();

    /**
     * Fetches the list of pages with tips.
     *
     * @return List of pages.
     */
    List<TipPage> getTipPages();

    /**
     * Gives the tab title
     * @return title
     */
    String getTitle();

    /**
     * Handles the 'back' button click.
     */
    void onBack();

    /**
     * Handles the 'next' button click.
     */
    void onNext();
}

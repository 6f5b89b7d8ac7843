/*
 * Filters cell models by a case-insensitive substring query and bolds the matched text in the
 * results. filterCells gathers the searchable texts for each supported view type and keeps a cell
 * when any of them contains the query. Matches are highlighted in place for basic search cells and
 * on a clone for base-data cells, the latter through highlightMatch. The query stored by setQuery
 * only labels the placeholder cell returned when nothing matches, so it should be set before
 * filtering.
 */
package ui.cell.search;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.basedata.three.SGCellBaseDataThreeAModel;
import nz.co.belretro.droidbanking.styleguide.cells.centeredcell.CellCenteredModel;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbanking.styleguide.cells.search.SGCellBasicSearchModel;
import nz.co.belretro.droidbanking.styleguide.cells.simple.SGCellSimpleModel;
import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggleModel;
import nz.co.belretro.droidbanking.styleguide.text.CustomTypefaceSpan;
import nz.co.belretro.droidbanking.styleguide.text.FontFamily;
import nz.co.belretro.droidbusinessbanking.R;

import ui.cell.search.api.CellSearchFilter;

/**
 * Default search filter that searches cells for the query term within the
 * text fields of supported cell types.
 */
public class SearchFilter implements CellSearchFilter {

    /**
     * Kept apart from the query argument of filterCells; it is read only for the no-results label.
     */
    public String query = "";

    /**
     * Used to load the bold font for highlights; highlightMatch leaves text unstyled when this is
     * null.
     */
    public Context context;

    public SearchFilter(@NonNull Context context) {
        this.context = context;
    }

    /**
     * This method takes a list of cells and determines if any of the cells contains the
     * provided query term within its internal text field. If so, it adds it to the result
     * list.
     * If no cells are found to match the query term then a {@link CellCenteredModel} is added
     * to indicate that no results were found.
     */
    @NonNull
    @Override
    public List<SGCellModel> filterCells(@NonNull String query,
                                         @NonNull List<SGCellModel> cells) {
        List<SGCellModel> resultCells;

        // With an empty query, the caller's list is returned as is, and if it is empty the
        // placeholder is added to that same list.
        if (query.length() > 0) {
            resultCells = new ArrayList<>();

            // Locale.ENGLISH keeps lowercasing independent of the device locale.
            final String lowerCaseQuery = query.toLowerCase(Locale.ENGLISH);

            for (SGCellModel cell : cells) {
                // Cells of a view type not listed below contribute no text and so never match.
                ArrayList<String> searchTexts = new ArrayList<>();
                // view types: 0 flexi, 1 simple, 3 toggle, 26 basic search, 27 base data three A
                switch (cell.viewType) {
                    case 0:
                        SGCellFlexiModel flexiModel = (SGCellFlexiModel) cell;
                        // Objects.toString turns a null field into "", and the match loop skips
                        // empty texts.
                        searchTexts.add(Objects.toString(flexiModel.subtitleText.get(), ""));
                        searchTexts.add(Objects.toString(flexiModel.linkText.get(), ""));
                        break;

                    case 1:
                        SGCellSimpleModel simpleModel = (SGCellSimpleModel) cell;
                        searchTexts.add(Objects.toString(simpleModel.title.get(), ""));
                        break;

                    case 3:
                        SGCellToggleModel toggleModel = (SGCellToggleModel) cell;
                        searchTexts.add(Objects.toString(toggleModel.title.get(), ""));
                        break;

                    case 26:
                        SGCellBasicSearchModel search = (SGCellBasicSearchModel) cell;

                        // Unlike case 27, this edits the original model: a found match is set back
                        // onto its text. For example, with the text "Savings Account" and the
                        // query "acc", the match starts at 8 and ends at 11, so "Acc" is bolded.
                        CharSequence textSequence = (search.getText().get() == null) ? "" : search.getText().get();
                        // The builder is made from plain text, so any spans already on the text
                        // are dropped before the new one is added.
                        SpannableStringBuilder builder = new SpannableStringBuilder(textSequence.toString());
                        int startIndex = builder.toString().toLowerCase().indexOf(query.toLowerCase());
                        int endIndex = startIndex + query.length();

                        if (startIndex >= 0) {
                            builder.setSpan(
                                    new CustomTypefaceSpan(FontFamily.SERRANOPRO_BOLD.getFont(), ResourcesCompat.getFont(context, R.font.serranopro_bold)),
                                    startIndex,
                                    endIndex,
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            search.getText().set(builder);
                        }

                        // Matching uses the text as it was before the highlight was added.
                        searchTexts.add(Objects.toString(textSequence.toString(), ""));
                        break;

                    case 27:
                        // A clone is taken first, so the highlights go onto the copy and the copy
                        // is what lands in the results, leaving the caller's model unchanged.
                        cell = cell.clone();
                        SGCellBaseDataThreeAModel dataModel = (SGCellBaseDataThreeAModel) cell;

                        CharSequence primarySequence = (dataModel.primaryText.get() == null) ? "" : dataModel.primaryText.get();
                        CharSequence secondarySequence = (dataModel.secondaryText.get() == null) ? "" : dataModel.secondaryText.get();
                        CharSequence tertiarySequence = (dataModel.tertiaryText.get() == null) ? "" : dataModel.tertiaryText.get();

                        // Each of the three texts is highlighted at its own first match; a text
                        // without a match is replaced by an unstyled copy.
                        dataModel.primaryText.set(highlightMatch(query, primarySequence));
                        searchTexts.add(Objects.toString(primarySequence.toString(), ""));

                        dataModel.secondaryText.set(highlightMatch(query, secondarySequence));
                        searchTexts.add(Objects.toString(secondarySequence.toString(), ""));

                        dataModel.tertiaryText.set(highlightMatch(query, tertiarySequence));
                        searchTexts.add(Objects.toString(tertiarySequence.toString(), ""));

                        break;
                }


                // The break adds a cell at most once, and results keep the input order.
                for (String searchText : searchTexts) {
                    if (!searchText.isEmpty() && searchText.toLowerCase(Locale.ENGLISH).contains(lowerCaseQuery)) {
                        resultCells.add(cell);
                        break;
                    }
                }
            }
        } else {
            resultCells = cells;
        }

        if (resultCells.isEmpty()) {
            CellCenteredModel model = new CellCenteredModel();
            // The label comes from the stored query, not from the argument.
            model.label.set(this.query);
            resultCells.add(model);
        }

        return resultCells;
    }

    @Override
    public void setQuery(@NonNull String query) {
        this.query = query;
    }

    /**
     * Bolds the first case-insensitive occurrence of the query in the sequence and returns it as a
     * SpannableString. For example, with the query "an" and the sequence "Bank Loan", the match
     * starts at 1 and ends at 3. With no match, or a null context, an unstyled copy is returned.
     */
    @NonNull
    public final SpannableString highlightMatch(@NonNull String query, @NonNull CharSequence sequence) {
        SpannableStringBuilder builder = new SpannableStringBuilder(sequence);
        int startIndex = builder.toString().toLowerCase().indexOf(query.toLowerCase());
        int endIndex = startIndex + query.length();

        if (startIndex >= 0 && context != null) {
            builder.setSpan(
                    new CustomTypefaceSpan(FontFamily.SERRANOPRO_BOLD.getFont(), ResourcesCompat.getFont(context, R.font.serranopro_bold)),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return SpannableString.valueOf(builder);
        }

        return new SpannableString(sequence);
    }

}

/*
 * Text-change callback that copies the current text into the query of the search cell model held
 * by its owner. The model is looked up on every change rather than stored, so a model set on the
 * owner later is still the one updated. No change is written while the owner has no model.
 */
package app.ui.cells;

import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.binding.SearchCellBindingImpl;

import nz.co.belretro.droidbanking.styleguide.cells.search.SGCellSearchModel;

    public final class SearchTextWatcher
            implements TextViewBindingAdapter.OnTextChanged
    {
        public final TextChangeListener owner;

        public SearchTextWatcher(TextChangeListener owner, int position)
        {
            this.owner = owner;
        }

        @Override public void onTextChanged(
                CharSequence text, int start, int oldCount, int newCount)
        {
            // The cast throws ClassCastException unless the owner is a SearchCellBindingImpl at
            // run time.
            final SGCellSearchModel model =
                    ((SearchCellBindingImpl) owner).model;
            if (model != null)
            {
                // Copy the typed text into the model, storing "" instead of null
                final String value = text == null ? null : text.toString();
                model.query.set(value == null ? "" : value);
            }
        }

        /**
         * Marker interface with no methods that only types the owner reference.
         */
        public interface TextChangeListener
        {
        }
    }

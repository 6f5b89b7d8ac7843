/*
 * Title and description pair whose final label is taken from the description argument, not the
 * title.
 */
package app.payments.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Labelled {

    public final String label;

    public String title;

    public String description;

    public Labelled(@NonNull String title, @Nullable String description) {
        this.label = description;
        this.title = title;
        this.description = description;
    }

}

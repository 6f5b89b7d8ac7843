/*
 * Contract for anything that supplies a non-null list of opening hours.
 */
package app.contact.cells;

import androidx.annotation.NonNull;

import java.util.List;

import app.contact.hours.OpeningHours;

public interface HoursSource
{
    @NonNull
    List<OpeningHours> getHours();
}

/*
 * Declares a parcelable date-range contract covering the current year and month, min and max
 * bounds, a per-day selectability test and a nearest-selectable-date lookup.
 */
package app.ui.picker;

import android.os.Parcelable;

import java.util.Calendar;

public interface CalendarDay extends Parcelable {
    int getYear();
    int getMonth();
    Calendar getMinDate();
    Calendar getMaxDate();
    boolean isSelectable(int year, int month, int day);
    Calendar getNearestSelectableDate(Calendar current);
}

/*
 * Holds one LocalDate, set by the constructor and publicly mutable.
 */
package app.dc.model;

import org.threeten.bp.LocalDate;

public class DateHolder {
    public LocalDate date;

    public DateHolder(LocalDate date) {
        this.date = date;
    }
}

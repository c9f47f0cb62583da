package app.dc.model;

import n.c.a.e_2;

/**
 * Mutable holder; the public date field can be reassigned.
 */
public class DateHolder {
    public e_2 date;

    public DateHolder(e_2 date) {
        this.date = date;
    }
}

/*
 * Plain holder pairing a formatted sample date with the pattern that produced it.
 */
package com.quanotra.leddigitalclock.Dashboard;

public class DateFormatItem {
    public String sample;
    public String pattern;

    public DateFormatItem(String sample, String pattern) {
        this.sample = sample;
        this.pattern = pattern;
    }
}

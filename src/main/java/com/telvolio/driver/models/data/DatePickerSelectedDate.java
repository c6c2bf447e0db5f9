/*
 * Holds a date chosen in a dialog as three ints, set only by the constructor and read by getters.
 * No value is checked or adjusted, so it is kept exactly as passed.
 */
package com.telvolio.driver.models.data;

/**
 * A date picked in a date dialog; monthOfYear counts from 1.
 */
public class DatePickerSelectedDate {
    private int year;
    private int monthOfYear;
    private int dayOfMonth;

    public DatePickerSelectedDate(int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
    }

    public int getYear() {
        return year;
    }

    public int getMonthOfYear() {
        return monthOfYear;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }
}

/*
 * Pairs a view id with a day, month and year and two validity flags. No field is checked or
 * computed here.
 */
package com.telvolio.driver.models.data;

public class LicenseDataHelper {
    /**
     * Both flags start false, and only setIsImageValid and setIsDateValid change them. The class
     * itself never validates anything.
     */
    boolean isImageValid;
    boolean isDateValid;
    int viewId;
    int year;
    int month;
    int day;

    /**
     * The parameters come in the order viewId, month, year, day, which differs from the field
     * order. Swapping the month and year arguments still compiles but stores them in the wrong
     * fields.
     */
    public LicenseDataHelper(int viewId, int month, int year, int day) {
        this.viewId = viewId;
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getViewId() {
        return viewId;
    }

    public int getYear() {
        return year;
    }

    public boolean isDateValid() {
        return isDateValid;
    }

    public boolean isImageValid() {
        return isImageValid;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setIsDateValid(boolean dateValid) {
        isDateValid = dateValid;
    }

    public void setIsImageValid(boolean imageValid) {
        isImageValid = imageValid;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public void setYear(int year) {
        this.year = year;
    }
}

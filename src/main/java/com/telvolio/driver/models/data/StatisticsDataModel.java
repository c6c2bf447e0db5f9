package com.telvolio.driver.models.data;

/**
 * One row of the statistics list: an icon, a title and its figure.
 */
public class StatisticsDataModel {
    private int image;
    private String title;
    private String number;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}

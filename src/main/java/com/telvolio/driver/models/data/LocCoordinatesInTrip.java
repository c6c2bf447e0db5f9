package com.telvolio.driver.models.data;

/**
 * One point of the path driven on a trip, coordinates as text.
 */
public class LocCoordinatesInTrip {
    private String lat;
    private String lng;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}

/*
 * One place result with public fields; its position sits at geometry.location as double lat and
 * lng.
 */
package com.telvolio.driver.models.data;

public class Place {

    public String vicinity;
    public Geometry geometry;
    public String name;
    public String id;

    public static class Geometry {
        public Location location;
    }

    public static class Location {
        public double lat;
        public double lng;
    }
}

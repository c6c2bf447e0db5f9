/*
 * Mirrors the answer as a top-level status and rows of elements, where each element has its own
 * status and distance and duration values. Row i, element j holds the result for origin i to
 * destination j.
 */
package com.telvolio.driver.models.response;

/**
 * Google distance matrix answer (maps/api/distancematrix/json). Values are read as text (metres
 * and seconds); callers parse them.
 */
public class GoogleDistanceMatrixApi {
    private String status;
    private Row[] rows;

    public String getStatus() {
        return status;
    }

    public Row[] getRows() {
        return rows;
    }

    public static class Row {
        private Element[] elements;

        public Element[] getElements() {
            return elements;
        }
    }

    public static class Element {
        /**
         * Check this per-element status as well as the top one, because an element can fail while
         * the answer as a whole succeeds, leaving distance and duration absent.
         */
        private String status;
        private Value distance;
        private Value duration;

        public String getStatus() {
            return status;
        }

        public Value getDistance() {
            return distance;
        }

        public Value getDuration() {
            return duration;
        }
    }

    public static class Value {
        private String value;

        public String getValue() {
            return value;
        }
    }
}

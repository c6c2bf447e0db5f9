/*
 * Stand-in for com.google.android.libraries.places.compat.AutocompleteFilter (Google Places SDK compat,
 * not served on Maven Central): the country and type restriction of an autocomplete query.
 */
package com.google.android.libraries.places.compat;

public class AutocompleteFilter {

    /** Any type of place (the SDK's TYPE_FILTER_NONE). */
    public static final int TYPE_FILTER_NONE = 0;

    private final String country;
    private final int typeFilter;

    private AutocompleteFilter(String country, int typeFilter) {
        this.country = country;
        this.typeFilter = typeFilter;
    }

    public String getCountry() {
        return country;
    }

    public int getTypeFilter() {
        return typeFilter;
    }

    public static class Builder {
        private String country;
        private int typeFilter = TYPE_FILTER_NONE;

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(country, typeFilter);
        }
    }
}

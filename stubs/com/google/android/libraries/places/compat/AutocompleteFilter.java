/*
 * Stand-in for com.google.android.libraries.places.compat.AutocompleteFilter (Google Places SDK compat,
 * not served on Maven Central): the country restriction of an autocomplete query (the type is taken
 * and not applied: the stand-in's places have no types).
 */
package com.google.android.libraries.places.compat;

public class AutocompleteFilter {

    private final String country;

    private AutocompleteFilter(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public static class Builder {
        private String country;

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setTypeFilter(int typeFilter) {
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(country);
        }
    }
}

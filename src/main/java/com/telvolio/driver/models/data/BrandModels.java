package com.telvolio.driver.models.data;

/**
 * A vehicle model of a brand (an element of Brands.model).
 */
public class BrandModels {
}

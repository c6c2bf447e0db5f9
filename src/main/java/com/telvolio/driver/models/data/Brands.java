/*
 * Holds a brand's name, id and an array of BrandModels. There are no annotations, so Gson matches
 * keys to the field names model, name and _id exactly as written.
 */
package com.telvolio.driver.models.data;

public class Brands {
    /**
     * This stays null when the key is absent, and getModel then returns null rather than an empty
     * array.
     */
    private BrandModels[] model;
    private String name;
    private String _id;

    public BrandModels[] getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String get_id() {
        return _id;
    }

    public void setModel(BrandModels[] model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}

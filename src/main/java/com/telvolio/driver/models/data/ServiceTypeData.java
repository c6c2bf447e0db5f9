package com.telvolio.driver.models.data;

/**
 * A service (vehicle) type offered by the company.
 */
public class ServiceTypeData {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

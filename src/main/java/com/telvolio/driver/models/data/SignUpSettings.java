package com.telvolio.driver.models.data;

/**
 * What sign-up offers: the service types a driver can register a vehicle for.
 */
public class SignUpSettings {
    private ServiceTypeData[] services;

    public ServiceTypeData[] getServices() {
        return services;
    }
}

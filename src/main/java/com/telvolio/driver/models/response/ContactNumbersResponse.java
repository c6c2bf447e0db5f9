/*
 * A flat set of ten contact strings on top of the base fields, each with a getter and none with a
 * setter.
 */
package com.telvolio.driver.models.response;

/**
 * The company's contacts: support and finance (phone, email, WhatsApp) and the emergency numbers.
 * A contact the company has not set is null or empty.
 */
public class ContactNumbersResponse extends BaseResponse {
    /**
     * Values are returned exactly as received; nothing here formats or validates the numbers or
     * addresses.
     */
    private String supportPhone;
    private String supportEmail;
    private String supportWhatsapp;
    private String financePhone;
    private String financeEmail;
    private String financeWhatsapp;
    /**
     * The four emergency entries are separate fields, not a list, so adding another service needs
     * a new field and getter.
     */
    private String hospital;
    private String policeStation;
    private String ambulance;
    private String fireBrigade;

    public String getSupportPhone() {
        return supportPhone;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public String getSupportWhatsapp() {
        return supportWhatsapp;
    }

    public String getFinancePhone() {
        return financePhone;
    }

    public String getFinanceEmail() {
        return financeEmail;
    }

    public String getFinanceWhatsapp() {
        return financeWhatsapp;
    }

    public String getHospital() {
        return hospital;
    }

    public String getPoliceStation() {
        return policeStation;
    }

    public String getAmbulance() {
        return ambulance;
    }

    public String getFireBrigade() {
        return fireBrigade;
    }
}

/*
 * Holds a driver profile mapped to JSON with Gson. Each field takes its JSON key from
 * @SerializedName where present and from its own name otherwise, so renaming an unannotated field
 * silently changes the key it reads and writes. Most accessors read or write one field.
 * getFullName, getProfileVersion and the inner CompanyData's getName and get_id derive or
 * normalize their results instead. The company record nests as CompanyData under cid, and
 * documents as a list of UserDoc under doc.
 */
package com.telvolio.driver.models.data;

import com.google.gson.annotations.SerializedName;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

/**
 * No field has an initializer, so a key absent from the JSON leaves a String, list or object field
 * null and a boolean false; callers of the plain getters must expect null.
 */
public class PilotData {

    /**
     * Read and written under the short key pImg, not the field name; JSON built or parsed
     * elsewhere must use that key.
     */
    @SerializedName("pImg")
    private String pilotImage;

    @SerializedName("pNo")
    private String plateNo;

    private String bName;

    private String aNo;

    private String updatep;

    private String lName;

    @SerializedName("phone")
    private String phoneNo;

    private String verified_trips;

    private String email;

    private String last_login_time;

    @SerializedName("token_id")
    private String accessToken;

    private String pType;

    private String fcmKey;

    private String rating;

    /**
     * Mapped to the key iban rather than a key matching the field name, so raw JSON carries this
     * value as iban.
     */
    @SerializedName("iban")
    private String routingNo;

    @SerializedName("c_code")
    private String countrycode;

    private String wallet;

    /**
     * Filled from full_name and by setFullName, but getFullName never reads it; it only matters
     * when this object is serialized again, where a non-null value is written back out.
     */
    @SerializedName("full_name")
    private String fullName;

    private String fName;

    @SerializedName("vType")
    private String vehicleType;

    /**
     * Company record under cid. CompanyData is a non-static inner class, so code creating one
     * directly needs an enclosing instance, as in pilot.new CompanyData().
     */
    @SerializedName("cid")
    private CompanyData companyData;

    private String pincode;

    /**
     * The raw value from p_version may be null or blank; getProfileVersion hides both.
     */
    @SerializedName("p_version")
    private String profileVersion;

    /**
     * Holds whatever list Gson built from doc, or null when the key is absent; the getter hands
     * out this same list.
     */
    @SerializedName("doc")
    private ArrayList<UserDoc> driverDocuments;

    private String sortcode;

    /**
     * Separate from pincode above: the keys pin_code and pincode fill two distinct fields, each
     * with its own getter and setter.
     */
    private String pin_code;

    @SerializedName("license_expire")
    private String licenseExpiry;

    @SerializedName("year")
    private String manufacturingYear;

    private String timeCount;

    /**
     * Primitive boolean, so an absent key reads as false; the getter is named is_vendor().
     */
    private boolean is_vendor;

    private String tripCount;

    private String vendor_id;

    private String address;

    private String __v;

    @SerializedName("_id")
    private String id;

    private String sortName;

    private String created_at;

    /**
     * Date of birth from dob is stored as a raw string; nothing here parses or validates it.
     */
    @SerializedName("dob")
    private String dateOfBirth;

    /**
     * lng and lat are kept as strings, unlike Place.Location which uses doubles, so callers parse
     * them before any arithmetic.
     */
    private String lng;

    private String reg_id;

    private String is_deleted;

    private String lat;

    /**
     * Read from is_available; an absent key leaves it false.
     */
    @SerializedName("is_available")
    private boolean available;

    private String dType;

    private String brand;

    private String acceptance_rate;

    private String model;

    public String getANo() {
        return aNo;
    }

    public String getAcceptance_rate() {
        return acceptance_rate;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAddress() {
        return address;
    }

    public String getBName() {
        return bName;
    }

    public String getBrand() {
        return brand;
    }

    public CompanyData getCompanyData() {
        return companyData;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDType() {
        return dType;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes alter this object; null if
     * doc was missing.
     */
    public ArrayList<UserDoc> getDriverDocuments() {
        return driverDocuments;
    }

    public String getEmail() {
        return email;
    }

    public String getFName() {
        return fName;
    }

    public String getFcmKey() {
        return fcmKey;
    }

    /**
     * Builds the name from fName and lName rather than from the stored fullName field.
     */
    public String getFullName() {
        // isNotBlank rejects null, empty and whitespace-only values, so when either part is
        // missing the result is empty rather than half a name; fName Jo with lName null gives an
        // empty string.
        if (StringUtils.isNotBlank(fName) && StringUtils.isNotBlank(lName)) {
            // Removes every comma from each part, then joins them with one space: fName Jo, and
            // lName Ray give Jo Ray. Other characters, including surrounding spaces, are kept.
            return fName.replace(",", "") + " " + lName.replace(",", "");
        } else {
            return "";
        }
    }

    public String getId() {
        return id;
    }

    public String getIs_deleted() {
        return is_deleted;
    }

    public String getLName() {
        return lName;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public String getLat() {
        return lat;
    }

    public String getLicenseExpiry() {
        return licenseExpiry;
    }

    public String getLng() {
        return lng;
    }

    public String getManufacturingYear() {
        return manufacturingYear;
    }

    public String getModel() {
        return model;
    }

    public String getPType() {
        return pType;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getPilotImage() {
        return pilotImage;
    }

    public String getPin_code() {
        return pin_code;
    }

    public String getPincode() {
        return pincode;
    }

    public String getPlateNo() {
        return plateNo;
    }

    /**
     * Never returns null: a null, empty or whitespace-only value comes back as an empty string, so
     * a value of three spaces yields empty.
     */
    public String getProfileVersion() {
        return StringUtils.isNotBlank(profileVersion) ? profileVersion : "";
    }

    public String getRating() {
        return rating;
    }

    public String getReg_id() {
        return reg_id;
    }

    public String getRoutingNo() {
        return routingNo;
    }

    public String getSortName() {
        return sortName;
    }

    public String getSortcode() {
        return sortcode;
    }

    public String getTimeCount() {
        return timeCount;
    }

    public String getTripCount() {
        return tripCount;
    }

    public String getUpdatep() {
        return updatep;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public String getVerified_trips() {
        return verified_trips;
    }

    public String getWallet() {
        return wallet;
    }

    public String get__v() {
        return __v;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean is_vendor() {
        return is_vendor;
    }

    public void setANo(String aNo) {
        this.aNo = aNo;
    }

    public void setAcceptance_rate(String acceptance_rate) {
        this.acceptance_rate = acceptance_rate;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setBName(String bName) {
        this.bName = bName;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCompanyData(CompanyData companyData) {
        this.companyData = companyData;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDType(String dType) {
        this.dType = dType;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    /**
     * Keeps the passed list reference, so later changes to that list show through
     * getDriverDocuments.
     */
    public void setDriverDocuments(ArrayList<UserDoc> driverDocuments) {
        this.driverDocuments = driverDocuments;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public void setFcmKey(String fcmKey) {
        this.fcmKey = fcmKey;
    }

    /**
     * Only sets the field; getFullName still builds its result from fName and lName, so calling
     * this alone does not change what getFullName returns.
     */
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_deleted(String is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setIs_vendor(boolean is_vendor) {
        this.is_vendor = is_vendor;
    }

    public void setLName(String lName) {
        this.lName = lName;
    }

    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLicenseExpiry(String licenseExpiry) {
        this.licenseExpiry = licenseExpiry;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setManufacturingYear(String manufacturingYear) {
        this.manufacturingYear = manufacturingYear;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPType(String pType) {
        this.pType = pType;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setPilotImage(String pilotImage) {
        this.pilotImage = pilotImage;
    }

    public void setPin_code(String pin_code) {
        this.pin_code = pin_code;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public void setProfileVersion(String profileVersion) {
        this.profileVersion = profileVersion;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setReg_id(String reg_id) {
        this.reg_id = reg_id;
    }

    public void setRoutingNo(String routingNo) {
        this.routingNo = routingNo;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public void setSortcode(String sortcode) {
        this.sortcode = sortcode;
    }

    public void setTimeCount(String timeCount) {
        this.timeCount = timeCount;
    }

    public void setTripCount(String tripCount) {
        this.tripCount = tripCount;
    }

    public void setUpdatep(String updatep) {
        this.updatep = updatep;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    public void setVerified_trips(String verified_trips) {
        this.verified_trips = verified_trips;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public void set__v(String __v) {
        this.__v = __v;
    }

    /**
     * Company record nested under cid. Its fields carry no annotation, so each maps to the JSON
     * key of the same name, such as _id and createdAt.
     */
    public class CompanyData {

        private String __v;

        private String _id;

        private String address;

        private String createdAt;

        private String is_deleted;

        private String lat;

        private String lng;

        private String name;

        private String status;

        public String getAddress() {
            return address;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getIs_deleted() {
            return is_deleted;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        /**
         * Returns an empty string for a null, empty or whitespace-only name, so callers never see
         * null from this getter.
         */
        public String getName() {
            return StringUtils.isBlank(name) ? "" : name;
        }

        public String getStatus() {
            return status;
        }

        public String get__v() {
            return __v;
        }

        /**
         * Same normalization as getName: a blank or missing _id comes back empty.
         */
        public String get_id() {
            return StringUtils.isBlank(_id) ? "" : _id;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setIs_deleted(String is_deleted) {
            this.is_deleted = is_deleted;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void set__v(String __v) {
            this.__v = __v;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        /**
         * Prints raw field values, so a null shows as the text null, and name and _id appear
         * without the normalization their getters apply.
         */
        @Override
        public String toString() {
            return "ClassPojo [is_deleted = " + is_deleted + ", _id = " + _id + ", status = " + status + ", address = " + address + ", createdAt = " + createdAt + ", name = " + name + ", __v = " + __v + ", lng = " + lng + ", lat = " + lat + "]";
        }

    }

}

package com.telvolio.driver.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps an international calling code to the ISO 3166 alpha-2 code of its main country, e.g. "44"
 * to "GB". Holds the one- and two-digit calling codes, the ones a phone number's first digits give.
 */
public class CountryCodes {

    private static final Map<String, String> ISO_BY_CALLING_CODE = new HashMap<>();

    static {
        String[][] codes = {
                {"1", "US"}, {"7", "RU"}, {"20", "EG"}, {"27", "ZA"}, {"30", "GR"}, {"31", "NL"},
                {"32", "BE"}, {"33", "FR"}, {"34", "ES"}, {"36", "HU"}, {"39", "IT"}, {"40", "RO"},
                {"41", "CH"}, {"43", "AT"}, {"44", "GB"}, {"45", "DK"}, {"46", "SE"}, {"47", "NO"},
                {"48", "PL"}, {"49", "DE"}, {"51", "PE"}, {"52", "MX"}, {"53", "CU"}, {"54", "AR"},
                {"55", "BR"}, {"56", "CL"}, {"57", "CO"}, {"58", "VE"}, {"60", "MY"}, {"61", "AU"},
                {"62", "ID"}, {"63", "PH"}, {"64", "NZ"}, {"65", "SG"}, {"66", "TH"}, {"81", "JP"},
                {"82", "KR"}, {"84", "VN"}, {"86", "CN"}, {"90", "TR"}, {"91", "IN"}, {"92", "PK"},
                {"93", "AF"}, {"94", "LK"}, {"95", "MM"}, {"98", "IR"}
        };
        for (String[] code : codes) {
            ISO_BY_CALLING_CODE.put(code[0], code[1]);
        }
    }

    private CountryCodes() {
    }

    /**
     * Returns the ISO code for the calling code, with or without a leading "+", or "" when the code
     * is unknown.
     */
    public static String getCountryIso(String callingCode) {
        if (callingCode == null) {
            return "";
        }
        String key = callingCode.startsWith("+") ? callingCode.substring(1) : callingCode;
        String iso = ISO_BY_CALLING_CODE.get(key);
        return iso != null ? iso : "";
    }
}

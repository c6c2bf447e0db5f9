/*
 * Holds a namespace, base URL and company id. Each getter returns "" instead of a blank or null
 * value. A static method builds a fixed list of server URLs.
 */
package com.telvolio.driver.models.data;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DynamicUrl {
    private String namespace;
    private String baseUrl;
    private String companyId;

    /**
     * A new ArrayList is built on each call, so a caller can change its copy. Because it is a list
     * and not a set, entries keep their order and repeated entries stay in it.
     */
    public static List<String> getLocalBuildsUrlList() {
        List<String> urlList = new ArrayList<>();
        urlList.add("https://dashboard.backend.example");
        urlList.add("https://stagging.backend.example");
        urlList.add("http://203.0.113.10:3000");
        urlList.add("http://203.0.113.20:3000");
        urlList.add("http://203.0.113.20:3001");
        urlList.add("http://203.0.113.20:3001");
        urlList.add("http://192.168.1.107:3000");
        urlList.add("http://192.168.1.172:3000");
        urlList.add("http://192.168.1.103:3000");
        urlList.add("http://192.168.1.138:3000");
        urlList.add("http://192.168.1.110:3000");
        return urlList;
    }

    /**
     * Returns the field only when StringUtils.isNotBlank passes, otherwise an empty string. The other two
     * getters follow the same rule.
     */
    public String getBaseUrl() {
        // Example: "   " counts as blank under isNotBlank, so this returns "". The setter still
        // stores the raw value, so the field itself may hold null.
        return StringUtils.isNotBlank(baseUrl) ? baseUrl : "";
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getCompanyId() {
        return StringUtils.isNotBlank(companyId) ? companyId : "";
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getNamespace() {
        return StringUtils.isNotBlank(namespace) ? namespace : "";
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }
}

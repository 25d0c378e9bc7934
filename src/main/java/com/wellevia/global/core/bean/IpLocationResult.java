/*
 * Server reply of ip/getData: the ip and where it is.
 */
package com.wellevia.global.core.bean;

public class IpLocationResult {
    private String ip;
    private String countryCode;
    private String region;
    private String city;

    public String getIp() {
        return ip;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getRegion() {
        return region;
    }

    public String getCity() {
        return city;
    }
}

/*
 * Where an IP address is: the IP, country, country code and abbreviation, province and city.
 */
package com.wellevia.one.global.bean;

public class IpLocationInfo {
    /**
     * Every field is a String that stays null until set, and each setter stores its value as
     * given, without validation.
     */
    private String ip;
    private String country;
    private String countryCode;
    /**
     * countryCode and countryAbbr are stored separately, with no link enforced between them, so
     * one can be set while the other stays null.
     */
    private String countryAbbr;
    private String province;
    private String city;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryAbbr() {
        return countryAbbr;
    }

    public void setCountryAbbr(String countryAbbr) {
        this.countryAbbr = countryAbbr;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        // getProvince and getCity return whatever was set, including null, so display code should
        // check before use.
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}

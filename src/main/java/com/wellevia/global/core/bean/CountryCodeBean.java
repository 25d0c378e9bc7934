/*
 * Carries a list of country codes with area names, filled by Gson from the codes key and passed
 * between Android components as a Parcelable. The outer class writes the whole list with writeList
 * and reads it back into a fresh ArrayList. Each entry is written through its own writeToParcel as
 * two strings, country code then area name.
 */
package com.wellevia.global.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 国家编码信息
 */
public class CountryCodeBean implements Parcelable {

    /**
     * 国家编码列表
     */
    @SerializedName(value = "codes")
    @Expose
    private List<CountryCode> codes;

    public CountryCodeBean() {
    }

    /**
     * Always assigns a new ArrayList before reading, so codes is never null after unparcelling,
     * even if an empty or null list was written.
     */
    private CountryCodeBean(Parcel in) {
        codes = new ArrayList<>();
        in.readList(codes, CountryCode.class.getClassLoader());
    }

    public static final Creator<CountryCodeBean> CREATOR = new Creator<CountryCodeBean>() {
        @Override
        public CountryCodeBean createFromParcel(Parcel in) {
            return new CountryCodeBean(in);
        }

        @Override
        public CountryCodeBean[] newArray(int size) {
            return new CountryCodeBean[size];
        }
    };

    public List<CountryCode> getCodes() {
        return codes;
    }

    public void setCodes(List<CountryCode> codes) {
        this.codes = codes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the list; a bean sent with null codes arrives with an empty list, because
        // the Parcel constructor creates the list first.
        dest.writeList(codes);
    }

    @Override
    public String toString() {
        return "CountryCodeBean{" +
                "codes=" + codes +
                '}';
    }

    public static class CountryCode implements Parcelable {
        /**
         * 国家编码
         */
        private String countryCode;

        /**
         * 区域名称
         */
        private String areaName;

        public CountryCode() {

        }

        /**
         * Reads the two strings in the same order writeToParcel writes them; changing one order
         * without the other swaps country code and area name.
         */
        private CountryCode(Parcel in) {
            countryCode = in.readString();
            areaName = in.readString();
        }

        public static final Creator<CountryCode> CREATOR = new Creator<CountryCode>() {
            @Override
            public CountryCode createFromParcel(Parcel in) {
                return new CountryCode(in);
            }

            @Override
            public CountryCode[] newArray(int size) {
                return new CountryCode[size];
            }
        };

        public String getAreaName() {
            return areaName;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        @Override
        public String toString() {
            return "CountryCode{" +
                    "countryCode='" + countryCode + '\'' +
                    ", areaName='" + areaName + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(countryCode);
            dest.writeString(areaName);
        }
    }
}

/*
 * Holds the settings of a network request read from the top level of the BaseInfo JSON: url,
 * method, data, encrypt, signature and addDeviceInfo, all kept as text. The constructor parses
 * once, the setters let callers override single values afterwards, and toString prints all six.
 */
package com.wellevia.activity.models;

public class TestNetInfo extends BaseInfo {
    /**
     * All fields start as "", so the getters return "" rather than null when no JSON was given.
     */
    private String url = "";
    private String method = "";
    private String data = "";
    private String encrypt = "";
    private String signature = "";
    private String addDeviceInfo = "";

    public String getAddDeviceInfo() {
        return addDeviceInfo;
    }

    public String getData() {
        return data;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public String getMethod() {
        return method;
    }

    public String getSignature() {
        return signature;
    }

    public void setAddDeviceInfo(String addDeviceInfo) {
        this.addDeviceInfo = addDeviceInfo;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public TestNetInfo(BaseInfo baseInfo) {
        super(baseInfo);
        // Runs after the field initialisers, so the parsed values are not overwritten by the ""
        // defaults.
        parseJson();
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void parseJson() {
        // Reads top-level keys, not a nested "data" object. A missing key yields "" and a number
        // is kept as its text.
        if (getJsonObject() != null) {
            url = getJsonObject().optString("url");
            method = getJsonObject().optString("method");
            data = getJsonObject().optString("data");
            encrypt = getJsonObject().optString("encrypt");
            signature = getJsonObject().optString("signature");
            addDeviceInfo = getJsonObject().optString("addDeviceInfo");

        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "TestNetInfo{" +
                "mUrl='" + url + '\'' +
                ", mMethod='" + method + '\'' +
                ", mData='" + data + '\'' +
                ", mEncrypt='" + encrypt + '\'' +
                ", mSignature='" + signature + '\'' +
                ", mAddDeviceInfo='" + addDeviceInfo + '\'' +
                '}';
    }
}

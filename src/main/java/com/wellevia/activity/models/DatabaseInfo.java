/*
 * Carries one key-value storage request (an operation type, a key and a value) read from the top
 * level of the BaseInfo JSON. Setters can override the values afterwards.
 */
package com.wellevia.activity.models;

public class DatabaseInfo extends BaseInfo {
    /**
     * Fields start as "", so the getters return null only if a setter stores null.
     */
    private String type = "";
    private String key = "";
    private String value = "";

    /**
     * Operation names for type. parseJson stores type as given, without checking it against these.
     */
    public static final String INSERT = "insert";
    public static final String DELETE = "delete";
    public static final String UPDATE = "update";
    public static final String SELECT = "select";

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public DatabaseInfo(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        // Reads top-level keys, not a nested "data" object. Missing keys give "".
        if (getJsonObject() != null) {
            type = getJsonObject().optString("type");
            key = getJsonObject().optString("key");
            value = getJsonObject().optString("value");
        }
    }

    @Override
    public String toString() {
        return "DatabaseInfo{" +
                "mType='" + type + '\'' +
                ", mKey='" + key + '\'' +
                ", mValue='" + value + '\'' +
                '}';
    }
}

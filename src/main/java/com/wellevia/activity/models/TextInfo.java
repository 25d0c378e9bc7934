/*
 * Plain holder for a typed key, value, label and extra text, with no parsing.
 */
package com.wellevia.activity.models;

public class TextInfo {
    public String type;
    public String key;
    public String value;
    public String label;
    public String extra;
}

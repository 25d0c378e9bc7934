/*
 * Holds one attribute of a view that can be reskinned: its name, and the resource it refers to,
 * both as a numeric id and by name and type.
 */
package com.wellevia.global.base.skin;

/**
 * <pre>
 *   需要换肤的View可替换的属性
 * </pre>
 */
public class SkinAttr {

    /**
     * The attribute name, for example one of the SkinAttrNames constants.
     */
    public String name;
    // 引用类型的值所在的资源ID，如android:background="@drawable/bg"中的R.drawable.bg
    public int refId;
    // 引用类型的值所在的资源名，如android:background="@drawable/bg"中的
    // bg（如果有nameSpace，R.string中没有的，需自定义获取资源的方法）
    public String refName;
    // 属性值所属的类型（colod,drawable,string...）
    public String typeName;

    public SkinAttr(String attrName, int attrValueRefId, String attrValueRefName, String attrValueTypeName) {
        this.name = attrName;
        this.refId = attrValueRefId;
        this.refName = attrValueRefName;
        this.typeName = attrValueTypeName;
    }

    @Override
    public String toString() {
        // Puts each field on its own line.
        return "SkinAttr \n[" +
                "\nattrName=" + name +
                ", \nattrValueRefId=" + refId +
                ", \nattrValueRefName=" + refName +
                ", \nattrValueTypeName=" + typeName + "\n]";
    }
}

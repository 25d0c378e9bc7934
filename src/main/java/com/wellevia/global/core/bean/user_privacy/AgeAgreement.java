/*
 * Holds the age-gate and privacy-consent data that Gson maps from JSON and that Android passes
 * between components as a Parcelable tree. AgeAgreement is the root and owns the nested types
 * below it. AgeScope, CurrentCountry, Country, KidGuardianInfo and ImportantUpdate are plain value
 * holders. TextCheckbox forms a tree through its own textCheckboxList, and its static helpers
 * mutate nodes in place: they flatten the tree with depth levels, switch the checkbox style, and
 * push a click's state down to descendants and up to direct parents. Every Parcelable here must
 * read fields in exactly the order writeToParcel wrote them, or later fields are decoded from the
 * wrong bytes.
 */
package com.wellevia.global.core.bean.user_privacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AgeAgreement implements Parcelable {

    /**
     * Plain int codes with no behaviour attached in this class. The sequence skips 5, so callers
     * should compare against these names rather than assume consecutive values.
     */
    public static final int TYPE_BIRTHDAY_SELECTOR = 1;

    public static final int TYPE_AGE_EDITOR = 2;

    public static final int TYPE_AGE_SCOPE = 3;

    public static final int TYPE_SINGLE_CHECKBOX = 4;

    public static final int TYPE_SEEKBAR = 6;
    /**
     * 日历的默认时间
     */
    @Expose
    @SerializedName("defaultDateV2")
    private String defaultDateV2;

    /**
     * 日历的最小选择日期
     */
    @Expose
    @SerializedName("minDateV2")
    private String minDateV2;

    /**
     * 年龄区间
     */
    @Expose
    @SerializedName("ageScopeList")
    private List<AgeScope> ageScopeList;

    /**
     * 复选框
     */
    @Expose
    @SerializedName("textCheckboxList")
    private List<TextCheckbox> textCheckboxList;

    /**
     * 阅读并同意
     */
    @Expose
    @SerializedName("readThenAgreeList")
    private List<TextCheckbox> readThenAgreeList;

    /**
     * 当前的国家
     */
    @Expose
    @SerializedName("currentCountry")
    private CurrentCountry currentCountry;

    /**
     * 国家列表
     */
    @Expose
    @SerializedName("countryList")
    private List<Country> countryList;

    /**
     * 家长验证方式
     */
    @Expose
    @SerializedName("guardianVerifyMethod")
    private int guardianVerifyMethod;

    /**
     * 孩子-家长绑定关系信息
     */
    @Expose
    @SerializedName("kidGuardianInfo")
    private KidGuardianInfo kidGuardianInfo;

    /**
     * 近期重大更新
     */
    @Expose
    @SerializedName("importantUpdate")
    private ImportantUpdate importantUpdate;


    public List<AgeScope> getAgeScopeList() {
        return ageScopeList;
    }

    public List<Country> getCountryList() {
        return countryList;
    }

    public CurrentCountry getCurrentCountry() {
        return currentCountry;
    }

    public String getDefaultDateV2() {
        return defaultDateV2;
    }

    /**
     * Primitive int, so it holds 0 whenever no value was set, unlike the boxed Integer fields in
     * the nested types, which can be null.
     */
    public int getGuardianVerifyMethod() {
        return guardianVerifyMethod;
    }

    public ImportantUpdate getImportantUpdate() {
        return importantUpdate;
    }

    public KidGuardianInfo getKidGuardianInfo() {
        return kidGuardianInfo;
    }

    public String getMinDateV2() {
        return minDateV2;
    }

    public List<TextCheckbox> getReadThenAgreeList() {
        return readThenAgreeList;
    }

    public List<TextCheckbox> getTextCheckboxList() {
        return textCheckboxList;
    }

    /**
     * Null-safe check across two levels. It returns true only when importantUpdate exists and its
     * id list has at least one element. A present update with a null or empty list counts as no
     * update, whatever its content text says.
     */
    public boolean hasImportantUpdate() {
        return importantUpdate != null && importantUpdate.getUpdateIdList() != null &&
                !importantUpdate.getUpdateIdList().isEmpty();
    }

    /**
     * The setters store the caller's reference as-is, so later changes to the passed list are seen
     * through this object. Only these three fields can be replaced after construction.
     */
    public void setAgeScopeList(List<AgeScope> ageScopeList) {
        this.ageScopeList = ageScopeList;
    }

    public void setCountryList(List<Country> countryList) {
        this.countryList = countryList;
    }

    public void setCurrentCountry(CurrentCountry currentCountry) {
        this.currentCountry = currentCountry;
    }

    @Override
    public String toString() {
        return "AgeAgreement{" +
                "defaultDateV2='" + defaultDateV2 + '\'' +
                ", minDateV2='" + minDateV2 + '\'' +
                ", ageScopeList=" + ageScopeList +
                ", textCheckboxList=" + textCheckboxList +
                ", readThenAgreeList=" + readThenAgreeList +
                ", currentCountry=" + currentCountry +
                ", countryList=" + countryList +
                ", guardianVerifyMethod=" + guardianVerifyMethod +
                ", kidGuardianInfo=" + kidGuardianInfo +
                ", importantUpdate=" + importantUpdate +
                '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: int, KidGuardianInfo, two
     * strings, three typed lists, CurrentCountry, country list, ImportantUpdate. Reordering either
     * side without the other shifts every following read.
     */
    protected AgeAgreement(Parcel in) {
        guardianVerifyMethod = in.readInt();
        kidGuardianInfo = in.readParcelable(KidGuardianInfo.class.getClassLoader());
        defaultDateV2 = in.readString();
        minDateV2 = in.readString();
        // A list written as null by writeTypedList comes back as null here, not as an empty list,
        // so getters can still return null after a round trip.
        ageScopeList = in.createTypedArrayList(AgeScope.CREATOR);
        textCheckboxList = in.createTypedArrayList(TextCheckbox.CREATOR);
        readThenAgreeList = in.createTypedArrayList(TextCheckbox.CREATOR);
        currentCountry = in.readParcelable(CurrentCountry.class.getClassLoader());
        countryList = in.createTypedArrayList(Country.CREATOR);
        importantUpdate = in.readParcelable(ImportantUpdate.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor above; add new fields at the
        // same position in both methods.
        dest.writeInt(guardianVerifyMethod);
        // writeParcelable records the nested object's class name and accepts null, which is why
        // the reader passes a class loader and can get null back.
        dest.writeParcelable(kidGuardianInfo, flags);
        dest.writeString(defaultDateV2);
        dest.writeString(minDateV2);
        dest.writeTypedList(ageScopeList);
        dest.writeTypedList(textCheckboxList);
        dest.writeTypedList(readThenAgreeList);
        dest.writeParcelable(currentCountry, flags);
        dest.writeTypedList(countryList);
        dest.writeParcelable(importantUpdate, flags);
    }

    /**
     * Android requires this static CREATOR field to rebuild AgeAgreement from a Parcel; it only
     * delegates to the protected constructor.
     */
    public static final Creator<AgeAgreement> CREATOR = new Creator<AgeAgreement>() {
        @Override
        public AgeAgreement createFromParcel(Parcel in) {
            return new AgeAgreement(in);
        }

        @Override
        public AgeAgreement[] newArray(int size) {
            return new AgeAgreement[size];
        }
    };

    /**
     * 年龄区间对象
     */
    public static class AgeScope implements Parcelable {
        /**
         * 年龄区间
         */
        @Expose
        @SerializedName("content")
        private String content;

        /**
         * 年龄区间id
         */
        @Expose
        @SerializedName("id")
        private Integer id;

        /**
         * id is a nullable Integer, so a presence byte precedes it: 0 means null and nothing more
         * is read, 1 means an int follows. For example, id 3 is encoded as byte 1 then int 3, and
         * a null id as a single byte 0.
         */
        protected AgeScope(Parcel in) {
            content = in.readString();
            if (in.readByte() == 0) {
                id = null;
            } else {
                id = in.readInt();
            }
        }

        public static final Creator<AgeScope> CREATOR = new Creator<AgeScope>() {
            @Override
            public AgeScope createFromParcel(Parcel in) {
                return new AgeScope(in);
            }

            @Override
            public AgeScope[] newArray(int size) {
                return new AgeScope[size];
            }
        };

        public String getContent() {
            return content;
        }

        public Integer getId() {
            return id;
        }

        @Override
        public String toString() {
            return "AgeScopeList{" +
                    "content='" + content + '\'' +
                    ", id=" + id +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(content);
            // Must mirror the constructor's presence-byte scheme exactly; writing the int without
            // the flag byte would desynchronise the reader.
            if (id == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(id);
            }
        }
    }

    /**
     * 多个或单个复选框对象
     */
    public static class TextCheckbox implements Parcelable {
        /**
         * 复选框内容展示
         */
        @SerializedName(value = "content")
        private String content;

        /**
         * 复选框标识
         */
        @SerializedName("id")
        public int id;

        /**
         * 是否需要选择
         */
        @SerializedName("needCheck")
        public int needCheck;

        /**
         * 嵌套复选框展示
         */
        @Expose
        @SerializedName("textCheckboxList")
        private List<TextCheckbox> textCheckboxList = new ArrayList<>();

        /**
         * 字段的层级
         */
        private int level;

        /**
         * 是否展示为复选框
         */
        public transient boolean isCheckBox = true;

        /**
         * 复选框目前的选中状态
         */
        public int state;

        /**
         * The field initialisers run before this body, so textCheckboxList's empty list is
         * replaced by the parcelled one. isCheckBox is never written, so every unparcelled node
         * comes back with isCheckBox true regardless of its earlier value.
         */
        protected TextCheckbox(Parcel in) {
            content = in.readString();
            id = in.readInt();
            needCheck = in.readInt();
            textCheckboxList = in.createTypedArrayList(TextCheckbox.CREATOR);
            // level is parcelled, so depths assigned by flattenItems survive a round trip without
            // flattening again.
            level = in.readInt();
            state = in.readInt();
        }

        /**
         * 递归展平数据
         *
         * @param items        选项集合
         * @param currentLevel 目前的等级，传入第一层的时候为0
         * @return 展平后的数据
         */
        public static List<TextCheckbox> flattenItems(List<TextCheckbox> items, int currentLevel) {
            // Walks the tree depth-first, adding each node before its children. For [A{B{C}}, D]
            // at level 0 it returns A0, B1, C2, D0. The nodes are the same objects, not copies,
            // and their level field is overwritten as a side effect. A null items list throws on
            // the loop, so callers must pass a list.
            List<TextCheckbox> result = new ArrayList<>();
            for (TextCheckbox item : items) {
                item.level = currentLevel; // 设置当前等级
                result.add(item); // 添加当前项

                // 如果该项有子项，递归处理子项，并将层级增加 1
                if (item.getTextCheckboxList() != null && !item.getTextCheckboxList().isEmpty()) {
                    // The null and empty check before recursing keeps leaves from making a call
                    // that would just return an empty list.
                    result.addAll(flattenItems(item.getTextCheckboxList(), currentLevel + 1)); // 递归添加子项
                }
            }
            return result;
        }

        /**
         * 递归修改isCheckBox
         *
         * @param itemList     选项集合
         * @param isCheckBoxed true 为展示多选框、false为展示单选框
         * @return 选项数据
         */
        public static List<TextCheckbox> updateCheckBoxVisibility(List<TextCheckbox> itemList, boolean isCheckBoxed) {
            // Null or empty input is returned unchanged. Otherwise every node at every depth gets
            // the same isCheckBox value, and the same list instance is returned for chaining.
            if (itemList != null && !itemList.isEmpty()) {
                for (TextCheckbox item : itemList) {
                    // 设置当前项的isCheckBox
                    item.isCheckBox = isCheckBoxed;

                    // 如果当前项有子项，递归处理子项
                    if (item.textCheckboxList != null) {
                        // Only a null child list stops the descent; an empty one simply runs the
                        // loop zero times.
                        updateCheckBoxVisibility(item.textCheckboxList, isCheckBoxed);
                    }
                }
            }
            return itemList;
        }

        /**
         * 递归更新复选框的选中状态
         *
         * @param itemList 选项集合
         * @param target   目前点击的选项
         * @param state    选中状态
         * @return 更新后的复选框列表
         */
        public static List<TextCheckbox> updateCheckedState(List<TextCheckbox> itemList, TextCheckbox target, int state) {
            // First sets target and all of its descendants to state, then recomputes parents from
            // the children's new states. Down then up is the required order, because a parent's
            // state is derived from its children. A null or empty itemList, or a null target,
            // leaves everything untouched. The same list instance is returned either way.
            if (itemList != null && !itemList.isEmpty() && target != null) {
                // 递归更新子项的选中状态
                target.setCheckedRecursive(state);

                // 递归向上更新父项的选中状态
                updateParentCheckedState(itemList, target);
            }
            return itemList;
        }

        /**
         * 递归更新父项的选中状态
         *
         * @param itemList  选项集合
         * @param childItem 子项
         */
        private static void updateParentCheckedState(List<TextCheckbox> itemList, TextCheckbox childItem) {
            // Scans itemList for the node whose own child list holds childItem. When found, it
            // recomputes that node's state and repeats the search for that node within the same
            // itemList, then stops scanning. Items that do not directly hold childItem are
            // descended into, so a match at any depth below itemList is reached.
            for (TextCheckbox parentItem : itemList) {

                // 如果当前 parentItem 的子集中包含 childItem，则更新父项的选中状态
                if (parentItem.textCheckboxList != null && parentItem.textCheckboxList.contains(childItem)) {
                    // Example: parent P with children X and Y. Clicking X with state 1 leaves X=1
                    // and Y=0, so areAllChildrenChecked returns 2 and P becomes 2. The next call
                    // then searches itemList for a node holding P.
                    parentItem.state = parentItem.areAllChildrenChecked();

                    // 递归向上更新父项的祖父项
                    updateParentCheckedState(itemList, parentItem);

                    // 找到了对应的父项，结束当前循环，避免继续遍历其他项
                    break;
                }

                // 如果当前 parentItem 存在子集，递归处理子集
                if (parentItem.textCheckboxList != null && !parentItem.textCheckboxList.isEmpty()) {
                    // There is no break after this descent, so the scan goes on to later siblings
                    // when the child was not under this item.
                    updateParentCheckedState(parentItem.textCheckboxList, childItem);
                }
            }
        }

        /**
         * 检查当前项的所有子项是否都已选中 如果当前项的所有子选项都是已选择则父选择框就需要展示为选择
         * 如果当前项的所有子选项都是未选择则父选择框需要展示为未选择
         * 如果当前项的子项中存在选择和未选择的则父选择框需要展示为不完全选中
         *
         * @return 0未选择 1完全选择、2不完全选中
         */
        public int areAllChildrenChecked() {
            // Returns 1 when no child is in state 0 or 2, 2 when some child is in state 1 or 2 but
            // not all are 1, and 0 otherwise. For example, [1,1] gives 1, [1,0] gives 2, [2,1]
            // gives 2 and [0,0] gives 0. States outside 0 to 2 change neither flag.
            boolean allChecked = true;  // 假设所有子项都是已选中
            boolean anyChecked = false; // 假设没有任何子项是选中的
            // A null child list throws here. An empty list never clears allChecked, so a childless
            // node reports 1.
            for (TextCheckbox checkbox : textCheckboxList) {
                if (checkbox.state == 1) {
                    // 有子项选中
                    anyChecked = true;
                } else if (checkbox.state == 0) {
                    // 有子项未选中
                    allChecked = false;
                } else if (checkbox.state == 2) {
                    // 有子项不完全选中
                    anyChecked = true;
                    // A partially selected child both counts as a selection and blocks full
                    // selection, which forces the result to 2.
                    allChecked = false;
                }
            }
            // 全部选中返回完全选择，否则按是否有选中项区分不完全选中和未选择
            if (allChecked) {
                return 1;
            } else {
                return anyChecked ? 2 : 0;
            }
        }

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public int getState() {
            return state;
        }

        public List<TextCheckbox> getTextCheckboxList() {
            return textCheckboxList;
        }

        /**
         * 递归更新子项的选中状态
         *
         * @param state 选中状态
         */
        public void setCheckedRecursive(int state) {
            // Assigns the same state to this node and, recursively, to every descendant. There is
            // no mixed result on the way down; partial state 2 only arises from the upward
            // recomputation.
            this.state = state;

            // 递归更新子项
            if (this.textCheckboxList != null) {
                for (TextCheckbox child : this.textCheckboxList) {
                    child.setCheckedRecursive(state);
                }
            }
        }

        @Override
        public String toString() {
            return "TextCheckboxList{" +
                    "state='" + state + '\'' +
                    "content='" + content + '\'' +
                    ", textCheckboxList=" + textCheckboxList +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is content, id, needCheck, child list, level, state, matching the Parcel
            // constructor. The child list is written through this same method recursively, so the
            // whole subtree travels in one call.
            dest.writeString(content);
            dest.writeInt(id);
            dest.writeInt(needCheck);
            dest.writeTypedList(textCheckboxList);
            dest.writeInt(level);
            dest.writeInt(state);
        }

        public static final Creator<TextCheckbox> CREATOR = new Creator<TextCheckbox>() {
            @Override
            public TextCheckbox createFromParcel(Parcel in) {
                return new TextCheckbox(in);
            }

            @Override
            public TextCheckbox[] newArray(int size) {
                return new TextCheckbox[size];
            }
        };
    }

    /**
     * 当前国家对象
     */
    public static class CurrentCountry implements Parcelable {
        /**
         * 账号类型
         */
        @Expose
        @SerializedName("type")
        private Integer type;

        /**
         * 国家代码
         */
        @Expose
        @SerializedName("countryCode")
        private String countryCode;

        /**
         * 国家展示名称
         */
        @Expose
        @SerializedName("countryName")
        private String countryName;

        /**
         * 是否展示年龄验证
         */
        @Expose
        @SerializedName("shouldDisplayAgeGate")
        private Integer shouldDisplayAgeGate;

        /**
         * 是否展示国家选择
         */
        @Expose
        @SerializedName("showSelectCountry")
        private Integer showSelectCountry;

        /**
         * 国家状态
         */
        @Expose
        @SerializedName("countryType")
        private Integer countryType;

        /**
         * Four nullable Integer fields each use a presence byte (0 for null, 1 then an int). The
         * two strings between them are read directly, because readString already handles null.
         */
        protected CurrentCountry(Parcel in) {
            if (in.readByte() == 0) {
                type = null;
            } else {
                type = in.readInt();
            }
            countryCode = in.readString();
            countryName = in.readString();
            if (in.readByte() == 0) {
                shouldDisplayAgeGate = null;
            } else {
                shouldDisplayAgeGate = in.readInt();
            }
            if (in.readByte() == 0) {
                showSelectCountry = null;
            } else {
                showSelectCountry = in.readInt();
            }
            if (in.readByte() == 0) {
                countryType = null;
            } else {
                countryType = in.readInt();
            }
        }

        public static final Creator<CurrentCountry> CREATOR = new Creator<CurrentCountry>() {
            @Override
            public CurrentCountry createFromParcel(Parcel in) {
                return new CurrentCountry(in);
            }

            @Override
            public CurrentCountry[] newArray(int size) {
                return new CurrentCountry[size];
            }
        };

        public String getCountryCode() {
            return countryCode;
        }

        public String getCountryName() {
            return countryName;
        }

        public Integer getCountryType() {
            return countryType;
        }

        public Integer getShouldDisplayAgeGate() {
            return shouldDisplayAgeGate;
        }

        public Integer getShowSelectCountry() {
            return showSelectCountry;
        }

        public Integer getType() {
            return type;
        }

        @Override
        public String toString() {
            return "CurrentCountry{" +
                    "type=" + type +
                    ", countryCode='" + countryCode + '\'' +
                    ", countryName='" + countryName + '\'' +
                    ", shouldDisplayAgeGate=" + shouldDisplayAgeGate +
                    ", showSelectCountry=" + showSelectCountry +
                    ", countryType=" + countryType +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order and flag bytes must match the constructor field for field: type, code,
            // name, shouldDisplayAgeGate, showSelectCountry, countryType.
            if (type == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(type);
            }
            dest.writeString(countryCode);
            dest.writeString(countryName);
            if (shouldDisplayAgeGate == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(shouldDisplayAgeGate);
            }
            if (showSelectCountry == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(showSelectCountry);
            }
            if (countryType == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(countryType);
            }
        }
    }

    /**
     * 国家对象
     */
    public static class Country implements Parcelable {
        /**
         * 国家代码
         */
        @SerializedName("countryCode")
        private String countryCode;

        /**
         * 国家名称
         */
        @SerializedName("countryName")
        private String countryName;

        /**
         * Allows building a country directly from a code and a name, for example for a locally
         * assembled list. No validation is done, and either value may be null.
         */
        public Country(String countryCode, String countryName) {
            this.countryCode = countryCode;
            this.countryName = countryName;
        }

        /**
         * Public, unlike the other Parcel constructors here. It reads the same two strings, in the
         * order writeToParcel writes them.
         */
        public Country(Parcel in) {
            countryCode = in.readString();
            countryName = in.readString();
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getCountryName() {
            return countryName;
        }

        @Override
        public String toString() {
            return "CountryList{" +
                    "countryCode='" + countryCode + '\'' +
                    ", countryName='" + countryName + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(countryCode);
            dest.writeString(countryName);
        }

        public static final Creator<Country> CREATOR = new Creator<Country>() {
            @Override
            public Country createFromParcel(Parcel in) {
                return new Country(in);
            }

            @Override
            public Country[] newArray(int size) {
                return new Country[size];
            }
        };
    }

    /**
     * Holds the guardian verification and appeal states as raw strings. The VerifyStatus and
     * AppealStatus enums below turn those strings into constants on demand.
     */
    public static class KidGuardianInfo implements Parcelable {
        @Expose
        @SerializedName("verifyStatus")
        private String verifyStatus;

        @Expose
        @SerializedName("appealState")
        private String appealState;

        @Expose
        @SerializedName("authenticityRemainingRetryCount")
        private Integer authenticityRemainingRetryCount;

        /**
         * The explicit no-arg constructor is needed because declaring the Parcel constructor
         * removes the default one.
         */
        public KidGuardianInfo() {
        }

        /**
         * Two strings, then a presence byte and an optional int for the retry count, in the same
         * order as writeToParcel at the end of this class.
         */
        protected KidGuardianInfo(Parcel in) {
            verifyStatus = in.readString();
            appealState = in.readString();
            if (in.readByte() == 0) {
                authenticityRemainingRetryCount = null;
            } else {
                authenticityRemainingRetryCount = in.readInt();
            }
        }

        public static final Parcelable.Creator<KidGuardianInfo> CREATOR = new Parcelable.Creator<KidGuardianInfo>() {
            @Override
            public KidGuardianInfo createFromParcel(Parcel source) {
                return new KidGuardianInfo(source);
            }

            @Override
            public KidGuardianInfo[] newArray(int size) {
                return new KidGuardianInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getAppealState() {
            return appealState;
        }

        public Integer getAuthenticityRemainingRetryCount() {
            return authenticityRemainingRetryCount;
        }

        public String getVerifyStatus() {
            return verifyStatus;
        }

        @Override
        public String toString() {
            return "KidGuardianInfo{" +
                    "verifyStatus='" + verifyStatus + '\'' +
                    ", appealState='" + appealState + '\'' +
                    ", authenticityRemainingRetryCount=" + authenticityRemainingRetryCount +
                    '}';
        }

        public static enum VerifyStatus {
            UNVERIFIED,

            MINOR_UNVERIFIED,

            PENDING,

            PASS,

            FAIL,

            AUTHENTICITY_UNVERIFIED,

            AUTHENTICITY_FAIL,

            ;

            /**
             * Case-sensitive exact match. Unlike valueOf, it returns null for null or unrecognised
             * text instead of throwing, so callers must handle a null result.
             */
            public static VerifyStatus fromString(String verifyStatus) {
                if (verifyStatus == null) {
                    return null;
                }
                switch (verifyStatus) {
                    case "PASS":
                        return PASS;
                    case "FAIL":
                        return FAIL;
                    case "PENDING":
                        return PENDING;
                    case "UNVERIFIED":
                        return UNVERIFIED;
                    case "MINOR_UNVERIFIED":
                        return MINOR_UNVERIFIED;
                    case "AUTHENTICITY_UNVERIFIED":
                        return AUTHENTICITY_UNVERIFIED;
                    case "AUTHENTICITY_FAIL":
                        return AUTHENTICITY_FAIL;
                    default:
                        return null;
                }
            }
        }

        public static enum AppealStatus {
            UNVERIFIED,

            PENDING,

            IN_PROGRESS,

            PASS,

            FAIL,

            ;

            /**
             * Same null-returning lookup as VerifyStatus.fromString; values such as
             * "MINOR_UNVERIFIED" that only exist there also map to null here.
             */
            public static AppealStatus fromString(String appealStatus) {
                if (appealStatus == null) {
                    return null;
                }
                switch (appealStatus) {
                    case "PASS":
                        return PASS;
                    case "FAIL":
                        return FAIL;
                    case "PENDING":
                        return PENDING;
                    case "UNVERIFIED":
                        return UNVERIFIED;
                    case "IN_PROGRESS":
                        return IN_PROGRESS;
                    default:
                        return null;
                }
            }
        }

        /**
         * Written after the enums but must still match the Parcel constructor's order:
         * verifyStatus, appealState, then the flagged retry count.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(verifyStatus);
            dest.writeString(appealState);
            if (authenticityRemainingRetryCount == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(authenticityRemainingRetryCount);
            }
        }
    }

    /**
     * 近期重大更新
     */
    public static class ImportantUpdate implements Parcelable {
        @Expose
        @SerializedName("content")
        private String content;

        @Expose
        @SerializedName("updateIdList")
        private List<Integer> updateIdList;

        /**
         * updateIdList is always a fresh non-null list after this constructor, because readList
         * fills the list passed to it. Objects built this way therefore never have a null id list;
         * only JSON-built ones can.
         */
        protected ImportantUpdate(Parcel in) {
            this.content = in.readString();
            this.updateIdList = new ArrayList<>();
            in.readList(this.updateIdList, Integer.class.getClassLoader());
        }

        public static final Creator<ImportantUpdate> CREATOR = new Creator<ImportantUpdate>() {
            @Override
            public ImportantUpdate createFromParcel(Parcel in) {
                return new ImportantUpdate(in);
            }

            @Override
            public ImportantUpdate[] newArray(int size) {
                return new ImportantUpdate[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getContent() {
            return content;
        }

        public List<Integer> getUpdateIdList() {
            return updateIdList;
        }

        @Override
        public String toString() {
            return "ImportantUpdate{" +
                    "content='" + content + '\'' +
                    ", updateIdList=" + updateIdList +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(content);
            // writeList stores each Integer with its type tag, which readList in the constructor
            // decodes using the Integer class loader.
            dest.writeList(updateIdList);
        }
    }
}

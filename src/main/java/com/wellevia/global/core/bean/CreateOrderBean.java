/*
 * Describes the server's reply to creating a payment order: the gateway and SDK order ids, a
 * sandbox flag, and an optional block saying whether the player's age must be collected before
 * paying. Gson fills it from JSON. Both it and the nested age block are Parcelable so they can be
 * handed between Android components, with the nested block written inside the outer parcel by
 * writeParcelable. Each read sequence must mirror its writeToParcel exactly, because a Parcel
 * holds values by position, not by name.
 */
package com.wellevia.global.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.wellevia.global.core.bean.user_privacy.AgeAgreement;

import java.util.List;

public class CreateOrderBean implements Parcelable {


    /**
     * 网关订单号
     */
    @SerializedName(value = "gatewayOrderId")
    @Expose
    private String gatewayOrderId;

    /**
     * sdk订单号
     */
    @SerializedName(value = "sdkOrderId")
    @Expose
    private String sdkOrderId;

    /**
     * 是否沙盒模式，0代表非沙盒模式，1代表沙盒模式
     */
    @SerializedName(value = "sandbox")
    @Expose
    private int sandbox;

    /**
     * 支付年龄收集信息
     */
    @SerializedName(value = "needCollectPayAge")
    @Expose
    private CollectPayAge needCollectPayAge;

    /**
     * Reads in write order: gateway id, SDK order id, sandbox, then the age block, which comes
     * back null if it was written as null.
     */
    protected CreateOrderBean(Parcel in) {
        this.gatewayOrderId = in.readString();
        this.sdkOrderId = in.readString();
        this.sandbox = in.readInt();
        this.needCollectPayAge = in.readParcelable(CollectPayAge.class.getClassLoader());
    }

    public static final Creator<CreateOrderBean> CREATOR = new Creator<CreateOrderBean>() {
        @Override
        public CreateOrderBean createFromParcel(Parcel in) {
            return new CreateOrderBean(in);
        }

        @Override
        public CreateOrderBean[] newArray(int size) {
            return new CreateOrderBean[size];
        }
    };

    public String getGatewayOrderId() {
        return gatewayOrderId;
    }

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public int getSandbox() {
        return sandbox;
    }

    /**
     * May be null when the response has no needCollectPayAge object or when a null block was
     * parcelled, so callers must check it before use.
     */
    public CollectPayAge getNeedCollectPayAge() {
        return needCollectPayAge;
    }

    public CreateOrderBean() {
    }

    /**
     * The only setter on this class; the other order fields are set solely by Gson or by the
     * Parcel constructor.
     */
    public void setGatewayOrderId(String gatewayOrderId) {
        this.gatewayOrderId = gatewayOrderId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here defines the parcel layout the protected constructor reads; a new field must
     * go at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gatewayOrderId);
        dest.writeString(sdkOrderId);
        dest.writeInt(sandbox);
        dest.writeParcelable(needCollectPayAge, flags);
    }

    /**
     * Static nested, so Gson and its own CREATOR can create it without an outer CreateOrderBean.
     * The parcel order differs from the declared field order: countryCode is written fifth, after
     * the two confirm texts, not second as declared.
     */
    public static class CollectPayAge implements Parcelable {

        /**
         * 是否需要收集用户年龄
         */
        @SerializedName(value = "needAge")
        @Expose
        private int needAge;

        /**
         * 国家(地址)码 (eg:"CN")
         */
        @SerializedName(value = "countryCode")
        @Expose
        private String countryCode;

        /**
         * 收集类型
         */
        @SerializedName(value = "ageType")
        @Expose
        private int ageType;

        /**
         * 弹框标题
         */
        @SerializedName(value = "confirmAgeTitle")
        @Expose
        private String confirmAgeTitle;

        /**
         * 年龄确认文案
         */
        @SerializedName(value = "confirmAgeContent")
        @Expose
        private String confirmAgeContent;

        /**
         * 年龄选择范围
         */
        @SerializedName(value = "ageScopeList")
        @Expose
        private List<AgeAgreement.AgeScope> ageScopeList;

        /**
         * 年龄真实性标题
         */
        @SerializedName(value = "activateAgeAuthenticityTitle")
        @Expose
        private String activateAgeAuthenticityTitle;

        /**
         * 年龄真实性文案
         */
        @SerializedName(value = "activateAgeAuthenticityContent")
        @Expose
        private String activateAgeAuthenticityContent;

        /**
         * 未成年支付协议
         */
        @SerializedName(value = "payPolicyContent")
        @Expose
        private String payPolicyContent;

        /**
         * 确认年龄剩余次数，为空则无限制
         */
        @SerializedName(value = "remainingRetryCount")
        @Expose
        private Integer remainingRetryCount;

        /**
         * Mirrors writeToParcel: two ints, two confirm texts, the country code, the typed list,
         * three strings, then a flag byte. A 0 byte means the count was null and no int follows.
         * Any other byte means an int follows; for example, bytes 1 then 2 restore a count of 2.
         */
        protected CollectPayAge(Parcel in) {
            needAge = in.readInt();
            ageType = in.readInt();
            confirmAgeTitle = in.readString();
            confirmAgeContent = in.readString();
            countryCode = in.readString();
            // Rebuilds each element with AgeScope's CREATOR; a list written as null comes back as
            // null.
            ageScopeList = in.createTypedArrayList(AgeAgreement.AgeScope.CREATOR);
            activateAgeAuthenticityTitle = in.readString();
            activateAgeAuthenticityContent = in.readString();
            payPolicyContent = in.readString();
            if (in.readByte() == 0) {
                remainingRetryCount = null;
            } else {
                remainingRetryCount = in.readInt();
            }
        }

        public static final Creator<CollectPayAge> CREATOR = new Creator<CollectPayAge>() {
            @Override
            public CollectPayAge createFromParcel(Parcel in) {
                return new CollectPayAge(in);
            }

            @Override
            public CollectPayAge[] newArray(int size) {
                return new CollectPayAge[size];
            }
        };

        public CollectPayAge() {
        }

        /**
         * 获取确认年龄剩余次数,为null为无限制。
         * <p>当前是否可以进行确认
         *
         * @return true可以进行确认，false不能进行确认
         */
        public boolean canRetryAgeAuthenticity() {
            // Null means no limit and always allows a retry. Otherwise a retry is allowed only
            // while the count is above zero: 2 gives true, while 0 or -1 gives false.
            return remainingRetryCount == null || remainingRetryCount > 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(needAge);
            dest.writeInt(ageType);
            dest.writeString(confirmAgeTitle);
            dest.writeString(confirmAgeContent);
            dest.writeString(countryCode);
            // Written with writeTypedList so the reader can use createTypedArrayList with
            // AgeScope.CREATOR; each element's own writeToParcel decides its layout.
            dest.writeTypedList(ageScopeList);
            dest.writeString(activateAgeAuthenticityTitle);
            dest.writeString(activateAgeAuthenticityContent);
            dest.writeString(payPolicyContent);
            // A null Integer cannot be written as an int, so a presence byte comes first; the
            // constructor reads this byte before deciding whether to read the int.
            if (remainingRetryCount == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(remainingRetryCount);
            }
        }

        @Override
        public String toString() {
            return "CollectPayAge{" +
                    "needAge=" + needAge +
                    ", ageType=" + ageType +
                    ", confirmAgeTitle=" + confirmAgeTitle +
                    ", confirmAgeContent=" + confirmAgeContent +
                    ", countryCode=" + countryCode +
                    ", ageScopeList=" + ageScopeList +
                    ", activateAgeAuthenticityTitle=" + activateAgeAuthenticityTitle +
                    ", activateAgeAuthenticityContent=" + activateAgeAuthenticityContent +
                    ", payPolicyContent=" + payPolicyContent +
                    ", remainingRetryCount=" + remainingRetryCount +
                    '}';
        }

        public String getActivateAgeAuthenticityContent() {
            return activateAgeAuthenticityContent;
        }

        public String getActivateAgeAuthenticityTitle() {
            return activateAgeAuthenticityTitle;
        }

        public List<AgeAgreement.AgeScope> getAgeScopeList() {
            return ageScopeList;
        }

        public int getAgeType() {
            return ageType;
        }

        public String getConfirmAgeContent() {
            return confirmAgeContent;
        }

        public String getConfirmAgeTitle() {
            return confirmAgeTitle;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public int getNeedAge() {
            return needAge;
        }

        public String getPayPolicyContent() {
            return payPolicyContent;
        }

        /**
         * Returns the raw count, which may be null; canRetryAgeAuthenticity applies the
         * null-means-unlimited rule.
         */
        public Integer getRemainingRetryCount() {
            return remainingRetryCount;
        }

        /**
         * Setters exist for the texts, type, country and ranges, but not for needAge or
         * remainingRetryCount, which only Gson or a Parcel sets.
         */
        public void setAgeScopeList(List<AgeAgreement.AgeScope> ageScopeList) {
            this.ageScopeList = ageScopeList;
        }

        public void setAgeType(int ageType) {
            this.ageType = ageType;
        }

        public void setConfirmAgeContent(String confirmAgeContent) {
            this.confirmAgeContent = confirmAgeContent;
        }

        public void setConfirmAgeTitle(String confirmAgeTitle) {
            this.confirmAgeTitle = confirmAgeTitle;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setPayPolicyContent(String payPolicyContent) {
            this.payPolicyContent = payPolicyContent;
        }
    }
}

/*
 * Carries one permission request from PermissionUtil2 to the single and special permission
 * activities: whether a settings shortcut may be offered, the tip texts, a display name, the
 * manifest permission string and the result callback. It is Parcelable so those activities can put
 * it in their saved state. Only the flag, tips, name and manifest string go into the Parcel, so a
 * copy restored from saved state has a null callback.
 */
package com.wellevia.global.core.moudle.permission;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RequiresApi;

import java.util.Arrays;

class SinglePermissionBean implements Parcelable {
    private boolean isShowSetting;
    /**
     * The activities read this by index: 0 for the first prompt, 1 for the retry notice and 2 for
     * the permanently-denied notice. It needs three entries once either later notice can appear.
     */
    private String[] tips;
    private String permissionName;
    private String permissionManifest;
    private PermissionUtil2.SinglePermissionCallback callback;

    public SinglePermissionBean(boolean isShowSetting, String[] tips,
                                String permissionName, String permissionManifest, PermissionUtil2.SinglePermissionCallback callback) {
        this.isShowSetting = isShowSetting;
        this.tips = tips;
        this.permissionName = permissionName;
        this.permissionManifest = permissionManifest;
        this.callback = callback;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: the flag byte, the string
     * array, the name, then the manifest string. The callback is never read, so it stays null.
     */
    protected SinglePermissionBean(Parcel in) {
        // Any nonzero byte counts as true; writeToParcel writes only 1 or 0.
        isShowSetting = in.readByte() != 0;
        tips = in.createStringArray();
        permissionName = in.readString();
        permissionManifest = in.readString();
    }

    public PermissionUtil2.SinglePermissionCallback getCallback() {
        return callback;
    }

    public String getPermissionManifest() {
        return permissionManifest;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public String[] getTips() {
        return tips;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SinglePermissionBean> CREATOR = new Creator<SinglePermissionBean>() {
        @Override
        public SinglePermissionBean createFromParcel(Parcel in) {
            return new SinglePermissionBean(in);
        }

        @Override
        public SinglePermissionBean[] newArray(int size) {
            return new SinglePermissionBean[size];
        }
    };

    public boolean isShowSetting() {
        return isShowSetting;
    }

    @Override
    public String toString() {
        return "SinglePermissionBean{" +
                "isShowSetting=" + isShowSetting +
                ", tips=" + Arrays.toString(tips) +
                ", permissionName='" + permissionName + '\'' +
                ", permissionManifest='" + permissionManifest + '\'' +
                ", callback=" + callback +
                '}';
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor. Changing one without the other misreads
        // every field after the change.
        dest.writeByte((byte) (isShowSetting ? 1 : 0));
        dest.writeStringArray(tips);
        dest.writeString(permissionName);
        dest.writeString(permissionManifest);
    }
}

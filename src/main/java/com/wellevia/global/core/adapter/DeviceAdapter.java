/*
 * Shows the devices for multi-device management and picks an icon from each DeviceBean's OS type.
 * The current device is drawn differently from the others. Only rows for other devices get a
 * last-login line, a divider and a delete action; tapping that action passes the row's current
 * position to DeviceOperateListener. removeDevice drops an entry and redraws the whole list, while
 * setDevices swaps the list without redrawing.
 */
package com.wellevia.global.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.DateUtil;
import com.wellevia.global.core.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 多设备管理数据适配器
 */
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {


    private static String TAG = "----DeviceAdapter---";
    private Context context;
    private List<DeviceBean> devices;
    private DeviceOperateListener listener;

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller must notify.
     * Unlike the constructor, this does not replace null with an empty list.
     */
    public void setDevices(List<DeviceBean> devices) {
        this.devices = devices;
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "global_item_device"),
                parent, false);
        return new DeviceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, final int position) {
        DeviceBean deviceBean = devices.get(position);
        holder.nameText.setText(deviceBean.getDeviceName());
        // OS type 2 maps to the android icon, 3 or 5 to the ios icon, 4 to the pc icon, and any
        // other value to the unknown icon.
        if (deviceBean.getOsType() == 2) {
            holder.typeIcon.setImageResource(ResourceHelper.getDrawableId(context, "global_common_device_android"));
        } else if (deviceBean.getOsType() == 3 || deviceBean.getOsType() == 5) {
            holder.typeIcon.setImageResource(ResourceHelper.getDrawableId(context, "global_common_device_ios"));
        } else if (deviceBean.getOsType() == 4) {
            holder.typeIcon.setImageResource(ResourceHelper.getDrawableId(context, "global_common_device_pc"));
        } else {
            holder.typeIcon.setImageResource(ResourceHelper.getDrawableId(context, "global_common_device_unknown"));
        }
        // Holders are recycled, so each branch resets every view it touches. The current-device
        // branch clears the click listener so a reused holder does not keep a delete action from
        // an earlier row.
        if (deviceBean.getIsSelf() == 1) {
            holder.lastLoginText.setVisibility(View.GONE);
            holder.operateText.setText(ResourceHelper.getString(context, "global_lib_current_device"));
            holder.operateText.setOnClickListener(null);
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.nameText.setText(deviceBean.getDeviceName());
            holder.lastLoginText.setVisibility(View.VISIBLE);
            String lastLoginTimeText = ResourceHelper.getString(context, "global_lib_last_login");
            // The label is followed by a space and the time formatted as "MM-dd", for example
            // "<label> 03-15".
            lastLoginTimeText += " " + DateUtil.formatTimeSeconds(deviceBean.getLastLoginTime(), "MM-dd");
            holder.lastLoginText.setText(lastLoginTimeText);
            holder.operateText.setText(ResourceHelper.getString(context, "global_lib_guest_delete_ensure"));
            holder.operateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time, so the value stays correct after earlier
                    // rows were removed.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onClick(v, holder.getAdapterPosition());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Non-null after construction, because the constructor substitutes an empty list.
        return devices.size();
    }

    /**
     * Removes by index and then redraws all rows. index must be between 0 and size-1, or
     * List.remove throws IndexOutOfBoundsException.
     */
    public void removeDevice(int index) {
        devices.remove(index);
        notifyDataSetChanged();
    }

    /**
     * A null devices list becomes an empty ArrayList, so getItemCount works before any setDevices
     * call.
     */
    public DeviceAdapter(Context context, List<DeviceBean> devices, DeviceOperateListener listener) {
        this.context = context;
        if (devices == null) {
            this.devices = new ArrayList<>();
        } else {
            this.devices = devices;
        }
        this.listener = listener;
    }


    /**
     * Inner class so view ids can be resolved by name through the adapter's context.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView typeIcon;
        TextView lastLoginText;
        TextView operateText;
        View dividerView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(ResourceHelper.getViewId(context, "tv_item_device_name"));
            typeIcon = itemView.findViewById(ResourceHelper.getViewId(context, "img_item_device_type"));
            lastLoginText = itemView.findViewById(ResourceHelper.getViewId(context, "tv_item_device_lastLogin"));
            operateText = itemView.findViewById(ResourceHelper.getViewId(context, "tv_item_device_operate"));
            dividerView = itemView.findViewById(ResourceHelper.getViewId(context, "view_item_device_divider"));
        }
    }

    /**
     * 多设备管理操作方法回调接口
     */
    public interface DeviceOperateListener {
        /**
         * Receives the tapped operate view and the row's current adapter position.
         */
        void onClick(View view, int position);
    }
}

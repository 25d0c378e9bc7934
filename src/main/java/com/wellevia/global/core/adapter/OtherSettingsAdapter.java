/*
 * Shows settings rows, each with an icon and text. Rows of type TYPE_SWITCH also show a Switch and
 * separate on and off indicator views. All switch rows share a single switchOn flag set through
 * setSwitchOn, not per-row state. Toggles go to OnCheckChangedListener, and row taps go to
 * OnSettingClickListener together with the row position.
 */
package com.wellevia.global.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevia.global.base.commom.ResourceHelper;

import java.util.List;

/**
 * 设置列表数据适配器
 */
public class OtherSettingsAdapter extends RecyclerView.Adapter<OtherSettingsAdapter.SettingViewHolder> {
    public static final String TAG = "OtherSettingsAdapter";

    public static final int TYPE_PLAIN = 0;//普通条目，icon + name
    public static final int TYPE_SWITCH = 1;//条目带开关

    private Context context;
    private List<SettingData> settings;
    private OnSettingClickListener clickListener;
    private OnCheckChangedListener checkChangedListener;
    /**
     * One flag for every TYPE_SWITCH row. setSwitchOn does not notify, so a new value appears only
     * when rows are rebound.
     */
    private boolean switchOn;

    public OtherSettingsAdapter(Context context, List<SettingData> settings) {
        this.context = context;
        this.settings = settings;

    }

    public void setClickListener(OnSettingClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCheckChangedListener(OnCheckChangedListener checkChangedListener) {
        this.checkChangedListener = checkChangedListener;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    @NonNull
    @Override
    public SettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "global_item_setting"),
                parent, false);
        return new SettingViewHolder(itemView, context);
    }

    @Override
    public void onBindViewHolder(@NonNull final SettingViewHolder holder, final int position) {
        holder.typeIcon.setImageResource(settings.get(position).typeImgId);
        holder.typeText.setText(settings.get(position).typeText);

        // Any itemType other than TYPE_SWITCH, including unknown values, hides all three switch
        // views with GONE.
        if (settings.get(position).itemType != TYPE_SWITCH) {
            holder.switchOnView.setVisibility(View.GONE);
            holder.switchOffView.setVisibility(View.GONE);
            holder.switchView.setVisibility(View.GONE);
        } else {
            // Exactly one of the on and off views is visible; the other uses INVISIBLE so it keeps
            // its space.
            holder.switchOnView.setVisibility(switchOn ? View.VISIBLE : View.INVISIBLE);
            holder.switchOffView.setVisibility(!switchOn ? View.VISIBLE : View.INVISIBLE);
            holder.switchView.setVisibility(View.VISIBLE);
            // The checked state comes from switchOn on every bind, and is set before this
            // binding's listener is attached.
            holder.switchView.setOnCheckedChangeListener(null);
            holder.switchView.setChecked(switchOn);
            // A toggle updates the indicators at once and reports to the listener, but it does not
            // change switchOn. The caller keeps the state across rebinds by calling setSwitchOn.
            holder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (checkChangedListener != null) {
                        checkChangedListener.onCheckedChanged(buttonView, isChecked);
                    }
                    holder.switchOnView.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                    holder.switchOffView.setVisibility(!isChecked ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }

        // Every row, switch or not, reports taps with its position at click time; a null listener
        // ignores the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    clickListener.onClickItem(v, holder.getAdapterPosition());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so the adapter can be built before data exists.
        return settings == null ? 0 : settings.size();
    }


    /**
     * Static, so the context comes in through the constructor for view id lookup.
     */
    static class SettingViewHolder extends RecyclerView.ViewHolder {
        ImageView typeIcon;
        TextView typeText;

        Switch switchView;
        View switchOnView;
        View switchOffView;
        View rowView;

        public SettingViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            typeIcon = itemView.findViewById(ResourceHelper.getViewId(context, "global_setting_type_img"));
            typeText = itemView.findViewById(ResourceHelper.getViewId(context, "global_setting_type_text"));

            switchView = itemView.findViewById(ResourceHelper.getViewId(context, "global_settings_fun_switch"));
            switchOnView = itemView.findViewById(ResourceHelper.getViewId(context, "global_switch_on"));
            switchOffView = itemView.findViewById(ResourceHelper.getViewId(context, "global_switch_off"));
        }
    }

    /**
     * typeText and itemType are package-private, so only code in this package can read them
     * directly.
     */
    public static class SettingData {
        public int typeImgId;
        String typeText;
        int itemType; //0 icon + text， 1 icon + text + switch(visible, gone, open, close)

        /**
         * Defaults itemType to TYPE_PLAIN, so rows built this way never show a switch.
         */
        public SettingData(int typeImgID, String typeText) {
            this(typeImgID, typeText, TYPE_PLAIN);
        }

        public SettingData(int typeImgID, String typeText, int itemType) {
            this.typeImgId = typeImgID;
            this.typeText = typeText;
            this.itemType = itemType;
        }

        @Override
        public String toString() {
            return "SettingData{" +
                    "typeImgID=" + typeImgId +
                    ", typeText='" + typeText + '\'' +
                    ", itemType=" + itemType +
                    '}';
        }
    }

    public interface OnSettingClickListener {
        void onClickItem(View view, int position);
    }

    public interface OnCheckChangedListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }

}

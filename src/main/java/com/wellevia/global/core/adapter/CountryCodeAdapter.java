/*
 * Lists phone area codes, each row showing an area name and its country code from
 * CountryCodeBean.CountryCode entries. A click reports the row's current adapter position to
 * CountryCodeClickListener, and the caller looks up the entry in the same list it passed in.
 */
package com.wellevia.global.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.core.bean.CountryCodeBean;

import java.util.List;

/**
 * 用来做手机区号显示的列表数据适配器
 */
public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.CountryCodeViewHolder> {

    private Context context;
    private List<CountryCodeBean.CountryCode> countryCodes;
    private CountryCodeClickListener clickListener;

    /**
     * The click handler calls this listener without a null check, so it must be set before rows
     * can be tapped.
     */
    public void setClickListener(CountryCodeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public CountryCodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "global_item_country_code"),
                parent, false);
        return new CountryCodeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CountryCodeViewHolder holder, int position) {
        holder.nameText.setText(countryCodes.get(position).getAreaName());
        holder.codeText.setText(countryCodes.get(position).getCountryCode());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time. It is RecyclerView.NO_POSITION (-1) if the
                // holder is no longer tied to an item, and the tap is then ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                clickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // countryCodes must be non-null, because no empty-list fallback exists here.
        return countryCodes.size();
    }


    /**
     * The list is kept by reference, so the positions reported on click index straight into the
     * caller's list.
     */
    public CountryCodeAdapter(Context context, List<CountryCodeBean.CountryCode> countryCodes) {
        this.context = context;
        this.countryCodes = countryCodes;
    }


    /**
     * Inner class so it can use the adapter's context to resolve view ids by name.
     */
    class CountryCodeViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView codeText;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(ResourceHelper.getViewId(context, "global_tv_country_name"));
            codeText = itemView.findViewById(ResourceHelper.getViewId(context, "global_tv_country_code"));
        }
    }

    public interface CountryCodeClickListener {
        void onItemClick(int position);
    }
}

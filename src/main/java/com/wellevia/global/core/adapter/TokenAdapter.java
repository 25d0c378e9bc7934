/*
 * Shows saved accounts in a quick-login list. Each row has a display name, the last-login date, an
 * icon for the account type and a delete button. The first row gets a "common" marker and the last
 * row hides its divider, but only while showMarkers is true. After any delete tap the flag is
 * false for all later binds. Row taps and delete taps are passed on with the row's current adapter
 * position, and the caller owns the account list and any removal from it.
 */
package com.wellevia.global.core.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.DateUtil;
import com.wellevia.global.core.db.AccountInfo;
import com.wellevia.global.core.utils.ConvertUtil;

import java.util.List;
import java.util.Locale;

public class TokenAdapter extends RecyclerView.Adapter<TokenAdapter.TokenViewHolder> {

    public static final String TAG = "---TokenAdapter---";
    /**
     * Nothing in this class sets it back to true once a delete tap clears it.
     */
    private boolean showMarkers = true;
    private Context context;
    private List<AccountInfo> accounts;
    /**
     * Looked up once in the constructor. 0 means the lookup found nothing, and then the layout's
     * own image is left in place.
     */
    private int deleteIconRes = 0;
    private TokenClickListener clickListener;

    public TokenAdapter(Context context, List<AccountInfo> accounts) {
        this.context = context;
        this.accounts = accounts;
        this.deleteIconRes = ResourceHelper.getDrawableId(context, "global_lib_login_delete_img");
    }

    public void setTokenClickListener(TokenClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public TokenViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TokenViewHolder(LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "global_item_token"), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TokenViewHolder holder, int position) {

        // 如果是第一个item则显示常用图标
        if (showMarkers && position == 0) {
            holder.commonIcon.setVisibility(View.VISIBLE);
            int commonIconRes = ResourceHelper.getDrawableId(context, "global_lib_login_default_img");
            // A resource id of 0 means the drawable name was not found, so the layout's image is
            // kept.
            if (commonIconRes != 0) {
                holder.commonIcon.setImageResource(commonIconRes);
            }
        } else {
            holder.commonIcon.setVisibility(View.GONE);
        }
        // 最后一个item则隐藏分隔线
        if (showMarkers && position == getItemCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Type 0 is shown as the localized guest label followed by the uid. Other types show the
        // name, or the uid when the name is null or empty.
        if (accounts.get(position).getType() == 0) {
            holder.nameView.setText(String.format(Locale.getDefault(), "%s %s", ResourceHelper.getString(context, "global_lib_guest"), accounts.get(position).getUid()));
        } else {
            String name = TextUtils.isEmpty(accounts.get(position).getName()) ? accounts.get(position).getUid() : accounts.get(position).getName();
            holder.nameView.setText(name);
        }
        // The localized label is followed by the date in MM-dd form, so the year is not shown.
        String lastTimeString = String.format(Locale.getDefault(), "%s %s", ResourceHelper.getString(context, "global_lib_last_login"), DateUtil.formatTimeSeconds(accounts.get(position).getLastLoginTime(), "MM-dd"));
        holder.timeView.setText(lastTimeString);
        // 图标
        if (!TextUtils.isEmpty(ConvertUtil.getTypeDrawableName(accounts.get(position).getType()))) {
            holder.typeIcon.setImageResource(ResourceHelper.getDrawableId(context, ConvertUtil.getTypeDrawableName(accounts.get(position).getType())));
        }

        if (deleteIconRes != 0) {
            holder.deleteIcon.setImageResource(deleteIconRes);
        }
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it reflects moves since this row was
                // bound. The flag is cleared after the callback and only affects rows bound later.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                clickListener.onDeleteClick(holder.getAdapterPosition());
                // 点了删除后不再显示常用图标，也不再隐藏末项分隔线
                showMarkers = false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                clickListener.onItemClick(holder.getAdapterPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    class TokenViewHolder extends RecyclerView.ViewHolder {
        ImageView typeIcon;
        TextView nameView;
        TextView timeView;
        ImageView commonIcon;
        ImageView deleteIcon;
        View divider;


        public TokenViewHolder(View view) {
            super(view);
            typeIcon = view.findViewById(ResourceHelper.getViewId(context, "img_item_token_type"));
            nameView = view.findViewById(ResourceHelper.getViewId(context, "tv_item_token_name"));
            timeView = view.findViewById(ResourceHelper.getViewId(context, "tv_item_token_time"));
            commonIcon = view.findViewById(ResourceHelper.getViewId(context, "img_item_token_common"));
            deleteIcon = view.findViewById(ResourceHelper.getViewId(context, "img_item_token_delete"));
            divider = view.findViewById(ResourceHelper.getViewId(context, "global_token_divider"));
        }
    }

    /**
     * Both callbacks receive RecyclerView adapter positions, not account ids.
     */
    public interface TokenClickListener {
        void onDeleteClick(int index);

        void onItemClick(int index);
    }
}

/*
 * Shows one button per login type code; the button's left icon and label are resolved by name
 * through ConvertUtil and ResourceHelper. A tap reports only the position, and the caller maps it
 * back to the loginTypes list it supplied.
 */
package com.wellevia.global.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.ResourceUtils;
import com.wellevia.global.core.utils.ConvertUtil;

import java.util.List;

/**
 * 显示登录方式的列表数据适配器
 */
public class LoginTypeAdapter extends RecyclerView.Adapter<LoginTypeAdapter.LoginTypeViewHolder> {

    private Context context;
    private List<Integer> loginTypes;
    private LoginTypeClickListener listener;

    public void setListener(LoginTypeClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public LoginTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "global_item_login_type"),
                parent, false);
        return new LoginTypeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull LoginTypeViewHolder holder, final int position) {
        // Only the left drawable is set, at its intrinsic bounds. Passing null for the other three
        // sides also clears any drawables left from a recycled binding.
        holder.loginTypeButton.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(context,
                ResourceHelper.getDrawableId(context, ConvertUtil.getTypeDrawableName(loginTypes.get(position)))),
                null,
                null,
                null);
        holder.loginTypeButton.setText(ResourceHelper.getString(context, ConvertUtil.getBindTypeTextName(loginTypes.get(position))));
        holder.loginTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getBindingAdapterPosition gives the position within this adapter even when it is
                // nested inside a ConcatAdapter. The listener is called without a null check, so
                // setListener must come first.
                listener.onItemClick(holder.getBindingAdapterPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        // loginTypes must be non-null, since the count reads it directly.
        return loginTypes.size();
    }

    /**
     * Keeps the list by reference; reported positions index into this same list.
     */
    public LoginTypeAdapter(Context context, List<Integer> loginTypes) {
        this.context = context;
        this.loginTypes = loginTypes;
    }

    class LoginTypeViewHolder extends RecyclerView.ViewHolder {
        Button loginTypeButton;

        public LoginTypeViewHolder(View itemView) {
            super(itemView);
            loginTypeButton = itemView.findViewById(ResourceHelper.getViewId(context, "global_other_login_item"));
        }
    }

    public interface LoginTypeClickListener {
        void onItemClick(int position);
    }
}

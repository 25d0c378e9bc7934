/*
 * Shows user-center function items, each with an icon and text from a
 * FragmentUserCenter.FunctionBean. A click reports the item's function image id instead of its
 * position, so that id serves as the item's key for the listener. updateFunctions replaces the
 * contents of the held list in place and redraws every row.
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
import com.wellevia.global.core.ui.FragmentUserCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心功能项列表数据适配器
 */
public class CenterFunctionAdapter extends RecyclerView.Adapter<CenterFunctionAdapter.FunctionViewHolder> {

    private Context context;
    private List<FragmentUserCenter.FunctionBean> functions;
    private ItemClickListener onItemClickListener;

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Clears and refills the list object passed to the constructor, so the caller's list changes
     * too. functionBeans is copied before clearing, so passing that same list keeps its items.
     */
    public void updateFunctions(List<FragmentUserCenter.FunctionBean> functionBeans) {
        List<FragmentUserCenter.FunctionBean> newFunctions = new ArrayList<>(functionBeans);
        if (this.functions != null) {
            this.functions.clear();
        }
        this.functions.addAll(newFunctions);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FunctionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "global_item_user_center"),
                parent, false);
        return new FunctionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FunctionViewHolder holder, int position) {
        // The image resource id doubles as the value reported on click.
        holder.functionIcon.setImageResource(functions.get(position).getFunctionImage());
        holder.functionText.setText(functions.get(position).getFuncText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position when the row is tapped, so an item that has moved reports its
                // current entry.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                onItemClickListener.onItemClick(functions.get(adapterPosition).getFunctionImage());
            }
        });
    }

    @Override
    public int getItemCount() {
        // functions has no null check here, so the constructor must receive a non-null list.
        return functions.size();
    }

    /**
     * Keeps the given list by reference; updateFunctions later changes this same object.
     */
    public CenterFunctionAdapter(Context context, List<FragmentUserCenter.FunctionBean> functionBeans) {
        this.context = context;
        functions = functionBeans;
    }

    class FunctionViewHolder extends RecyclerView.ViewHolder {
        ImageView functionIcon;
        TextView functionText;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            functionIcon = itemView.findViewById(ResourceHelper.getViewId(context, "img_item_user_center_function"));
            functionText = itemView.findViewById(ResourceHelper.getViewId(context, "tv_item_user_center_function"));
        }
    }

    public interface ItemClickListener {
        void onItemClick(int functionImageId);
    }
}

/*
 * Builds and displays the rows of an account-binding list. buildBindList turns type codes into
 * BindData rows, keeping only types that have both a drawable name and a text name. applyBindState
 * then marks each row bound or unbound from the session user's third-party users and sets whether
 * the row may be unbound. The adapter draws a state icon for each row and forwards clicks to a
 * BindItemClickListener, except for rows that are bound and may not be unbound. The session user
 * is read from SdkSessionManager on each call, so rows reflect whoever is current at that moment.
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
import com.wellevia.global.base.utils.ResourceUtils;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.internal.account.bind.facade.BindFacade;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.utils.ConvertUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BindListAdapter extends RecyclerView.Adapter<BindListAdapter.BindViewHolder> {
    private static final String TAG = "---BindListAdapter---";

    private BindItemClickListener bindListener;

    private List<BindData> bindDatas;

    private Context context;

    /**
     * Returns an empty list when no user is in session, but null when bindTypes is null, so
     * callers must handle both. Types 18 and 0 are always dropped, and type 13 is kept only for
     * user type "0". Every other type survives only if ConvertUtil yields non-empty drawable and
     * text names for it. Input order is preserved.
     */
    public static List<BindData> buildBindList(Context context, List<Integer> bindTypes) {
        UserInfo currentUserInfo = SdkSessionManager.getInstance().getUserInfo();
        if (currentUserInfo == null) {
            return new ArrayList<>();
        }
        List<UserInfo.ThirdUser> boundThirdTypes = currentUserInfo.getThirdUsers();
        if (bindTypes != null) {
            List<BindData> bindData = new ArrayList<BindData>();
            // Each element is unboxed to int, so bindTypes must not contain null elements.
            for (int type : bindTypes) {
                if (type == 18) {
                    continue;
                }
                BindData data = null;
                if (!TextUtils.isEmpty(ConvertUtil.getTypeDrawableName(type))
                        && !TextUtils.isEmpty(ConvertUtil.getBindTypeTextName(type))
                        && type != 0) {
                    //类型13仅在用户类型为0时显示
                    if (type == 13) {
                        if (String.valueOf(0).equals(currentUserInfo.getType())) {
                            data = new BindData();
                            data.typeDrawableId = ResourceHelper.getDrawableId(context, ConvertUtil.getTypeDrawableName(type));
                            data.typeText = ResourceHelper.getString(context, ConvertUtil.getBindTypeTextName(type));
                            data.bindType = type;
                        }
                    } else {
                        data = new BindData();
                        data.typeDrawableId = ResourceHelper.getDrawableId(context, ConvertUtil.getTypeDrawableName(type));
                        data.typeText = ResourceHelper.getString(context, ConvertUtil.getBindTypeTextName(type));
                        data.bindType = type;
                    }
                }
                // data stays null for every skipped type, so only rows that were built get added.
                if (data != null) {
                    bindData.add(data);
                }
            }
            // applyBindState works on this list in place and may remove rows before it is
            // returned.
            bindData = applyBindState(boundThirdTypes, bindData);
            return bindData;
        }
        return null;
    }

    /**
     * Sets isBind on every row whose bindType equals codeType and never clears other rows. It
     * changes the list in place and returns the same list; a null list gives null.
     */
    public static List<BindData> markBound(int codeType, List<BindData> bindDataList) {
        if (bindDataList == null) {
            return null;
        }
        for (BindData bindData : bindDataList) {
            if (bindData.bindType == codeType) {
                bindData.isBind = true;
            }
        }
        return bindDataList;
    }

    /**
     * Changes the given list in place. It drops type 13 rows when the session user's type is not
     * "0", sets isBind when any ThirdUser's type parses to the row's bindType, and takes
     * isAllowUnbind from BindFacade.canBind. For example, bound types ["5"] with rows of types 5
     * and 7 gives isBind true for 5 and false for 7. A null or empty list is returned unchanged.
     */
    public static List<BindData> applyBindState(List<UserInfo.ThirdUser> boundThirdTypes, List<BindData> bindDataList) {
        if (bindDataList == null || bindDataList.isEmpty()) {
            return bindDataList;
        }
        // Rows are removed during the loop, so removal must go through the iterator; removing
        // through the list would throw ConcurrentModificationException.
        Iterator<BindData> iterator = bindDataList.iterator();
        while (iterator.hasNext()) {
            BindData bindData = iterator.next();

            // With no session user the type 13 filter is skipped, but bind state is still
            // computed.
            UserInfo currentUserInfo = SdkSessionManager.getInstance().getUserInfo();
            if (currentUserInfo != null) {
                //用户类型不为0时移除类型13
                if (bindData.bindType == 13 && !String.valueOf(0).equals(currentUserInfo.getType())) {
                    iterator.remove();
                    continue;
                }
            }
            // Reset for every row, so an empty or null bound list leaves every row unbound.
            boolean isBound = false;

            if ((boundThirdTypes != null) && !boundThirdTypes.isEmpty()) {
                for (UserInfo.ThirdUser nextUnbindType : boundThirdTypes) {
                    // getThirdType is a string parsed with Integer.parseInt, so a non-numeric
                    // value throws NumberFormatException and aborts the whole pass.
                    if (bindData.bindType == Integer.parseInt(nextUnbindType.getThirdType())) {
                        isBound = true;
                        break;
                    }
                    isBound = false;
                }
                bindData.isBind = isBound;
            } else {
                bindData.isBind = isBound;
            }
            // This overwrites BindData's default of true, so that default holds only for rows that
            // never pass through this method.
            bindData.isAllowUnbind = BindFacade.canBind(bindData.bindType);
        }
        return bindDataList;
    }

    /**
     * May stay null; taps then do nothing.
     */
    public void setBindListener(BindItemClickListener listener) {
        bindListener = listener;
    }

    @NonNull
    @Override
    public BindViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "global_item_account_bind_list_view"),
                parent, false);
        return new BindViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final BindViewHolder holder, final int position) {
        // RecyclerView only asks for positions below getItemCount, which is 0 when bindDatas is
        // null.
        final BindData bindData = bindDatas.get(position);
        holder.typeIcon.setBackground(ResourceUtils.getDrawable(context, bindData.typeDrawableId));
        holder.typeText.setText(bindData.typeText);
        //类型13按是否已有继承码显示状态图标
        if (bindData.bindType == 13) {
            // Type 13 ignores isBind and isAllowUnbind and always shows its icon. Its state comes
            // only from whether the session user's inherit code is non-empty.
            boolean hasBind = false;
            UserInfo currentUserInfo = SdkSessionManager.getInstance().getUserInfo();
            if (currentUserInfo != null && !TextUtils.isEmpty(currentUserInfo.getInheritCode())) {
                hasBind = true;
            }
            holder.stateIcon.setImageResource(ResourceHelper.getDrawableId(context, hasBind ? "global_common_account_go_unbind"
                    : "global_common_account_go_bind"));
            holder.stateIcon.setVisibility(View.VISIBLE);
        } else {
            holder.stateIcon.setImageResource(ResourceHelper.getDrawableId(context, bindData.isBind ? "global_common_account_go_unbind"
                    : "global_common_account_go_bind"));
            // A bound row that cannot be unbound uses INVISIBLE rather than GONE, so its icon
            // space stays and rows keep their alignment.
            holder.stateIcon.setVisibility((bindData.isBind && !bindData.isAllowUnbind) ? View.INVISIBLE : View.VISIBLE);
        }
        // position and bindData are captured when the row is bound, not read again when the row is
        // tapped.
        holder.itemView.setOnClickListener(view -> {
            if (bindListener != null) {
                // The same condition that hides the icon also blocks the tap, so rows with a
                // hidden icon cannot be acted on.
                if (bindData.isBind && !bindData.isAllowUnbind) {
                    return;
                }
                bindListener.onItemClick(holder.stateIcon, position, bindData.isBind);
            }
        });
    }

    /**
     * Non-static so it can read the adapter's context when looking up view ids by name.
     */
    final class BindViewHolder extends RecyclerView.ViewHolder {
        private ImageView typeIcon;

        private TextView typeText;

        private ImageView stateIcon;

        public BindViewHolder(View itemView) {
            super(itemView);
            typeIcon = itemView.findViewById(ResourceHelper.getViewId(context, "global_account_bind_type_icon"));
            typeText = itemView.findViewById(ResourceHelper.getViewId(context, "global_account_bind_type_text"));
            stateIcon = itemView.findViewById(ResourceHelper.getViewId(context, "global_account_state"));
        }
    }

    /**
     * The list is kept by reference and not copied, so changes the caller makes show up only after
     * a notify call.
     */
    public BindListAdapter(Context context, List<BindData> bindDatas) {
        this.context = context;
        this.bindDatas = bindDatas;
    }

    @Override
    public int getItemCount() {
        return bindDatas == null ? 0 : bindDatas.size();
    }

    /**
     * equals compares only bindType, so two rows of the same type count as equal whatever their
     * bind state or text.
     */
    public static class BindData {
        public int typeDrawableId;
        public String typeText;
        public boolean isBind;
        public boolean isAllowUnbind = true; //是否支持解绑
        public int bindType;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            BindData bindData = (BindData) obj;
            return bindType == bindData.bindType;
        }

        @Override
        public String toString() {
            return "BindData{" +
                    "typeDrawableId=" + typeDrawableId +
                    ", typeText='" + typeText + '\'' +
                    ", isBind=" + isBind +
                    ", isAllowUnbind=" + isAllowUnbind +
                    ", bindType=" + bindType +
                    '}';
        }
    }

    /**
     * Receives the state icon view, the row position captured at bind time, and the row's isBind
     * value.
     */
    public interface BindItemClickListener {
        void onItemClick(View view, int position, boolean isBind);
    }
}

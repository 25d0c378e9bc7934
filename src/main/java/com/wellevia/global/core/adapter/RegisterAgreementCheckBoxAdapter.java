/*
 * Binds a flat list of TextCheckbox entries as rows of HTML text next to a checkbox image,
 * indenting each row by its level to show nesting. The image is chosen from a three-way state
 * value. A tap on a link in the text opens its URL through WebViewProxyActivity instead of the
 * default link handling. A tap on the checkbox only reports the tapped item to the listener; this
 * adapter never changes any item's state, so new state shows only after the rows are bound again.
 */
package com.wellevia.global.core.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.ResourceUtils;
import com.wellevia.global.base.utils.SizeUtil;
import com.wellevia.global.core.bean.user_privacy.AgeAgreement;
import com.wellevia.global.core.ui.WebViewProxyActivity;

import java.util.List;

/**
 * Description: 通用协议的复选框和项目一览
 */
public class RegisterAgreementCheckBoxAdapter extends RecyclerView.Adapter<RegisterAgreementCheckBoxAdapter.CheckBoxViewHolder> {

    private Context context;
    /**
     * Kept as the caller's list object, not copied; getItemCount reads its size on every call.
     */
    private List<AgeAgreement.TextCheckbox> items;
    private CheckBoxClickListener clickListener;


    @NonNull
    @Override
    public CheckBoxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CheckBoxViewHolder(LayoutInflater.from(context).inflate(
                ResourceHelper.getLayoutId(context, "global_item_register_agreement_checkbox"), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CheckBoxViewHolder holder, int position) {

        AgeAgreement.TextCheckbox item = items.get(position);
        // Level-0 rows get an explicit text colour; rows at other levels get the colour from the
        // layout back.
        if (item.getLevel() == 0) {
            holder.contentView.setTextColor(ResourceUtils.getColorByKey(context, "global_common_black_primary"));

        } else {
            holder.contentView.setTextColor(holder.layoutTextColors);
        }
        // Null or empty content shows as an empty string and is never passed to Html.fromHtml.
        holder.contentView.setText(TextUtils.isEmpty(item.getContent()) ? "" : Html.fromHtml(item.getContent()));
        holder.contentView.requestLayout();
        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight colour of 0 is fully transparent, so a tapped link gets no tinted
        // background.
        holder.contentView.setHighlightColor(0);
        // This custom LinkMovementMethod replaces the instance set just above, so it alone handles
        // touches.
        holder.contentView.setMovementMethod(new LinkMovementMethod(){
            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                // On finger lift the touch point is mapped to a character offset. Total padding is
                // subtracted to get text-area coordinates and the scroll offset is added for
                // scrolled text. Then the line is found by height and the offset by position
                // within that line. For example, a touch at x=50 with left padding 10 and no
                // scroll tests x=40.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();
                    x += widget.getScrollX();
                    y += widget.getScrollY();
                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);
                    URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
                    // The first URLSpan at that offset opens in the in-app web view and the event
                    // is consumed. With no link there, the default handling runs.
                    if (link.length != 0) {
                        WebViewProxyActivity.openUrl(context, link[0].getURL(), true);
                        return true;
                    }
                }
                return super.onTouchEvent(widget, buffer, event);
            }
        });

        // state: 1 = checked, 2 = partially checked, otherwise unchecked
        if (item.state == 1) {
            holder.checkBoxView.setImageResource(ResourceHelper.getDrawableId(context, "global_common_agreement_check"));
        } else if (item.state == 2) {
            holder.checkBoxView.setImageResource(ResourceHelper.getDrawableId(context, "global_common_agreement_part"));
        } else {
            holder.checkBoxView.setImageResource(ResourceHelper.getDrawableId(context, "global_common_agreement_uncheck"));
        }

        // 根据item.level设置缩进
        int px = item.getLevel() * SizeUtil.dpToPx(12.0F);
        holder.itemView.setPadding(px, holder.itemView.getPaddingTop(), holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());
        if (item.isCheckBox) {
            holder.checkBoxView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the text takes the image's space.
            holder.checkBoxView.setVisibility(View.GONE);
        }
        holder.checkBoxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound item object itself is passed, not its position.
                clickListener.onClick(item);
            }
        });

    }

    public void setCheckBoxClickListener(CheckBoxClickListener onCheckedChangeListener) {
        this.clickListener = onCheckedChangeListener;
    }

    public RegisterAgreementCheckBoxAdapter(Context context, List<AgeAgreement.TextCheckbox> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    class CheckBoxViewHolder extends RecyclerView.ViewHolder {

        TextView contentView;
        ImageView checkBoxView;
        ColorStateList layoutTextColors;

        public CheckBoxViewHolder(View view) {
            super(view);
            contentView = view.findViewById(ResourceHelper.getViewId(context, "global_tv_agreement_content"));
            layoutTextColors = contentView.getTextColors();
            checkBoxView = view.findViewById(ResourceHelper.getViewId(context, "global_checkbox_register_agreement"));
        }
    }

    public interface CheckBoxClickListener {
        void onClick(AgeAgreement.TextCheckbox textCheckbox);
    }
}

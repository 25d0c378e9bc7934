/*
 * Birthday picker of the age screens: a title over three wheels (year, month, day) between a
 * minimum date and today. Nothing counts as chosen until setDate gives a date or the user turns a
 * wheel; until then getDate returns "", so the screen's confirm stays off. A chosen date is
 * reported as yyyyMMdd, through getDate and to the OnDateSelectedListener on every change.
 */
package com.wellevia.global.core.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.wellevia.global.base.commom.ResourceHelper;

import java.util.Calendar;
import java.util.Locale;

public class DatePickerView extends LinearLayout {

    public interface OnDateSelectedListener {
        void onDateSelected(String date);
    }

    private static final int ROW_HEIGHT_DP = 40;

    private final TextView titleView;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final LinearLayout wheels;
    private Calendar minDate;
    private boolean selected;
    private OnDateSelectedListener listener;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(context.getResources().getColor(ResourceHelper.getColorId(context, "global_common_black_primary"), null));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        wheels = new LinearLayout(context);
        wheels.setOrientation(HORIZONTAL);
        yearPicker = addWheel(context);
        monthPicker = addWheel(context);
        dayPicker = addWheel(context);
        addView(wheels, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        minDate = Calendar.getInstance();
        minDate.set(1900, Calendar.JANUARY, 1);
        show(Calendar.getInstance());
    }

    private NumberPicker addWheel(Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setWrapSelectorWheel(false);
        picker.setOnValueChangedListener((p, oldVal, newVal) -> onWheelChanged());
        wheels.addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Sets how many rows of each wheel are visible, through the height of the wheel row.
     */
    public void setMaxVisibleCount(int count) {
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                ROW_HEIGHT_DP * Math.max(1, count), getResources().getDisplayMetrics());
        wheels.getLayoutParams().height = height;
        wheels.requestLayout();
    }

    /**
     * A date makes it the chosen one; null clears the choice (the wheels then rest on today).
     */
    public void setDate(Calendar date) {
        selected = date != null;
        show(date == null ? Calendar.getInstance() : date);
    }

    /**
     * The earliest date the wheels offer; null means 1 January 1900.
     */
    public void setMinDate(Calendar date) {
        minDate = Calendar.getInstance();
        if (date == null) {
            minDate.set(1900, Calendar.JANUARY, 1);
        } else {
            minDate.setTimeInMillis(date.getTimeInMillis());
        }
        show(current());
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * @return the chosen date as yyyyMMdd, or "" while none is chosen
     */
    public String getDate() {
        if (!selected) {
            return "";
        }
        return String.format(Locale.US, "%04d%02d%02d", yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
    }

    private void onWheelChanged() {
        selected = true;
        show(current());
        if (listener != null) {
            listener.onDateSelected(getDate());
        }
    }

    private Calendar current() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(dayPicker.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    /**
     * Puts the wheels on the date, kept between the minimum date and today, and narrows each
     * wheel's range to the days that exist in the shown year and month.
     */
    private void show(Calendar date) {
        Calendar max = Calendar.getInstance();
        Calendar d = (Calendar) date.clone();
        if (d.before(minDate)) {
            d = (Calendar) minDate.clone();
        }
        if (d.after(max)) {
            d = (Calendar) max.clone();
        }
        int year = d.get(Calendar.YEAR);
        int month = d.get(Calendar.MONTH) + 1;
        int day = d.get(Calendar.DAY_OF_MONTH);
        setRange(yearPicker, minDate.get(Calendar.YEAR), max.get(Calendar.YEAR), year);
        int firstMonth = year == minDate.get(Calendar.YEAR) ? minDate.get(Calendar.MONTH) + 1 : 1;
        int lastMonth = year == max.get(Calendar.YEAR) ? max.get(Calendar.MONTH) + 1 : 12;
        setRange(monthPicker, firstMonth, lastMonth, month);
        boolean minMonth = year == minDate.get(Calendar.YEAR) && month == minDate.get(Calendar.MONTH) + 1;
        boolean maxMonth = year == max.get(Calendar.YEAR) && month == max.get(Calendar.MONTH) + 1;
        int firstDay = minMonth ? minDate.get(Calendar.DAY_OF_MONTH) : 1;
        int lastDay = maxMonth ? max.get(Calendar.DAY_OF_MONTH) : d.getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(dayPicker, firstDay, lastDay, day);
    }

    private static void setRange(NumberPicker picker, int min, int max, int value) {
        // The range is widened first so that narrowing never leaves the old value outside it.
        picker.setMinValue(Math.min(min, picker.getMinValue()));
        picker.setMaxValue(Math.max(max, picker.getMaxValue()));
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setMinValue(min);
        picker.setMaxValue(max);
    }
}

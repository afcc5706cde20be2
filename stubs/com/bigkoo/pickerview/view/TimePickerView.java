// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.TimePickerView): year / month / day
// wheels kept inside a date range, reporting the picked date to OnTimeSelectListener on 确定
// (the time of day is that of the starting date).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimePickerView extends BasePickerView {

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final Calendar date;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;

    public TimePickerView(Context context, String title, boolean isDialog, Calendar start, Calendar end,
                          Calendar date, OnTimeSelectListener listener) {
        super(context, title, isDialog);
        this.listener = listener;
        this.start = start != null ? (Calendar) start.clone() : new GregorianCalendar(1900, Calendar.JANUARY, 1);
        this.end = end != null ? (Calendar) end.clone() : new GregorianCalendar(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        this.date = date != null ? (Calendar) date.clone() : Calendar.getInstance();
        clampToRange(this.date);
        // Only year, month and day wheels exist in this stub; the library's picker can also show
        // hour, minute and second wheels, chosen by its type option.
        year = addWheel("年");
        month = addWheel("月");
        day = addWheel("日");
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshRanges();
            }
        };
        year.setOnValueChangedListener(onChange);
        month.setOnValueChangedListener(onChange);
        showDate();
    }

    @Override
    public void show() {
        showDate();
        super.show();
    }

    @Override
    protected void onSubmit(View v) {
        Calendar picked = (Calendar) date.clone();
        picked.set(Calendar.DAY_OF_MONTH, 1);
        picked.set(Calendar.YEAR, year.getValue());
        picked.set(Calendar.MONTH, month.getValue() - 1);
        picked.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        clampToRange(picked);
        date.setTimeInMillis(picked.getTimeInMillis());
        if (listener != null) {
            listener.onTimeSelect(picked.getTime(), v);
        }
    }

    private void showDate() {
        setRange(year, start.get(Calendar.YEAR), end.get(Calendar.YEAR));
        year.setValue(date.get(Calendar.YEAR));
        refreshRanges();
        month.setValue(date.get(Calendar.MONTH) + 1);
        refreshRanges();
        day.setValue(date.get(Calendar.DAY_OF_MONTH));
    }

    /** Limits the month and day wheels to the picked year and month and to the range's ends. */
    private void refreshRanges() {
        int y = year.getValue();
        boolean startYear = y == start.get(Calendar.YEAR);
        boolean endYear = y == end.get(Calendar.YEAR);
        setRange(month, startYear ? start.get(Calendar.MONTH) + 1 : 1, endYear ? end.get(Calendar.MONTH) + 1 : 12);
        int m = month.getValue();
        int maxDay = new GregorianCalendar(y, m - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        int minDay = 1;
        if (startYear && m == start.get(Calendar.MONTH) + 1) {
            minDay = start.get(Calendar.DAY_OF_MONTH);
        }
        if (endYear && m == end.get(Calendar.MONTH) + 1) {
            maxDay = Math.min(maxDay, end.get(Calendar.DAY_OF_MONTH));
        }
        setRange(day, minDay, maxDay);
    }

    private void clampToRange(Calendar c) {
        if (c.before(start)) {
            c.setTimeInMillis(start.getTimeInMillis());
        } else if (c.after(end)) {
            c.setTimeInMillis(end.getTimeInMillis());
        }
    }
}

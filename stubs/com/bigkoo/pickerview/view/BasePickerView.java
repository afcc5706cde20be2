// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.BasePickerView): the dialog frame
// shared by the pickers, a bar with 取消 / title / 确定 over a row of NumberPicker wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

public abstract class BasePickerView {

    protected final Context context;
    private final boolean isDialog;
    private final Dialog dialog;
    private final LinearLayout contentContainer;
    private final LinearLayout wheels;

    protected BasePickerView(Context context, String title, boolean isDialog) {
        this.context = context;
        this.isDialog = isDialog;
        int pad = dp(12);

        // The picker always opens in a Dialog here, even when built with isDialog(false); the
        // library shows a non-dialog picker as a bottom overlay added to the activity's decor view
        // and only makes a Dialog for isDialog(true).
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        TextView cancel = barText("取消", pad);
        TextView titleView = barText(title == null ? "" : title, pad);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        final TextView submit = barText("确定", pad);
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        contentContainer.addView(bar);

        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(pad, pad, pad, pad);
        contentContainer.addView(wheels);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit(v);
                dialog.dismiss();
            }
        });

        FrameLayout root = new FrameLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        lp.leftMargin = dp(30);
        lp.rightMargin = dp(30);
        root.addView(contentContainer, lp);
        dialog.setContentView(root);
    }

    public void show() {
        dialog.show();
    }

    /** The dialog the picker shows in; null unless built with isDialog(true). */
    public Dialog getDialog() {
        return isDialog ? dialog : null;
    }

    /** The picker's panel; its layout params are FrameLayout.LayoutParams. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    /** Called by 确定 before the dialog closes. */
    protected abstract void onSubmit(View v);

    protected NumberPicker addWheel(String label) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (label != null) {
            TextView tv = new TextView(context);
            tv.setText(label);
            tv.setTextColor(Color.BLACK);
            wheels.addView(tv);
        }
        return wheel;
    }

    /** Shows these texts in the wheel (one blank entry when empty) and selects the given index. */
    protected static void setItems(NumberPicker wheel, List<String> items, int selected) {
        String[] texts = items.isEmpty() ? new String[]{""} : items.toArray(new String[0]);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
    }

    /** Sets the wheel's bounds in an order NumberPicker accepts. */
    protected static void setRange(NumberPicker wheel, int min, int max) {
        wheel.setMinValue(Math.min(min, wheel.getMaxValue()));
        wheel.setMaxValue(max);
        wheel.setMinValue(min);
    }

    private TextView barText(String text, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#057DFF"));
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}

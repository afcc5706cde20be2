// Stand-in for JTabLayout (com.liang.jtablayout.tab.Tab): one tab of a JTabLayout, a title shown
// in a TextView that selects the tab when tapped.
package com.liang.jtablayout.tab;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class Tab {

    private final TextView view;
    private int position = -1;

    public Tab(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        setSelected(false);
    }

    public Tab setTitle(CharSequence title) {
        view.setText(title);
        return this;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public TextView getView() {
        return view;
    }

    public void setSelected(boolean selected) {
        view.setSelected(selected);
        view.setTextColor(selected ? Color.parseColor("#057DFF") : Color.parseColor("#666666"));
    }
}

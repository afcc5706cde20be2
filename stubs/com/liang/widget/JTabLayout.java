// Stand-in for JTabLayout (com.liang.widget.JTabLayout): a strip of equal-width tabs; tapping or
// selectTab selects one and tells the OnTabSelectedListeners.
package com.liang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.liang.jtablayout.tab.Tab;

import java.util.ArrayList;
import java.util.List;

public class JTabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;

    public JTabLayout(Context context) {
        this(context, null);
    }

    public JTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Tab newTab() {
        return new Tab(getContext());
    }

    /** Appends the tab; the first tab added is selected. */
    public void addTab(final Tab tab) {
        tab.setPosition(tabs.size());
        tabs.add(tab);
        addView(tab.getView(), new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tab.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(tab);
            }
        });
        if (selected == null) {
            select(tab);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void selectTab(int position) {
        if (position >= 0 && position < tabs.size()) {
            select(tabs.get(position));
        }
    }

    private void select(Tab tab) {
        if (tab == selected) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                l.onTabReselected(tab);
            }
            return;
        }
        Tab old = selected;
        selected = tab;
        if (old != null) {
            old.setSelected(false);
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                l.onTabUnselected(old);
            }
        }
        tab.setSelected(true);
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
            l.onTabSelected(tab);
        }
    }
}

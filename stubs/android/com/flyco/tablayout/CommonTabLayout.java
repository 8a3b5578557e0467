// Stands in for FlycoTabLayout 2.1 CommonTabLayout: a row of tab titles (icon on top) with one selected tab.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {
    private final ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private int current, textSelectColor = 0xFF2196F3, textUnselectColor = 0xFF888888;
    private OnTabSelectListener listener;

    /**
     * Unlike FlycoTabLayout, this stub reads no XML attributes: colors start at the fixed values
     * above and titles are always 13sp.
     */
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * An empty list just leaves the row empty, whereas FlycoTabLayout throws IllegalStateException
     * on a null or empty list.
     */
    public void setTabData(ArrayList<CustomTabEntity> data) {
        removeAllViews();
        tabs.clear();
        tabs.addAll(data);
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setText(tabs.get(i).getTabTitle());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setOnClickListener(v -> {
                if (position == current) {
                    if (listener != null) listener.onTabReselect(position);
                } else {
                    setCurrentTab(position);
                    if (listener != null) listener.onTabSelect(position);
                }
            });
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        update();
    }

    private void update() {
        for (int i = 0; i < tabs.size(); i++) {
            boolean selected = i == current;
            CustomTabEntity tab = tabs.get(i);
            TextView tv = getTitleView(i);
            tv.setTextColor(selected ? textSelectColor : textUnselectColor);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, selected ? tab.getTabSelectedIcon() : tab.getTabUnselectedIcon(), 0, 0);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) { this.listener = listener; }

    public int getCurrentTab() { return current; }

    public void setCurrentTab(int currentTab) {
        current = currentTab;
        update();
    }

    public int getTextSelectColor() { return textSelectColor; }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        update();
    }

    public int getTextUnselectColor() { return textUnselectColor; }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        update();
    }

    public TextView getTitleView(int tab) { return (TextView) getChildAt(tab); }
}

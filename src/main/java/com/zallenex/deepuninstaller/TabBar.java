/*
 * Horizontal tab strip built at run time. setTabs creates one equally weighted TabButton per
 * title, uses its index as its view id and selects tab 0. A click selects the tab with that id and
 * passes the same index to the listener's setPage. tabs and tabIcons are set only by setTabs, so
 * selectTab needs setTabs to have run first.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.xiezai.shenduzj.R;

public class TabBar extends LinearLayout implements View.OnClickListener {

    private PageSelectListener tabListener = null;

    // two icons per tab: [i * 2] normal, [i * 2 + 1] selected
    private int[] tabIcons;
    
    private TabButton[] tabs;
    
    private int selectedIndex;
    
    public TabBar(Context context) {
        super(context);
    }
    
    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void selectTab(int index) {
        // A repeated selection returns early without restyling and without touching the tabs.
        if (index == selectedIndex) return;
        selectedIndex = index;
        for (int i = 0; i < tabs.length; i++) {
            if (i != index) {
                // Icons come in pairs: tab 2 uses entry 4 when not selected and entry 5 when
                // selected, so tabIcons must hold two entries per title.
                tabs[i].setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[i * 2], 0, 0);
                tabs[i].setTextColor(Color.parseColor("#5e6d81"));
            } else {
                tabs[i].setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[i * 2 + 1], 0, 0);
                tabs[i].setTextColor(Color.parseColor("#167efc"));
            }
        }
    }

    public final void setOnTabSelectedListener(PageSelectListener tabListener) {
        this.tabListener = tabListener;
    }

    public final void setTabs(CharSequence[] tabs, int[] tabIcons) {
        setOrientation(LinearLayout.HORIZONTAL);
        // -1 keeps the early return in selectTab from skipping selectTab(0), because a new field
        // already holds 0.
        selectedIndex = -1;
        this.tabIcons = tabIcons;
        this.tabs = new TabButton[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            this.tabs[i] = new TabButton(getContext());
            // The id equals the index, so onClick can use getId directly as the tab position.
            this.tabs[i].setId(i);
            this.tabs[i].setText(tabs[i]);
            this.tabs[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            this.tabs[i].setOnClickListener(this);
            this.tabs[i].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            this.tabs[i].setPadding(0,(int)this.getResources().getDimension(R.dimen.padding), 0, 0);
            this.tabs[i].setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[i * 2], 0, 0);
            // Every tab gets weight 1, so the tabs share the strip's width evenly.
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            lp1.gravity = Gravity.CENTER_VERTICAL;
            addView(this.tabs[i], lp1);
        }
        selectTab(0);
    }
    
    @Override
    public void onClick(View v) {
        selectTab(v.getId());
        if (tabListener != null) tabListener.setPage(v.getId());
    }
}

package com.syrarel.chankelibrary.component;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.syrarel.chankelibrary.R;

/**
 * Controller of the bottom tab bar (layout lib_tab_bar, included in the activity's layout).
 * A tap highlights the tab and then tells the listener.
 */
public class TabBarView implements View.OnClickListener {
    private static final int[] TAB_IDS = {R.id.rl_tab0, R.id.rl_tab1, R.id.rl_tab2, R.id.rl_tab3};
    private static final int[] BADGE_IDS = {R.id.tv_badge0, R.id.tv_badge1, R.id.tv_badge2, R.id.tv_badge3};

    private final View[] tabs = new View[TAB_IDS.length];
    private final TextView[] badges = new TextView[BADGE_IDS.length];
    private final TabBarViewClickListener listener;

    public TabBarView(Activity activity, TabBarViewClickListener listener) {
        this.listener = listener;
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabs[i] = activity.findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(this);
            badges[i] = (TextView) activity.findViewById(BADGE_IDS[i]);
        }
    }

    public void setSelectedIndex(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }

    /** Shows the unread count on a tab; 0 or less hides the badge. */
    public void setBadge(int tabIndex, int count) {
        TextView badge = badges[tabIndex];
        if (count > 0) {
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                setSelectedIndex(i);
                listener.onTabBarClicked(i);
                return;
            }
        }
    }
}

// Replacement written from the app's callers: taps on CommonTabLayout tabs.
package com.rwq.jack.Widget.FlycoTableLayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}

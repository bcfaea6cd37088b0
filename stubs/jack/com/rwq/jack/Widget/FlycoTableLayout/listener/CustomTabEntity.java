// Replacement written from the app's callers: the title and icons of one CommonTabLayout tab.
package com.rwq.jack.Widget.FlycoTableLayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}

// Stands in for FlycoTabLayout 2.1 CustomTabEntity: a tab's title and its selected/unselected icon ids.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}

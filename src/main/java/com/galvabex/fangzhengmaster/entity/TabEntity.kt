/*
 * Gives the flyco tab layout one tab's title and its selected and unselected icon resource ids
 * through the CustomTabEntity getters.
 */
package com.galvabex.fangzhengmaster.entity

import com.flyco.tablayout.listener.CustomTabEntity

class TabEntity (var title: String, var selectedIcon: Int, var unSelectedIcon: Int) :
    CustomTabEntity {
    override fun getTabTitle(): String {
        return title
    }


    override fun getTabSelectedIcon(): Int {
        return selectedIcon

    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }

}

/*
 * Models a tree of navigation entries, each with a title, an int icon value and a list of children
 * of the same type, so nesting can go to any depth.
 */
package com.elderex.sharmatransports.models.appmodels;

import java.util.ArrayList;

public class SideNavItem {

    private String navigationTitle = null;
    private int navigationIcon = 0;

    /**
     * Starts as an empty list so children can be added through the getter, while the setter swaps
     * in whatever list it is given, null included.
     */
    private ArrayList<SideNavItem> sideChildNavItemList = new ArrayList<>();

    public String getNavigationTitle() {
        return navigationTitle;
    }

    public void setNavigationTitle(String navigationTitle) {
        this.navigationTitle = navigationTitle;
    }

    public int getNavigationIcon() {
        return navigationIcon;
    }

    public void setNavigationIcon(int navigationIcon) {
        this.navigationIcon = navigationIcon;
    }

    public ArrayList<SideNavItem> getSideChildNavItemList() {
        return sideChildNavItemList;
    }

    public void setSideChildNavItemList(ArrayList<SideNavItem> sideChildNavItemList) {
        this.sideChildNavItemList = sideChildNavItemList;
    }

}

package com.galvovex.shihuabao.home.ui;

/**
 * One entry of the left drawer's menu, parsed from the home_left_name and home_left_icons
 * arrays: its title, icon, whether it is shown, and its place in the list.
 */
public class NavigationItem {

    private final String title;
    private final int iconRes;
    private final String iconName;
    private final boolean visible;
    private final int order;

    public NavigationItem(String title, int iconRes, String iconName, boolean visible, int order) {
        this.title = title;
        this.iconRes = iconRes;
        this.iconName = iconName;
        this.visible = visible;
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getOrder() {
        return order;
    }
}

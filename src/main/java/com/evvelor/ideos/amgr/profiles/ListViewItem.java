package com.evvelor.ideos.amgr.profiles;

import android.graphics.drawable.Drawable;

/**
 * One row of the profile list: the profile name, its icon and whether it is the marked one.
 */
public class ListViewItem {

    private final String title;
    private final Drawable icon;
    private boolean selected;

    public ListViewItem(String title, Drawable icon, boolean selected) {
        this.title = title;
        this.icon = icon;
        this.selected = selected;
    }

    public String getTitle() { return title; }

    public Drawable getIcon() { return icon; }

    public boolean isSelected() { return selected; }

    public void select(boolean selected) { this.selected = selected; }
}

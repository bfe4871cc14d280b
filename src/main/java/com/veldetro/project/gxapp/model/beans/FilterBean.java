package com.veldetro.project.gxapp.model.beans;

/**
 * A camera filter tile: drawable icon and whether it is chosen.
 */
public class FilterBean {
    /**
     * No setters: choosing a different filter means building new FilterBean objects.
     */
    private int icon;
    private boolean check;

    public FilterBean(int icon, boolean check) {
        this.icon = icon;
        this.check = check;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isCheck() {
        return check;
    }
}

package com.veldetro.project.gxapp.model.beans;

/**
 * A shooting option of the pre-live screen: name, drawable icon and whether it is chosen.
 */
public class ShootingBean {
    private String name;
    private int icon;
    /**
     * Starts false. Only check changes after construction.
     */
    private boolean check;

    public ShootingBean(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

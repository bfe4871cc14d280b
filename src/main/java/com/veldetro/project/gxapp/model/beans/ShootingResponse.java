package com.veldetro.project.gxapp.model.beans;

import java.util.ArrayList;

/**
 * Posted on the EventBus when a shooting option is tapped: the whole list and the tapped position.
 */
public class ShootingResponse {
    private ArrayList<ShootingBean> list;
    /**
     * Index into list. It is spelled postion, as are its getter and setter.
     */
    private int postion;

    public ArrayList<ShootingBean> getList() {
        return list;
    }

    public void setList(ArrayList<ShootingBean> list) {
        this.list = list;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
}

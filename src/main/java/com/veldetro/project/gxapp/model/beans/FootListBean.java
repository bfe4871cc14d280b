package com.veldetro.project.gxapp.model.beans;

import com.veldetro.project.gxapp.model.database.FootPrint;

import java.util.List;

/**
 * One day of the footprint list: the day label and its footprints.
 */
public class FootListBean {
    /**
     * The day label shared by every footprint in the list.
     */
    private String time;
    /**
     * Null until setFootPrintList is called; there is no default list.
     */
    private List<FootPrint> footPrintList;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<FootPrint> getFootPrintList() {
        return footPrintList;
    }

    public void setFootPrintList(List<FootPrint> footPrintList) {
        this.footPrintList = footPrintList;
    }
}

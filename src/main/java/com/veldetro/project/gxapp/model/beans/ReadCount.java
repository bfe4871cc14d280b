/*
 * Wraps the read-count reply as data, then reads; a missing data object leaves getData() null,
 * while an unset count reads as 0.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * Raw body of api/content/read.
 */
public class ReadCount {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int reads;

        public int getReads() {
            return reads;
        }

        public void setReads(int reads) {
            this.reads = reads;
        }
    }
}

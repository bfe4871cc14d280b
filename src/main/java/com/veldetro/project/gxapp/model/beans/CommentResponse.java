/*
 * Binds the raw comment reply. data holds this reply's comments, and total is a count read from
 * the reply, not taken from data's size.
 */
package com.veldetro.project.gxapp.model.beans;

import java.util.List;

/**
 * Raw body of api/comment/{id}.
 */
public class CommentResponse {
    private List<CommentBean> data;
    private int total;

    public List<CommentBean> getData() {
        return data;
    }

    public void setData(List<CommentBean> data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

package com.veldetro.project.gxapp.model.event;

import com.veldetro.project.gxapp.model.beans.CommentBean;

/**
 * Posted when a comment is tapped; CommentFragment opens the reply dialog for it.
 */
public class ReployEventBus {
    /**
     * The tapped comment the reply dialog answers; no setter, so fixed once posted.
     */
    private CommentBean bean;

    public ReployEventBus(CommentBean bean) {
        this.bean = bean;
    }

    public CommentBean getBean() {
        return bean;
    }
}

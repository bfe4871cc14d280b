package com.veldetro.project.gxapp.model.beans;

/**
 * Raw reply of the CMS video upload; state 200 means success.
 */
public class VideoResponse {
    /**
     * Reads 0 when absent, which is not the success value 200.
     */
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

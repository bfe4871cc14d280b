package com.veldetro.project.gxapp.model.beans;

/**
 * A local video found by VideoUtil.getAllVideo.
 */
public class VideoInfo {
    /**
     * Path on the device; null until set.
     */
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

package com.veldetro.project.gxapp.model.event;

import com.veldetro.project.gxapp.model.beans.VideoInfo;

/**
 * Posted when a local video is picked; UploadVideoActivity uploads it.
 */
public class VideoEventBus {
    /**
     * The picked video; VideoUtil.getAllVideo fills only its path.
     */
    private VideoInfo videoInfo;

    public VideoEventBus(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }
}

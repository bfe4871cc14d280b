package com.veldetro.project.gxapp.model.event;

/**
 * Asks MapFragment to open the marquee article at position.
 */
public class TextViewEventBus {
    /**
     * Passed unchecked; MapFragment uses it to pick a marquee article.
     */
    private int position;

    public TextViewEventBus(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}

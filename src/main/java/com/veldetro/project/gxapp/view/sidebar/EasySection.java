package com.veldetro.project.gxapp.view.sidebar;

/**
 * One entry of the sidebar: a letter.
 */
public class EasySection {
    /**
     * Null for image sections. A plain section with a null letter draws nothing.
     */
    public String letter;

    public EasySection(String letter) {
        this.letter = letter;
    }
}

package com.veldetro.project.gxapp.view.sidebar;

/**
 * A sidebar entry drawn as an image instead of a letter (SectionAdapter's "top" rows).
 */
public class EasyImageSection extends EasySection {
    // The image type SectionAdapter gives its image sections.
    public static final int CIRCLE = 2602;

    /**
     * A resId of 0 draws nothing in the sidebar.
     */
    public final int resId;
    public final int imageType;
    // The adapter position of the row this section stands for.
    public final int defaultPosition;

    public EasyImageSection(int resId, int imageType, int defaultPosition) {
        // No letter. The sidebar draws resId for this section and reports it as an image section.
        super(null);
        this.resId = resId;
        this.imageType = imageType;
        this.defaultPosition = defaultPosition;
    }
}

package com.veldetro.project.gxapp.view.sidebar;

import java.util.List;

/**
 * What an adapter tells the sidebar: its sections, and the mapping between sections and rows.
 */
public interface EasyRecyclerSectionIndexer<T extends EasySection> {
    List<T> getSections();

    /**
     * Converts between an index into getSections() and an adapter position, both ways.
     */
    int getPositionForSection(int sectionIndex);

    int getSectionForPosition(int position);
}

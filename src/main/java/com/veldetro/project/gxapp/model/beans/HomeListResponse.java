package com.veldetro.project.gxapp.model.beans;

import java.util.List;

/**
 * 内容列表 (api/content/list/{catId}): rows, paging and the page components (banner, header).
 */
public class HomeListResponse extends DataList<HomeListBean> {
    private List<ComponentBean> components;

    /**
     * Returns the held list itself, not a copy; null when the reply has no components.
     */
    public List<ComponentBean> getComponents() {
        return components;
    }

    public void setComponents(List<ComponentBean> components) {
        this.components = components;
    }
}

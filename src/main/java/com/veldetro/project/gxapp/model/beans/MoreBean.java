package com.veldetro.project.gxapp.model.beans;

/**
 * A page of a collection (api/content/show/{id} with page and perPage); special holds its banner.
 */
public class MoreBean extends DataList<HomeListBean> {
    /**
     * Null when the page has no special block; check before reading logo.
     */
    private SpecialBean special;

    public SpecialBean getSpecial() {
        return special;
    }

    public void setSpecial(SpecialBean special) {
        this.special = special;
    }

    public static class SpecialBean {
        private String logo;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}

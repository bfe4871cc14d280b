/*
 * Holds the user id and a list of attribute code/value pairs. Callers learn an application's state
 * by looking up an attribute by its code in the list.
 */
package com.veldetro.project.gxapp.model.beans;

import java.util.List;

/**
 * myHome reply: the CMS user and the state of its applications ("status", "liveStatus").
 */
public class RealNameCheckBean {
    private String userId;
    /**
     * Null when unset; order and duplicate codes are not controlled here, so a lookup by code
     * takes whichever match it finds.
     */
    private List<CommunityUserAttributeDtoListBean> communityUserAttributeDtoList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<CommunityUserAttributeDtoListBean> getCommunityUserAttributeDtoList() {
        return communityUserAttributeDtoList;
    }

    public void setCommunityUserAttributeDtoList(List<CommunityUserAttributeDtoListBean> communityUserAttributeDtoList) {
        this.communityUserAttributeDtoList = communityUserAttributeDtoList;
    }

    /**
     * Carries only code and value, without the name field that RealImage adds on the sending side.
     */
    public static class CommunityUserAttributeDtoListBean {
        private String attributeCode;
        private String attributeValue;

        public String getAttributeCode() {
            return attributeCode;
        }

        public void setAttributeCode(String attributeCode) {
            this.attributeCode = attributeCode;
        }

        public String getAttributeValue() {
            return attributeValue;
        }

        public void setAttributeValue(String attributeValue) {
            this.attributeValue = attributeValue;
        }
    }
}

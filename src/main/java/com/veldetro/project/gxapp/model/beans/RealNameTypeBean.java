/*
 * Pairs an author-type id with its display name; both are Strings with plain accessors, so an
 * unset id stays null.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * 作者类型 (pageRecords of getAuthorType)
 */
public class RealNameTypeBean {
    private String authorTypeId;
    private String authorTypeName;

    public String getAuthorTypeId() {
        return authorTypeId;
    }

    public void setAuthorTypeId(String authorTypeId) {
        this.authorTypeId = authorTypeId;
    }

    public String getAuthorTypeName() {
        return authorTypeName;
    }

    public void setAuthorTypeName(String authorTypeName) {
        this.authorTypeName = authorTypeName;
    }
}

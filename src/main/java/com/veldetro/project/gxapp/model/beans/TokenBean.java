/*
 * Holds the access token and grant type as two plain Strings, with no expiry handling or
 * validation of its own.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * CMS token; stored as JSON by MyUtils.saveToken.
 */
public class TokenBean {
    private String access_token;
    private String grant_type;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getGrant_type() {
        return grant_type;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }
}

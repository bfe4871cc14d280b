/*
 * Holds the about page's slogan, bound from the reply's "slogan" key.
 */
package com.veldetro.project.gxapp.model.beans;

/**
 * 关于我们 (api/about/slogan)
 */
public class AboutResponse {
    private String slogan;

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }
}

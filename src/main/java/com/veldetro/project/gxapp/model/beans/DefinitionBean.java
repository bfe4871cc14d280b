package com.veldetro.project.gxapp.model.beans;

/**
 * A push definition of the pre-live screen: label and bit rate in kbps.
 */
public class DefinitionBean {
    private String definition;
    private int count;
    /**
     * check starts false and the constructor takes no choice, so mark the selected definition with
     * setCheck.
     */
    private boolean check;

    public DefinitionBean(String definition, int count) {
        this.definition = definition;
        this.count = count;
    }

    public String getDefinition() {
        return definition;
    }

    public int getCount() {
        return count;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

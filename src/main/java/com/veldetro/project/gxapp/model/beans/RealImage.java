package com.veldetro.project.gxapp.model.beans;

/**
 * One attribute of a real-name or licence application; the list is sent as JSON text
 * in the "attributes" parameter.
 */
public class RealImage {
    private String attributeCode;
    private String attributeValue;
    private String attributeName;

    /**
     * Set once here. There are no setters, so each attribute is fixed after construction.
     */
    public RealImage(String attributeCode, String attributeValue, String attributeName) {
        this.attributeCode = attributeCode;
        this.attributeValue = attributeValue;
        this.attributeName = attributeName;
    }

    public String getAttributeCode() {
        return attributeCode;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public String getAttributeName() {
        return attributeName;
    }
}

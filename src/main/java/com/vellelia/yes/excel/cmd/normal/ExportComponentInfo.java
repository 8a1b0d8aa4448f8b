/*
 * Holds the caption, integer control type and properties metadata object for one component. It is
 * a mutable value holder: the constructor sets all three fields, replacing the null, -1 and null
 * defaults, and each field has a plain getter and setter that do no checking or copying.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class ExportComponentInfo {
    private String caption = null;
    private int controlType = -1;
    private AbstractMetaObject properties = null;

    public ExportComponentInfo(String caption, int controlType, AbstractMetaObject properties) {
        this.caption = caption;
        this.controlType = controlType;
        this.properties = properties;
    }

    public String getCaption() {
        return this.caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getControlType() {
        return this.controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public AbstractMetaObject getProperties() {
        return this.properties;
    }

    public void setProperties(AbstractMetaObject properties) {
        this.properties = properties;
    }
}

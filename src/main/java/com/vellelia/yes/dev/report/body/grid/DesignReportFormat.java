/*
 * A mutable holder of format settings: an integer data type, transformer, format string, item key,
 * field keys and a list of DesignReportListItem entries, each read and replaced through a plain
 * getter and setter pair.
 */
package com.vellelia.yes.dev.report.body.grid;

import java.util.ArrayList;

public class DesignReportFormat {
    /**
     * With no initializer this starts at zero until setDataType is called.
     */
    private int dataType;
    private String transformer = "";
    private String formatString = "";
    private String itemKey = "";
    /**
     * Unlike the string fields, which start empty, this starts null, so getListItems returns null
     * until a list is set.
     */
    private ArrayList<DesignReportListItem> listItems = null;
    private String fieldKeys = "";

    public DesignReportFormat() {
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getTransformer() {
        return transformer;
    }

    public void setTransformer(String transformer) {
        this.transformer = transformer;
    }

    public String getFormatString() {
        return formatString;
    }

    public void setFormatString(String formatString) {
        this.formatString = formatString;
    }

    public String getItemKey() {
        return itemKey;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public ArrayList<DesignReportListItem> getListItems() {
        return listItems;
    }

    /**
     * The list is kept by reference, so later changes to the caller's list show through
     * getListItems.
     */
    public void setListItems(ArrayList<DesignReportListItem> listItems) {
        this.listItems = listItems;
    }

    public void setFieldKeys(String fieldKeys) {
        this.fieldKeys = fieldKeys;
    }

    public String getFieldKeys() {
        return fieldKeys;
    }
}

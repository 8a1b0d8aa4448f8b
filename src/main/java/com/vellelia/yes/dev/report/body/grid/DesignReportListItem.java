package com.vellelia.yes.dev.report.body.grid;

/**
 * One value and text pair of a list-formatted report cell, saved as a MetaReportListItem.
 */
public class DesignReportListItem {
    /**
     * Value and text both start null, and nothing here requires either to be set.
     */
    private String value = null;

    private String text = null;

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }
}

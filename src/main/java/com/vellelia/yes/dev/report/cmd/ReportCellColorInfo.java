/*
 * Carries a report cell's displayNull flag and its fore and back color strings as a mutable value,
 * with a getter and setter per field; no setter checks its input.
 */
package com.vellelia.yes.dev.report.cmd;

public class ReportCellColorInfo {
    /**
     * Defaults are false and empty strings until a setter replaces them.
     */
    private boolean displayNull	= false;
    private String foreColor	= "";
    private String backColor	= "";

    public void setDisplayNull(boolean displayNull) {
        this.displayNull = displayNull;
    }

    public boolean isDisplayNull() {
        return (this.displayNull);
    }

    public void setForeColor(String foreColor) {
        this.foreColor = foreColor;
    }

    public String getForeColor() {
        return (this.foreColor);
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public String getBackColor() {
        return (this.backColor);
    }
}

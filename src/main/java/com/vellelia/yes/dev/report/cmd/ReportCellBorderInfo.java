/*
 * Holds the border settings of one report cell as a mutable value: a style number and a color
 * string for each of the four sides, read and written through paired getters and setters. Nothing
 * links the sides or checks a value, so each setter stores whatever it is given.
 */
package com.vellelia.yes.dev.report.cmd;

public class ReportCellBorderInfo {
    /**
     * Every style starts at 0 and every color at an empty string until a setter changes it.
     */
    private int leftStyle	= 0;
    private String leftColor	= "";
    private int topStyle	= 0;
    private String topColor	= "";
    private int rightStyle	= 0;
    private String rightColor	= "";
    private int bottomStyle= 0;
    private String bottomColor	= "";
    
    public void setLeftStyle(int leftStyle) {
        this.leftStyle = leftStyle;
    }
    
    public int getLeftStyle() {
        return this.leftStyle;
    }
    
    public void setLeftColor(String leftColor) {
        this.leftColor = leftColor;
    }
    
    public String getLeftColor() {
        return this.leftColor;
    }
    
    public void setTopStyle(int topStyle) {
        this.topStyle = topStyle;
    }
    
    public int getTopStyle() {
        return this.topStyle;
    }
    
    public void setTopColor(String topColor) {
        this.topColor = topColor;
    }
    
    public String getTopColor() {
        return this.topColor;
    }
    
    public void setRightStyle(int rightStyle) {
        this.rightStyle = rightStyle;
    }
    
    public int getRightStyle() {
        return this.rightStyle;
    }
    
    public void setRightColor(String rightColor) {
        this.rightColor = rightColor;
    }
    
    public String getRightColor() {
        return this.rightColor;
    }
    
    public void setBottomStyle(int bottomStyle) {
        this.bottomStyle = bottomStyle;
    }
    
    public int getBottomStyle() {
        return this.bottomStyle;
    }
    
    /**
     * As with the other color setters, a null argument is stored as given and later returned
     * unchanged by the matching getter.
     */
    public void setBottomColor(String bottomColor) {
        this.bottomColor = bottomColor;
    }
    
    public String getBottomColor() {
        return this.bottomColor;
    }
}

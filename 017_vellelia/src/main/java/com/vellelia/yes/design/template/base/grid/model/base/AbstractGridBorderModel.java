/*
 * Holds the four sides of a grid border, each as an integer style, a Color and a boolean flag, all
 * kept as keyed attributes through the inherited set and get. The constructor writes all twelve
 * keys, so each getter finds a stored value from the start. isUsed reports the border as in use
 * only when a style is nonzero or a color is set; the flags take no part in it.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.scene.paint.Color;

/**
 * 表格中的边框模型类
 *
 */
public abstract class AbstractGridBorderModel<T> extends BaseObservableModel<T>{

    /**
     * Seeds style 0, no color and flag false on every side; with these values isUsed returns
     * false.
     */
    public AbstractGridBorderModel() {
        setLeftStyle(0);
        setTopStyle(0);
        setRightStyle(0);
        setBottomStyle(0);
        setLeftColor(null);
        setTopColor(null);
        setRightColor(null);
        setBottomColor(null);
        setLeftFlag(false);
        setTopFlag(false);
        setRightFlag(false);
        setBottomFlag(false);
    }
    
    public void setLeftStyle(int leftStyle) {
        set("LeftStyle", leftStyle);
    }
    
    public int getLeftStyle(){
        // Reads the stored attribute back through TypeConvertor, since the attribute store holds
        // plain objects rather than typed fields.
        return TypeConvertor.toInteger(get("LeftStyle"));
    }
    
    public void setLeftColor(Color leftColor) {
        set("LeftColor", leftColor);
    }
    
    public Color getLeftColor(){
        // Plain cast: whatever is stored under LeftColor must be a Color or null.
        return (Color) get("LeftColor");
    }
    
    public void setTopStyle(int topStyle) {
        set("TopStyle", topStyle);
    }
    
    public int getTopStyle(){
        return TypeConvertor.toInteger(get("TopStyle"));
    }
    
    public void setTopColor(Color topColor) {
        set("TopColor", topColor);
    }
    
    public Color getTopColor(){
        return (Color) get("TopColor");
    }
    
    public void setRightStyle(int rightStyle) {
        set("RightStyle", rightStyle);
    }
    
    public int getRightStyle(){
        return TypeConvertor.toInteger(get("RightStyle"));
    }
    
    public void setRightColor(Color rightColor) {
        set("RightColor", rightColor);
    }
    
    public Color getRightColor(){
        return (Color) get("RightColor");
    }
    
    public void setBottomStyle(int bottomStyle) {
        set("BottomStyle", bottomStyle);
    }
    
    public int getBottomStyle(){
        return TypeConvertor.toInteger(get("BottomStyle"));
    }
    
    public void setBottomColor(Color bottomColor) {
        set("BottomColor", bottomColor);
    }
    
    public Color getBottomColor(){
        return (Color) get("BottomColor");
    }
    
    public void setLeftFlag(boolean leftFlag) {
        set("LeftFlag", leftFlag);
    }
    
    public boolean getLeftFlag(){
        return TypeConvertor.toBoolean(get("LeftFlag"));
    }
    
    public void setTopFlag(boolean topFlag) {
        set("TopFlag", topFlag);
    }
    
    public boolean getTopFlag(){
        return TypeConvertor.toBoolean(get("TopFlag"));
    }
    
    public void setRightFlag(boolean rightFlag) {
        set("RightFlag", rightFlag);
    }
    
    public boolean getRightFlag(){
        return TypeConvertor.toBoolean(get("RightFlag"));
    }
    
    public void setBottomFlag(boolean bottomFlag) {
        set("BottomFlag", bottomFlag);
    }
    
    public boolean getBottomFlag(){
        return TypeConvertor.toBoolean(get("BottomFlag"));
    }
    
    @Override
    public boolean isUsed(){
        // Example: a border whose left flag is true but whose styles are all 0 and colors all null
        // still counts as unused.
        return getLeftStyle() != 0 || getTopStyle() != 0 || getRightStyle() != 0 || getBottomStyle() != 0
                || null != getLeftColor() || null != getTopColor() || null != getRightColor() || null != getBottomColor();
    }
}

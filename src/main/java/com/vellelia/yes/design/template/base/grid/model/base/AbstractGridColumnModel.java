/*
 * Models one grid column: its width is a keyed attribute kept through the inherited set and get,
 * while horizontal position, height, depth, key, caption and metric are plain fields. The right
 * edge is kept equal to left plus width, so setting the width or laying out at a new left updates
 * it.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * 
 * 列数据模型类
 *
 */
public abstract class AbstractGridColumnModel<T> extends BaseObservableModel<T>{

    public AbstractGridColumnModel() {
        // Runs after the field initializers, so left is still -1 here and right becomes 79 until
        // calcLayout places the column.
        setWidth(80);
        setHeight(30);
    }
    
    private int left = -1;
    
    private int right = -1;
    
    private int height = 30;
    
    private int deep = 1;

    private IColumnLocationHandler locHandler = null;

    private String key = "";

    private String caption = "";

    public void setColumnLocHandler(IColumnLocationHandler locHandler) {
        this.locHandler = locHandler;
    }

    public int getColumnIndex() {
        // Returns -1 until a location handler is set.
        if (locHandler == null) {
            return -1;
        }
        return locHandler.getColumnIndex(this);
    }
    
    private String metric = "";

    public void setLeft(int left) {
        this.left = left;
    }

    public int getLeft() {
        return left;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getRight() {
        return right;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void offsetPosition(int delta) {
        this.left += delta;
        this.setRight(this.right + delta);
    }

    public void setWidth(int width) {
        set("Width", width);
        // Right is derived from the current left, so left must be set before the width for the
        // edge to be correct.
        setRight(this.left + width);
    }

    public int getWidth() {
        return TypeConvertor.toInteger(get("Width"));
    }
    
    public void setDeep(int deep) {
        this.deep = deep;
    }
    
    public int getDeep() {
        return deep;
    }

    public void setKey(String key) {
        this.key = key;
    }
    
    public String getKey() {
        return this.key;
    }
    
    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCaption() {
        return this.caption;
    }

    /**
     * 根据当前位置,重新设置位置信息,返回一个新列所占的左侧位置<br>
     */
    public int calcLayout(int left) {
        // Example: laying out at left 100 with width 80 sets right to 180 and returns it as the
        // next column's left; height is reset to 30 each time.
        this.left = left;
        this.height = 30;
        this.setRight(this.left + getWidth());
        return this.right;
    }

    public String getMetric() {
        return metric;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }
    
    @Override
    public boolean isUsed(){
        // Only a width different from the constructor's 80 marks the column as in use.
        return getWidth () != 80;
    }
}

/*
 * Holds the state of one design-grid cell: its text (kept as the inherited caption), merge
 * markers, per-side line flags, wrapping, alignment, font, colors, an integer cell type and a
 * fixed link to the row that owns it. It has no logic of its own;
 * DesignGridItemModel.enlargeSpan4Merge reads the merge fields to find the region a cell belongs
 * to, and DesignGridItemRow creates cells passing itself as the owner. Setters only store values,
 * so keeping head and covered cells of one merge consistent is up to the caller.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model;

import com.vellelia.yes.dev.formdesign2.ui.form.base.KeyAndCaptionProperty;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.paint.Color;

public class DesignGridItemCell extends KeyAndCaptionProperty {

    // 合并状态标记
    private boolean isMerged = false;// 单元格是否被合并
    /**
     * Defaults to true but is read only after isMerged is true, so an unmerged cell's value here
     * has no effect on span calculation.
     */
    private boolean isMergedHead = true;// 是否是合并头
    private int rowFlag = -1;// 合并行标记：合头时，表示合并行数；被合时，到合并头的行距离
    /**
     * Worked example: a head at row 2, column 3 merging 2 rows by 3 columns stores rowFlag 2 and
     * columnFlag 3; the covered cell at row 3, column 5 stores 1 and 2, so the model finds the
     * head at (3-1, 5-2) = (2, 3) and the region's right edge at 3+3-1 = 5 and bottom at 2+2-1 =
     * 3. The -1 defaults are only meaningful as "unset" while isMerged is false.
     */
    private int columnFlag = -1; // 合并列标记：合头时，表示合并列数；被合时，到合并头的列距离

    // 单元格线条处理
    private boolean leftFlag = false; // 左线是否不显示
    private boolean topFlag = false;// 上线
    private boolean rightFlag = false;// 右线
    private boolean bottomFlag = false;// 下线

    // 文本自动换行
    private boolean wrapText = false;

    // 单元格内容对齐控制
    private int hAlign = 1;
    private int vAlign = 1;

    // 设置字体和颜色
    private String fontFamily = "System";
    /**
     * Boxed types, so a null passed to these setters is kept and returned as is by the getters.
     */
    private Integer fontSize = 12;
    private Boolean bold = Boolean.FALSE;
    private Boolean italic = Boolean.FALSE;
    /**
     * Both colors start as null, meaning no color has been set through the setters.
     */
    private Color foreColor = null;
    private Color backColor = null;
    
    // 单元格类型,默认-1
    private SimpleIntegerProperty typeProperty = new SimpleIntegerProperty(-1);
    
    // 和行的关联
    private DesignGridItemRow row = null;

    /**
     * The owning row is fixed here; there is no setter, so a cell cannot be moved to another row.
     */
    public DesignGridItemCell(DesignGridItemRow row) {
        this.row = row;
    }

    /**
     * Text and caption are one value: setText and setCaption overwrite each other.
     */
    public void setText(String value) {
        this.setCaption(value);
    }

    public String getText() {
        return this.getCaption();
    }

    /**
     * Changes only this cell; the other cells of the same merge region must be updated by the
     * caller.
     */
    public void setMerged(boolean value) {
        this.isMerged = value;
    }

    public boolean isMerged() {
        return this.isMerged;
    }

    public void setMergedHead(boolean value) {
        this.isMergedHead = value;
    }

    public boolean isMergedHead() {
        return this.isMergedHead;
    }

    public void setRowFlag(int value) {
        this.rowFlag = value;
    }

    public int getRowFlag() {
        return this.rowFlag;
    }

    public void setColumnFlag(int value) {
        this.columnFlag = value;
    }

    public int getColumnFlag() {
        return this.columnFlag;
    }

    public void setLeftFlag(boolean value) {
        this.leftFlag = value;
    }

    public boolean hasLeftFlag() {
        return this.leftFlag;
    }

    public void setTopFlag(boolean value) {
        this.topFlag = value;
    }

    public boolean hasTopFlag() {
        return this.topFlag;
    }

    public void setRightFlag(boolean value) {
        this.rightFlag = value;
    }

    public boolean hasRightFlag() {
        return this.rightFlag;
    }

    public void setBottomFlag(boolean value) {
        this.bottomFlag = value;
    }

    public boolean hasBottomFlag() {
        return this.bottomFlag;
    }

    public void setWrapText(boolean value) {
        this.wrapText = value;
    }

    public boolean isWrapText() {
        return this.wrapText;
    }

    public void setHAlign(int value) {
        this.hAlign = value;
    }

    public int getHAlign() {
        return this.hAlign;
    }

    public void setVAlign(int value) {
        this.vAlign = value;
    }

    public int getVAlign() {
        return this.vAlign;
    }

    public void setFontFamily(String value) {
        this.fontFamily = value;
    }

    public String getFontFamily() {
        return this.fontFamily;
    }

    public void setFontSize(Integer value) {
        this.fontSize = value;
    }

    public Integer getFontSize() {
        return this.fontSize;
    }

    public void setBold(Boolean value) {
        this.bold = value;
    }

    public Boolean isBold() {
        return this.bold;
    }

    public void setItalic(Boolean value) {
        this.italic = value;
    }

    public Boolean isItalic() {
        return this.italic;
    }

    public void setForeColor(Color value) {
        this.foreColor = value;
    }

    public Color getForeColor() {
        return this.foreColor;
    }
    public void setBackColor(Color value) {
        this.backColor = value;
    }

    public Color getBackColor() {
        return this.backColor;
    }

    
    /**
     * Returns the row passed to the constructor.
     */
    public DesignGridItemRow getGridRow(){
        return row;
    }
    
    /**
     * Writes through the property, so getCellType reflects it at once.
     */
    public void setCellType(int cellType){
        typeProperty.set(cellType);
    }

    public int getCellType(){
        return typeProperty.get();
    }
}

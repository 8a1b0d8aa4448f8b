/*
 * Holds the formatting, merge and binding state of one grid cell as plain fields read and written
 * by the grid and its views. Defaults give an unmerged cell that is its own merge head, with no
 * borders, alignment 1 on both axes, a 12-point System font and no colours. Text and cell type
 * changes call updateKey after storing the value, and the default value formula keeps its leading
 * '=' in memory, dropped only for saving.
 */
package com.vellelia.yes.design.grid.base;

import com.vellelia.yes.common.util.StringUtil;

import javafx.scene.paint.Color;

public class BaseDesignGridCell {

    private String key = "";
    private String text = "";
    
    private boolean isMerged = false;
    private boolean isMergedHead = true;
    private int rowFlag = -1;
    private int columnFlag = -1;
    
    private boolean leftFlag = false;
    private boolean topFlag = false;
    private boolean rightFlag = false;
    private boolean bottomFlag = false;
    
    private boolean wrapText = false;
    
    private int hAlign = 1;
    private int vAlign = 1;
    
    private String fontFamily = "System";
    /**
     * fontSize, bold and italic are boxed, so their setters accept null and the getters may then
     * return null; code unboxing them would throw.
     */
    private Integer fontSize = 12;
    private Boolean bold = false;
    private Boolean italic = false;
    
    /**
     * Both colours stay null until set.
     */
    private Color foreColor = null;
    private Color backColor = null;

    private int cellType = 209; //(0xD1)

    private String itemKey = null; //绑定该单元格的Key

    private boolean isAutoCreateKey = false;
    
    /**
     * Must stay non-null, since hasDefaultValueFormula calls trim on it.
     */
    private String defaultValueFormula = ""; //默认值公式
    
    public void setKey(String key) {
		this.key = key;
	}
	public String getKey() {
		return this.key;
	}
	
	/**
	 * updateKey runs after the text is stored, so an override sees the new text.
	 */
	public void setText(String text) {
		this.text = text;
		updateKey();
	}
	
	/**
	 * Empty here; setText and setCellType both call it, so an override is notified of every change
	 * to either value.
	 */
	public void updateKey() {
    }
	
    public String getText() {
    	return this.text;
    }
    
	public void setCellType(int cellType) {
		this.cellType = cellType;
		updateKey();
	}

	public int getCellType() {
		return this.cellType;
	}

    public void setItemKey(String itemKey) {
    	this.itemKey = itemKey;
    }

    public String getItemKey() {
    	return itemKey;
    }

	public void setMerged(boolean merged) {
		isMerged = merged;
	}

	public boolean isMerged() {
		return isMerged;
	}

	public void setMergedHead(boolean mergedHead) {
		isMergedHead = mergedHead;
	}

	public boolean isMergedHead() {
		return isMergedHead;
	}

	public void setRowFlag(int rowFlag) {
		this.rowFlag = rowFlag;
	}

	public int getRowFlag() {
		return rowFlag;
	}

	public void setColumnFlag(int columnFlag) {
		this.columnFlag = columnFlag;
	}

	public int getColumnFlag() {
		return columnFlag;
	}
	
	public void setLeftFlag(boolean leftFlag) {
		this.leftFlag = leftFlag;
	}

	public boolean hasLeftFlag() {
		return leftFlag;
	}

	public void setTopFlag(boolean topFlag) {
		this.topFlag = topFlag;
	}

	public boolean hasTopFlag() {
		return topFlag;
	}

	public void setRightFlag(boolean rightFlag) {
		this.rightFlag = rightFlag;
	}

	public boolean hasRightFlag() {
		return rightFlag;
	}

	public void setBottomFlag(boolean bottomFlag) {
		this.bottomFlag = bottomFlag;
	}

	public boolean hasBottomFlag() {
		return bottomFlag;
	}
	
	public void setWrapText(boolean wrapText) {
		this.wrapText = wrapText;
	}

	public boolean isWrapText() {
		return wrapText;
	}

	public void setHAlign(int hAlign) {
		this.hAlign = hAlign;
	}

	public int getHAlign() {
		return hAlign;
	}

	public void setVAlign(int vAlign) {
		this.vAlign = vAlign;
	}

	public int getVAlign() {
		return vAlign;
	}

	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public void setFontSize(Integer fontSize) {
		this.fontSize = fontSize;
	}

	public Integer getFontSize() {
		return fontSize;
	}

	public void setBold(Boolean bold) {
		this.bold = bold;
	}

	public Boolean isBold() {
		return bold;
	}

	public void setItalic(Boolean italic) {
		this.italic = italic;
	}

	public Boolean isItalic() {
		return italic;
	}

	public void setForeColor(Color foreColor) {
		this.foreColor = foreColor;
	}

	public Color getForeColor() {
		return foreColor;
	}

	public void setBackColor(Color backColor) {
		this.backColor = backColor;
	}

	public Color getBackColor() {
		return backColor;
	}
	
	public void setDefaultValueFormula(String defaultValueFormula) {
		this.defaultValueFormula = defaultValueFormula;
	}

	public String getDefaultValueFormula() {
		return defaultValueFormula;
	}	
	
	/**
	 * Leading whitespace is ignored: " =A1" counts as a formula, "A1" does not.
	 */
	public boolean hasDefaultValueFormula() {
		String tmpFormula = defaultValueFormula.trim();
		return tmpFormula.startsWith("=");
		
	}
	
	/**
	 * Example: "=A1+B1" is saved as "A1+B1", while "abc" is returned unchanged.
	 */
	public String getDefaultValueFormula4Save() {
		if (hasDefaultValueFormula()) {
			//对于存储来说则不带等号
			return StringUtil.mid(defaultValueFormula, 1);
		} else {
			return defaultValueFormula;
		}
	}
}

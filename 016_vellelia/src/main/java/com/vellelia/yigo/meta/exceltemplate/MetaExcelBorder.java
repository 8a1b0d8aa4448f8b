/*
 * Holds a cell's border as four sides, each with an integer line style and a colour string, as a
 * metadata object written under the tag Border. It has no children: getChildMetaObjects adds
 * nothing and createChildMetaObject returns null for every node. clone copies all eight values
 * into a fresh instance from newInstance, and isDefault tells whether every side still has its
 * starting settings.
 */
package com.vellelia.yigo.meta.exceltemplate;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaExcelBorder extends AbstractMetaObject {

	/**
	 * Style 0 with an empty colour is the starting state for each side, and isDefault compares
	 * against exactly these values; 0 is also the number of ExcelCellBorderType.Border_None.
	 */
	private int leftStyle = 0;
	private String leftColor = "";

	private int topStyle = 0;
	private String topColor = "";

	private int rightStyle = 0;
	private String rightColor = "";

	private int bottomStyle = 0;
	private String bottomColor = "";

	public static final String TAG_NAME = "Border";

	@Override
	public void getChildMetaObjects(LinkedList<Object> c) {

	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public void setLeftStyle(int leftStyle) {
		this.leftStyle = leftStyle;
	}

	public int getLeftStyle() {
		return leftStyle;
	}

	public void setLeftColor(String leftColor) {
		this.leftColor = leftColor;
	}

	public String getLeftColor() {
		return leftColor;
	}

	public void setTopStyle(int topStyle) {
		this.topStyle = topStyle;
	}

	public int getTopStyle() {
		return topStyle;
	}

	public void setTopColor(String topColor) {
		this.topColor = topColor;
	}

	public String getTopColor() {
		return topColor;
	}

	public void setRightStyle(int rightStyle) {
		this.rightStyle = rightStyle;
	}

	public int getRightStyle() {
		return rightStyle;
	}

	public void setRightColor(String rightColor) {
		this.rightColor = rightColor;
	}

	public String getRightColor() {
		return rightColor;
	}

	public void setBottomStyle(int bottomStyle) {
		this.bottomStyle = bottomStyle;
	}

	public int getBottomStyle() {
		return bottomStyle;
	}

	public void setBottomColor(String bottomColor) {
		this.bottomColor = bottomColor;
	}

	public String getBottomColor() {
		return bottomColor;
	}

	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String nodeName, Object m, int metaType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Builds the copy through newInstance and setters rather than Object.clone, so the copy
		// shares the colour String references.
		MetaExcelBorder newObject = (MetaExcelBorder) this.newInstance();
		newObject.setLeftStyle(leftStyle);
		newObject.setLeftColor(leftColor);
		newObject.setTopStyle(topStyle);
		newObject.setTopColor(topColor);;
		newObject.setRightStyle(rightStyle);
		newObject.setRightColor(rightColor);
		newObject.setBottomStyle(bottomStyle);
		newObject.setBottomColor(bottomColor);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExcelBorder();
	}
	
	/**
	 * 是否全部为默认值
	 * 所有设置都与默认值相同即为真
	 * @return
	 */
	public boolean isDefault () {
		// True only when all four styles are 0 and all four colours are empty; for example a left
		// style of 2 alone makes it false. The colours are expected to be non-null, since isEmpty
		// is called on each.
		return leftStyle == 0 && leftColor.isEmpty() &&
				topStyle == 0 && topColor.isEmpty() &&
						rightStyle == 0 && rightColor.isEmpty() &&
								bottomStyle == 0 && bottomColor.isEmpty();
		
	}

}

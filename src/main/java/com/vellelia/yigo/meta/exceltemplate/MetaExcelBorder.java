/*
 * Describes the four borders of an Excel cell, each as a style code from ExcelCellBorderType plus
 * a color string. It has no children: getChildMetaObjects adds nothing and createChildMetaObject
 * returns null for every tag. clone copies all eight values through newInstance. isDefault reports
 * whether every side is still at its starting state of no border and an empty color.
 */
package com.vellelia.yigo.meta.exceltemplate;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaExcelBorder extends AbstractMetaObject {
	private Integer leftStyle = ExcelCellBorderType.Border_None;// 左边框样式
	/**
	 * Colors start as "" rather than null, which isDefault depends on when it calls isEmpty.
	 */
	private String leftColor = "";
	private Integer topStyle = ExcelCellBorderType.Border_None;// 上边框样式
	private String topColor = "";
	private Integer rightStyle = ExcelCellBorderType.Border_None;// 右边框样式
	private String rightColor = "";
	private Integer bottomStyle = ExcelCellBorderType.Border_None;// 下边框样式
	private String bottomColor = "";

	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {

	}

	public static final String TAG_NAME = "Border";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public void setLeftStyle(Integer leftStyle) {
		this.leftStyle = leftStyle;
	}

	public Integer getLeftStyle() {
		return this.leftStyle;
	}

	public void setLeftColor(String leftColor) {
		this.leftColor = leftColor;
	}

	public String getLeftColor() {
		return this.leftColor;
	}

	public void setTopStyle(Integer topStyle) {
		this.topStyle = topStyle;
	}

	public Integer getTopStyle() {
		return this.topStyle;
	}

	public void setTopColor(String topColor) {
		this.topColor = topColor;
	}

	public String getTopColor() {
		return this.topColor;
	}

	public void setRightStyle(Integer rightStyle) {
		this.rightStyle = rightStyle;
	}

	public Integer getRightStyle() {
		return this.rightStyle;
	}

	public void setRightColor(String rightColor) {
		this.rightColor = rightColor;
	}

	public String getRightColor() {
		return this.rightColor;
	}

	public void setBottomStyle(Integer bottomStyle) {
		this.bottomStyle = bottomStyle;
	}

	public Integer getBottomStyle() {
		return this.bottomStyle;
	}

	public void setBottomColor(String bottomColor) {
		this.bottomColor = bottomColor;
	}

	public String getBottomColor() {
		return this.bottomColor;
	}

	/**
	 * Returns null for every tag, so no nested element creates an object under a border.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object parentDoc, Object parentNode, String tagName, Object doc, int readonly) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Because the copy comes from newInstance, a subclass that overrides it gets a copy of its
		// own class; only the eight side values are copied.
		MetaExcelBorder newObject = (MetaExcelBorder) this.newInstance();
		newObject.setLeftStyle(this.leftStyle);
		newObject.setLeftColor(this.leftColor);
		newObject.setTopStyle(this.topStyle);
		newObject.setTopColor(this.topColor);
		newObject.setRightStyle(this.rightStyle);
		newObject.setRightColor(this.rightColor);
		newObject.setBottomStyle(this.bottomStyle);
		newObject.setBottomColor(this.bottomColor);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExcelBorder();
	}

	/**
	 * True only when all four styles equal Border_None (0) and all four colors are empty. Each
	 * boxed style is unboxed for the comparison, so a style set to null throws
	 * NullPointerException, and so does a color set to null. For example, a top style of 2 (Thin)
	 * with everything else at its start value makes the result false.
	 */
	public boolean isDefault() {
		return this.leftStyle == ExcelCellBorderType.Border_None
		        && this.leftColor.isEmpty()
		        &&
		        this.topStyle == ExcelCellBorderType.Border_None
		        && this.topColor.isEmpty()
		        &&
		        this.rightStyle == ExcelCellBorderType.Border_None
		        && this.rightColor.isEmpty()
		        &&
		        this.bottomStyle == ExcelCellBorderType.Border_None
		        && this.bottomColor.isEmpty();
	}
}

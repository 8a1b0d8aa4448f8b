/*
 * Holds a cell border as twelve observable properties, a style, a colour and a flag for each of
 * the four edges, stored by string key through the inherited set and get. Getters read the stored
 * value back, converting styles with TypeConvertor.toInteger and flags with toBoolean, and casting
 * colours to Color. The constructor writes a default for every key, and isUsed treats the border
 * as in use once any style or colour differs from those defaults.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.scene.paint.Color;

public abstract class AbstractGridBorderModel<T> extends BaseObservableModel<T> {

	/**
	 * 构造一个新的框线模型
	 */
	public AbstractGridBorderModel() {
		// Writes all twelve keys up front, giving zero styles, null colours and false flags, the
		// state that isUsed reports as unused.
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

	/**
	 * 左框线样式
	 * 
	 * @param leftStyle
	 */
	public void setLeftStyle(int leftStyle) {
		set("LeftStyle", leftStyle);
	}

	/**
	 * 左框线样式
	 * 
	 * @return
	 */
	public int getLeftStyle() {
		// Values are stored as Object, so the int is read back through TypeConvertor.toInteger
		// rather than a cast.
		return TypeConvertor.toInteger(get("LeftStyle"));
	}

	/**
	 * 左框线颜色
	 * 
	 * @param leftColor
	 */
	public void setLeftColor(Color leftColor) {
		set("LeftColor", leftColor);
	}

	/**
	 * 左框线颜色
	 * 
	 * @return
	 */
	public Color getLeftColor() {
		// Plain cast: the value under this key must be a Color or null, otherwise a
		// ClassCastException is thrown.
		return (Color) get("LeftColor");
	}

	/**
	 * 上框线样式
	 * 
	 * @param topStyle
	 */
	public void setTopStyle(int topStyle) {
		set("TopStyle", topStyle);
	}

	/**
	 * 上框线样式
	 * 
	 * @return
	 */
	public int getTopStyle() {
		return TypeConvertor.toInteger(get("TopStyle"));
	}

	/**
	 * 上框线颜色
	 * 
	 * @param topColor
	 */
	public void setTopColor(Color topColor) {
		set("TopColor", topColor);
	}

	/**
	 * 上框线颜色
	 * 
	 * @return
	 */
	public Color getTopColor() {
		return (Color) get("TopColor");
	}

	/**
	 * 右框线样式
	 * 
	 * @param rightStyle
	 */
	public void setRightStyle(int rightStyle) {
		set("RightStyle", rightStyle);
	}

	/**
	 * 右框线样式
	 * 
	 * @return
	 */
	public int getRightStyle() {
		return TypeConvertor.toInteger(get("RightStyle"));
	}

	/**
	 * 右框线颜色
	 * 
	 * @param rightColor
	 */
	public void setRightColor(Color rightColor) {
		set("RightColor", rightColor);
	}

	/**
	 * 右框线颜色
	 * 
	 * @return
	 */
	public Color getRightColor() {
		return (Color) get("RightColor");
	}

	/**
	 * 下框线样式
	 * 
	 * @param bottomStyle
	 */
	public void setBottomStyle(int bottomStyle) {
		set("BottomStyle", bottomStyle);
	}

	/**
	 * 下框线样式
	 * 
	 * @return
	 */
	public int getBottomStyle() {
		return TypeConvertor.toInteger(get("BottomStyle"));
	}

	/**
	 * 下框线颜色
	 * 
	 * @param bottomColor
	 */
	public void setBottomColor(Color bottomColor) {
		set("BottomColor", bottomColor);
	}

	/**
	 * 下框线颜色
	 * 
	 * @return
	 */
	public Color getBottomColor() {
		return (Color) get("BottomColor");
	}

	/**
	 * 左框线标识
	 * 
	 * @param leftFlag
	 */
	public void setLeftFlag(boolean leftFlag) {
		set("LeftFlag", leftFlag);
	}

	/**
	 * 左框线标识
	 * 
	 * @return
	 */
	public boolean getLeftFlag() {
		return TypeConvertor.toBoolean(get("LeftFlag"));
	}

	/**
	 * 上框线标识
	 * 
	 * @param topFlag
	 */
	public void setTopFlag(boolean topFlag) {
		set("TopFlag", topFlag);
	}

	/**
	 * 上框线标识
	 * 
	 * @return
	 */
	public boolean getTopFlag() {
		return TypeConvertor.toBoolean(get("TopFlag"));
	}

	/**
	 * 右框线标识
	 * 
	 * @param rightFlag
	 */
	public void setRightFlag(boolean rightFlag) {
		set("RightFlag", rightFlag);
	}

	/**
	 * 右框线标识
	 * 
	 * @return
	 */
	public boolean getRightFlag() {
		return TypeConvertor.toBoolean(get("RightFlag"));
	}

	/**
	 * 下框线标识
	 * 
	 * @param bottomFlag
	 */
	public void setBottomFlag(boolean bottomFlag) {
		set("BottomFlag", bottomFlag);
	}

	/**
	 * 下框线标识
	 * 
	 * @return
	 */
	public boolean getBottomFlag() {
		return TypeConvertor.toBoolean(get("BottomFlag"));
	}

	@Override
	public boolean isUsed() {
		// Flags are not checked: all styles 0 and all colours null count as unused even if some
		// flag is true. Example: top style 1 with no colours gives true.
		if (getLeftStyle() == 0 && getTopStyle() == 0
				&& getRightStyle() == 0 && getBottomStyle() == 0
				&& null == getLeftColor() && null == getTopColor() && null == getRightColor() && null == getBottomColor()) {
			return false;
		}
		return true;
	}
}

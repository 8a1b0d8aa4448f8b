/*
 * Row style metadata for a navigation list, tagged NavigationListRow: back, fore and highlight
 * colours, a font size, and padding. Every value except fontSize is a string starting empty, and
 * fontSize starts at 0. It is a leaf with no children, and clone copies all nine values into a new
 * instance.
 */
package com.vellelia.yigo.meta.form.component.control.navigationlist;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaNavigationListRow extends AbstractMetaObject {
	public static final String TAG_NAME = "NavigationListRow";
	private String backColor = "";
	private String foreColor = "";
	/**
	 * Starts at 0; setFontSize enforces no range.
	 */
	private int fontSize = 0;
	private String highlightColor = "";
	/**
	 * A general padding string held alongside the four side paddings. This class stores all five
	 * and does not work out any of them from the others.
	 */
	private String padding = "";
	private String leftPadding = "";
	private String rightPadding = "";
	private String topPadding = "";
	private String bottomPadding = "";

	public String getBackColor() {
		return backColor;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public String getForeColor() {
		return foreColor;
	}

	public void setForeColor(String foreColor) {
		this.foreColor = foreColor;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public String getHighlightColor() {
		return highlightColor;
	}

	public void setHighlightColor(String highlightColor) {
		this.highlightColor = highlightColor;
	}

	public String getPadding() {
		return padding;
	}

	public void setPadding(String padding) {
		this.padding = padding;
	}

	public String getLeftPadding() {
		return leftPadding;
	}

	public void setLeftPadding(String leftPadding) {
		this.leftPadding = leftPadding;
	}

	public String getRightPadding() {
		return rightPadding;
	}

	public void setRightPadding(String rightPadding) {
		this.rightPadding = rightPadding;
	}

	public String getTopPadding() {
		return topPadding;
	}

	public void setTopPadding(String topPadding) {
		this.topPadding = topPadding;
	}

	public String getBottomPadding() {
		return bottomPadding;
	}

	public void setBottomPadding(String bottomPadding) {
		this.bottomPadding = bottomPadding;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Returns null for any tag, so nested tags under a row produce no objects here.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// A new instance is filled through the setters, so any new field must be added here or the
		// copy keeps its default.
		MetaNavigationListRow newObject = new MetaNavigationListRow();
		newObject.setBackColor(backColor);
		newObject.setForeColor(foreColor);
		newObject.setFontSize(fontSize);
		newObject.setHighlightColor(highlightColor);
		newObject.setPadding(padding);
		newObject.setLeftPadding(leftPadding);
		newObject.setRightPadding(rightPadding);
		newObject.setTopPadding(topPadding);
		newObject.setBottomPadding(bottomPadding);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaNavigationListRow();
	}
}

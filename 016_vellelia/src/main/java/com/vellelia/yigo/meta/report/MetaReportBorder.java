/*
 * Holds one border description for a report element: a style number and a color string for each of
 * the left, top, right and bottom sides. Every style starts at 0 and every color at an empty
 * string until a setter runs. The object is a leaf: it builds no child objects and reports none.
 * clone asks newInstance for a blank border and then copies all eight side values across.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaReportBorder extends AbstractMetaObject {

	/**
	 * The four sides are stored independently, so setting one side's style or color never changes
	 * another side.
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

	/**
	 * Adds nothing to the list, because a border has no child meta objects.
	 */
	public void getChildMetaObjects(LinkedList<Object> list) {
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
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Returns null for every tag, so no nested element is ever turned into a child of a border.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv metaEnv, Object doc, Object ele, String tag, Object parent, int level) throws MetaException {
		return null;
	}
	
	@Override
	public AbstractMetaObject clone() {
		// The cast holds because newInstance below always returns a MetaReportBorder.
		MetaReportBorder newObject = (MetaReportBorder) this.newInstance();

		newObject.setLeftStyle(leftStyle);
		newObject.setLeftColor(leftColor);
		newObject.setTopStyle(topStyle);
		newObject.setTopColor(topColor);
		newObject.setRightStyle(rightStyle);
		newObject.setRightColor(rightColor);
		newObject.setBottomStyle(bottomStyle);
		newObject.setBottomColor(bottomColor);
		
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaReportBorder();
	}
}

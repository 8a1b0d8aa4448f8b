/*
 * Holds a style code and a color for each of the four sides of a report border, as a leaf meta
 * object with the tag Border. MetaReportDisplay creates it, lazily or from a Border tag, and
 * clones it along with itself. It owns no children, so the child listing adds nothing and
 * createChildMetaObject returns null for every tag. clone builds a fresh object through
 * newInstance and copies all eight values.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaReportBorder extends AbstractMetaObject {
	/**
	 * Every style starts at 0 and every color starts as an empty string until a setter replaces
	 * it.
	 */
	private Integer leftStyle = 0;
	private String leftColor = "";
	private Integer topStyle = 0;
	private String topColor = "";
	private Integer rightStyle = 0;
	private String rightColor = "";
	private Integer bottomStyle = 0;
	private String bottomColor = "";

	public static final String TAG_NAME = "Border";
	
	public MetaReportBorder(){}

	/**
	 * A border has no child meta objects, so the list is left unchanged.
	 */
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {}

	public String getTagName() {
		return TAG_NAME;
	}

	public void setLeftStyle(Integer leftStyle) {
		this.leftStyle = leftStyle;
	}

	public Integer getLeftStyle() {
		return leftStyle;
	}

	public void setLeftColor(String leftColor) {
		this.leftColor = leftColor;
	}

	public String getLeftColor() {
		return leftColor;
	}

	public void setTopStyle(Integer topStyle) {
		this.topStyle = topStyle;
	}

	public Integer getTopStyle() {
		return topStyle;
	}

	public void setTopColor(String topColor) {
		this.topColor = topColor;
	}

	public String getTopColor() {
		return topColor;
	}

	public void setRightStyle(Integer rightStyle) {
		this.rightStyle = rightStyle;
	}

	public Integer getRightStyle() {
		return rightStyle;
	}

	public void setRightColor(String rightColor) {
		this.rightColor = rightColor;
	}

	public String getRightColor() {
		return rightColor;
	}

	public void setBottomStyle(Integer bottomStyle) {
		this.bottomStyle = bottomStyle;
	}

	public Integer getBottomStyle() {
		return bottomStyle;
	}

	public void setBottomColor(String bottomColor) {
		this.bottomColor = bottomColor;
	}

	public String getBottomColor() {
		return bottomColor;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv metaEnv,
			Object parentObject, Object node, String tagName, Object childMetaFactory,int classID) throws MetaException {
		// Returns null whatever the tag, so no child object is ever created under a Border.
		return null;
	}
	
	@Override
	public AbstractMetaObject clone(){
		// Copying field by field gives a complete copy here, because every field is an Integer or
		// a String, and neither can change after creation.
		MetaReportBorder newObject = (MetaReportBorder) newInstance();
		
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
		return new MetaReportBorder();
	}

}

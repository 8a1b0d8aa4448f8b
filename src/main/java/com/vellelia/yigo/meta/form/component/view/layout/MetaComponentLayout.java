/*
 * Keeps fifteen string settings, each empty until set: the key, padding and margin both as a whole
 * and per side, and border color, radius, width and style. Subclasses choose the item type T, the
 * tag name, the layout type code and how items are read. This base adds no children to
 * getChildMetaObjects. clone copies the fifteen strings onto the copy the superclass makes.
 */
package com.vellelia.yigo.meta.form.component.view.layout;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;

import java.util.LinkedList;

/**
 * Base of the panel layouts: the key of the panel it lays out, its spacing and border, and one
 * layout item per child component, keyed by the child's key.
 */
public abstract class MetaComponentLayout<T extends MetaLayoutItem> extends GenericKeyCollectionWithKey<T> {
	/**
	 * MetaFluidTableLayoutPanel.newLayout sets this to the panel's key.
	 */
	private String key = "";
	/**
	 * The whole-side padding is kept beside the four per-side values; nothing here merges them or
	 * decides which one applies.
	 */
	private String padding = "";
	private String topPadding = "";
	private String rightPadding = "";
	private String bottomPadding = "";
	private String leftPadding = "";
	/**
	 * Margin is handled the same way: one whole value and four per-side values, each kept as
	 * given.
	 */
	private String margin = "";
	private String topMargin = "";
	private String rightMargin = "";
	private String bottomMargin = "";
	private String leftMargin = "";
	/**
	 * Border values are unparsed strings; the empty string means not set.
	 */
	private String borderColor = "";
	private String borderRadius = "";
	private String borderWidth = "";
	private String borderStyle = "";
	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getPadding() {
		return padding;
	}

	public void setPadding(String padding) {
		this.padding = padding;
	}

	public String getTopPadding() {
		return topPadding;
	}

	public void setTopPadding(String topPadding) {
		this.topPadding = topPadding;
	}

	public String getRightPadding() {
		return rightPadding;
	}

	public void setRightPadding(String rightPadding) {
		this.rightPadding = rightPadding;
	}

	public String getBottomPadding() {
		return bottomPadding;
	}

	public void setBottomPadding(String bottomPadding) {
		this.bottomPadding = bottomPadding;
	}

	public String getLeftPadding() {
		return leftPadding;
	}

	public void setLeftPadding(String leftPadding) {
		this.leftPadding = leftPadding;
	}

	public String getMargin() {
		return margin;
	}

	public void setMargin(String margin) {
		this.margin = margin;
	}

	public String getTopMargin() {
		return topMargin;
	}

	public void setTopMargin(String topMargin) {
		this.topMargin = topMargin;
	}

	public String getRightMargin() {
		return rightMargin;
	}

	public void setRightMargin(String rightMargin) {
		this.rightMargin = rightMargin;
	}

	public String getBottomMargin() {
		return bottomMargin;
	}

	public void setBottomMargin(String bottomMargin) {
		this.bottomMargin = bottomMargin;
	}

	public String getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(String leftMargin) {
		this.leftMargin = leftMargin;
	}

	public String getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(String borderColor) {
		this.borderColor = borderColor;
	}

	public String getBorderRadius() {
		return borderRadius;
	}

	public void setBorderRadius(String borderRadius) {
		this.borderRadius = borderRadius;
	}

	public String getBorderWidth() {
		return borderWidth;
	}

	public void setBorderWidth(String borderWidth) {
		this.borderWidth = borderWidth;
	}

	public String getBorderStyle() {
		return borderStyle;
	}

	public void setBorderStyle(String borderStyle) {
		this.borderStyle = borderStyle;
	}
	/**
	 * The LayoutType code of this layout, -1 for kinds that have none.
	 */
	public abstract int getLayoutType();

	/**
	 * Left empty: the layout items are elements of the collection and are not added to this list.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	/**
	 * Copies the key, spacing and border as well as the cloned items.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public AbstractMetaObject clone() {
		MetaComponentLayout<T> newObject = (MetaComponentLayout<T>) super.clone();
		// Any field added to this class must also be copied here, or clones fall back to the empty
		// default for it.
		newObject.setKey(key);
		newObject.setPadding(padding);
		newObject.setTopPadding(topPadding);
		newObject.setRightPadding(rightPadding);
		newObject.setBottomPadding(bottomPadding);
		newObject.setLeftPadding(leftPadding);
		newObject.setMargin(margin);
		newObject.setTopMargin(topMargin);
		newObject.setRightMargin(rightMargin);
		newObject.setBottomMargin(bottomMargin);
		newObject.setLeftMargin(leftMargin);
		newObject.setBorderColor(borderColor);
		newObject.setBorderRadius(borderRadius);
		newObject.setBorderWidth(borderWidth);
		newObject.setBorderStyle(borderStyle);		return newObject;
	}
}

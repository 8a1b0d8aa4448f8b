package com.vellelia.yes.dev.relation.pane;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Base of what the relation path canvas draws: nodes, the path target and the lines between them.
 * Holds the canvas, the box the object takes on it, its node id and the meta object it edits.
 */
public abstract class AbstractRelationObject implements IPropertyObject {

	/**
	 * Null until a subclass or a class in this package sets it, so getCanvas can return null.
	 */
	protected RelationPathDesignCanvas canvas = null;

	protected double x = 0;

	protected double y = 0;

	/**
	 * There is no setter for width or height, so both stay 0 until the protected fields are
	 * written.
	 */
	protected double width = 0;

	protected double height = 0;

	/**
	 * Stays -1 until setId gives the object a node id.
	 */
	private int id = -1;

	protected AbstractMetaObject metaObject = null;

	/** The rows this object shows in the property window, built on first use. */
	protected PropertyList propertyList = null;

	public RelationPathDesignCanvas getCanvas() {
		return canvas;
	}

	/**
	 * Moves the object; the new place shows at the canvas's next layout.
	 */
	public void setPostion(double x, double y) {
		// Only the two fields change. Nothing is redrawn or checked here.
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public AbstractMetaObject getMetaObject() {
		return metaObject;
	}

	public void setMetaObject(AbstractMetaObject metaObject) {
		this.metaObject = metaObject;
	}

	/**
	 * 0 for a relation node, 1 for a line, 2 for the path target.
	 */
	public abstract int getType();

	public abstract void markSelected(boolean selected);

	@Override
	public void updatePropertyValue(IPropertyValue pv, String group, Object newPropertyValue) {
		// The group is not read. The new value goes straight into pv.
		pv.setValue(newPropertyValue);
	}

	@Override
	public Object getPropertyValue(IPropertyValue pv) {
		// The value is read from pv, not from metaObject.
		return pv.getValue();
	}
}

/*
 * Base state and contract for every component placed in the form designer: parent link, selection
 * and focus flags, modified flag, meta object, size, weight and bounds kept in the parent's
 * coordinates. Subclasses supply rendering, preferred sizes, visibility, drag-target hit testing
 * and child management. setModified spreads into children only for panels that belong to, or are,
 * the component view currently being modified, as looked up on the site. Both of those checks cast
 * the site to DesignView. The bounds helpers convert points between parent and local coordinates
 * by shifting by the origin.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.base;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ISelectionObject;
import com.vellelia.yes.dev.formdesign2.ui.form.base.KeyAndCaptionProperty;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.view.DesignView;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import java.util.ArrayList;

import javafx.geometry.Pos;
import javafx.scene.Node;

public abstract class BaseLayoutComponent extends KeyAndCaptionProperty implements IPropertyObject, ISelectionObject {
	
	protected boolean selected = false;
	
	protected boolean focused = false;
	
	protected BaseLayoutComponent parent = null;
	
	protected String buddyKey = null;
	
	protected AbstractMetaObject metaObject = null;

	/**
	 * Set and returned as is; nothing in this class interprets it.
	 */
	private Object location = null;
	
	protected ILayoutComponentSite site = null;
	
	protected Size size = null;
	
	protected float weight=0;
	
	protected boolean isModified = false;
	
	/**
	 * Compared with the key of the component view under modification to decide whether this
	 * component lies inside it.
	 */
	protected String componentViewKey = null;
	
	protected boolean isListColumn = false;
	
	protected double x = 0;
	
	protected double y = 0;
	
	protected double width = 0;
	
	protected double height = 0;
	
	public BaseLayoutComponent(ILayoutComponentSite site) {
		this.site = site;
	}

	public void setParent(BaseLayoutComponent parent) {
		this.parent = parent;
	}

	public BaseLayoutComponent getParent() {
		return this.parent;
	}

	public void setLocation(Object location) {
		this.location = location;
	}
	
	public Object getLocation() {
		return this.location;
	}
	
	public void setWeight(float weight){
		this.weight = weight;
	}
	
	public float getWeight(){
		return this.weight;
	}
	
	/**
	 * Each child runs its own setModified, so children always get the flag, but it only spreads
	 * further through child panels that also pass the inner-layout or modify-source check.
	 */
	public void setModified(boolean value){
		this.isModified = value;
		if (this.isPanel() && (this.isInnerLayout() || this.isModifySource())) {
			this.setChildsModified(this, value);
		}		
	}
	
	private void setChildsModified(BaseLayoutComponent container, boolean value){
		
		// The list size is read again on every pass, so the loop follows the current child list.
		for(int i=0; i<container.getComponents().size(); i++){
			container.getComponents().get(i).setModified(value);
		}
	}
	
	/**
	 * Assumes the site is a DesignView. A null or empty view key, or no component view under
	 * modification, always returns false.
	 */
	public boolean isInnerLayout(){
		DesignView dv = (DesignView)this.site;
		BaseLayoutComponent mv = dv.getModifyComponentView();
		if (mv != null && this.getComponentViewKey() != null && !this.getComponentViewKey().isEmpty() && 
				this.getComponentViewKey().equals(mv.getKey())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Like isInnerLayout, this tolerates no component view being under modification.
	 */
	public boolean isModifySource(){
		BaseLayoutComponent c = ((DesignView)this.site).getModifyComponentView();
		// Matches by key rather than by identity, so a different object with the same key also
		// counts as the source.
		if (c != null && c.getKey().equals(this.getKey())) return true;
		return false;
	}
	
	public boolean isModified(){
		return this.isModified;
	}
	
	public void setSize(Size size){
		this.size = size;
	}
	
	public Size getSize(){
		return this.size;
	}
	
	public void setComponentViewKey(String key) {
		this.componentViewKey = key;
	}
	
	public String getComponentViewKey() {
		return this.componentViewKey;
	}
	
	public void setBuddyKey(String buddyKey) {
		this.buddyKey = buddyKey;
	}
	
	public String getBuddyKey() {
		return buddyKey;
	}
	
	public void setListColumn(boolean isListColumn) {
		this.isListColumn = isListColumn;
	}
	
	public boolean isListColumn() {
		return isListColumn;
	}
	
	public void setMetaObject(AbstractMetaObject metaObject) {
		this.metaObject = metaObject;
	}
	
	public AbstractMetaObject getMetaObject() {
		return metaObject;
	}
	
	/**
	 * The property name is not used here; the value goes straight into the property value object.
	 */
	public void updatePropertyValue(IPropertyValue propertyValue, String propertyName, Object value) {
		propertyValue.setValue(value);
	}
	
	public Object getPropertyValue(IPropertyValue propertyValue) {
		return propertyValue.getValue();
	}
	
	@Override
	public PropertyList getPropertyList() {
		// The base class offers no property list.
		return null;
	}
	
	public void resetMouseState() {

	}
	
	public ILayoutComponentSite getSite() {
		return this.site;
	}
	
	public boolean isSelected(){
		return this.selected;
	}
	
	/**
	 * Focus survives only while selected. For example, markSelect(false, true) leaves both flags
	 * false.
	 */
	@Override
	public void markSelect(boolean selected, boolean focused) {
		this.selected = selected;
		if (selected) {
			this.focused = focused;
		}else{
			this.focused = false;
		}
	}
	
	public void setX(double x) {
		this.x = x;
	}
	
	public double getX() {
		return x;
	}
	
	public void setY(double y) {
		this.y = y;
	}
	
	public double getY() {
		return y;
	}
	
	public void setWidth(double width) {
		this.width = width;
	}
	
	public double getWidth() {
		return width;
	}
	
	public void setHeight(double height) {
		this.height = height;
	}
	
	public double getHeight() {
		return height;
	}
	
	public void setBounds(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Bounds are half-open: with x 10 and width 20, a point at 10 is inside and a point at 30 is
	 * not. A zero width or height never contains a point.
	 */
	public boolean ptInBounds(double x, double y) {
		if (x >= this.x && y >= this.y && x < this.x + this.width && y < this.y + this.height) {
			return true;
		}
		return false;
	}
	
	/**
	 * With an origin x of 10, a parent point at 35 becomes local 25; localToParentX reverses this.
	 */
	public double parentToLocalX(double pointX) {
		return pointX - this.x;
	}
	
	public double parentToLocalY(double pointY) {
		return pointY - this.y;
	}
	
	public double localToParentX(double localX) {
		return localX + this.x;
	}
	
	public double localToParentY(double localY) {
		return localY + this.y;
	}
	
	public abstract int getComponentType();
	
	public abstract Node toNode();
	
	public abstract double computePrefHeight(double width);
	
	public abstract double computePrefWidth(double height);
	
	public abstract void setVisible(boolean isVisible);
	
	public abstract boolean isVisible();

	public abstract void requestFocus();
	
	public abstract void requestLayout();
	
	public abstract void clearDragTargetMark();
	
	public abstract DragDropTarget hitTestDragTarget(double x, double y, boolean isForDrop);
	
	public abstract boolean isPanel();
	
	public abstract void addComponent(int index, BaseLayoutComponent comp);
	public abstract void removeComponent(int index);
	public abstract void removeComponent(BaseLayoutComponent comp);
	public abstract int indexOf(BaseLayoutComponent comp);
	public abstract ArrayList<BaseLayoutComponent> getComponents();
	public abstract void clear();
	
	/**
	 * The child-tracker hooks do nothing here; they get the child's component, local coordinates
	 * and a depth.
	 */
	public void childTrackerMousePressed(BaseLayoutComponent component, double localX, double localY, int deep) {
		
	}
	
	public void childTrackerMouseReleased(BaseLayoutComponent component, double localX, double localY, int deep) {
		
	}
	
	public void childTrackerMouseDragged(BaseLayoutComponent component, double localX, double localY, int deep) {
		
	}

	public abstract void setForeColor(String color);
	public abstract void setBackColor(String color);
	
	public abstract void setAlignment(Pos alignment);
	public abstract Pos getAlignment();

	/**
	 * Type 0 sets components apart from the cell (1), row (2) and column (3) selection ranges.
	 */
	@Override
	public int getObjectType() {
		return 0;
	}
	
	/**
	 * Walks up from the container's parent, so a component is never its own ancestor, and a
	 * top-level container gives false.
	 */
	public boolean isAncestorOf(BaseLayoutComponent container) {
		BaseLayoutComponent parent = container.getParent();
		boolean isParent = false;
		while (parent != null) {
			if (parent == this) {
				isParent = true;
				break;
			}
			parent = parent.getParent();
		}
		return isParent;
	}
	
}

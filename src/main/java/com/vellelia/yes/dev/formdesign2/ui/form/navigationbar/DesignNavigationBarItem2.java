/*
 * A selectable, property-editable item of a navigation bar, drawn as an unmanaged Label header
 * with a root component laid out beneath it. Key and caption live in a MetaNavigationBarItem; on
 * construction the item draws a unique key from the owning bar's itemKeys, uses it as both key and
 * caption, and registers it. layout positions the header and root and remembers the bounds that
 * contains later tests. It reports object type 5, so DesignFormSelectionModel2 lists it directly
 * as a property object when it is selected.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.navigationbar;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.TextCheckInvalidPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ISelectionObject;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yes.dev.prop.description.ComponentDescription;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaNavigationBarItem;

import javafx.scene.control.Label;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;

public class DesignNavigationBarItem2 implements IPropertyObject, ISelectionObject {
	
	/**
	 * The root sits HeadHeight below the item's top and padding in from its left, right and bottom
	 * edges.
	 */
	public static final double HeadHeight = 20.0D;
	
	public static final double padding = 3.0D;
	
	private AbstractMetaObject metaObject = null;
	private PropertyList propertyList = null;
	private Label impl = null;
	private BaseDesignComponent2 root = null;
	private BaseDesignComponent2 navigation = null;
	private double x;
	private double y;
	private double width;
	private double height;
	
	public DesignNavigationBarItem2(BaseDesignComponent2 navigation) {
		this.metaObject = new MetaNavigationBarItem();
		
		this.impl = new Label();
		// Unmanaged, so a parent layout does not size or place it; layout below does that with
		// resizeRelocate.
		this.impl.setManaged(false);
		this.navigation = navigation;
		
		this.impl.getStyleClass().add("design-bavigation-bar-item");

		// The navigation argument must be a DesignNavigationBar2, otherwise this cast throws
		// ClassCastException.
		DesignNavigationBar2 bar = (DesignNavigationBar2) navigation;
		String key = UniqueKeyUtil.getKey(bar.getItemKeys(), "BarItem");
		setKey(key);
		setCaption(key);
		
		// The key is registered only after it is generated and applied, so the next item built on
		// the same bar gets a different one.
		bar.getItemKeys().add(key);
	}
	
	
	public void setFocuseColor() {
		this.impl.setBackground(new Background(new BackgroundFill(Color.LIGHTSKYBLUE, null, null)));
	}
	
	public void layout(double x, double y, double width, double height) {
		setBound(x, y, width, height);
		
		impl.resizeRelocate(x, y, width, height);
		
		// Example: bounds (0, 0, 100, 80) put the root at (3, 20) with size 94 by 57; setRoot must
		// run before layout, since root starts null.
		root.setBounds(x + padding, y + HeadHeight, width - 2 * padding, height - HeadHeight - padding);
		root.toNode().resizeRelocate(x + padding, y + HeadHeight, width - 2 * padding, height - HeadHeight - padding);
	}
	
	private void setBound(double x, double y, double width, double height){
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	public boolean contains(double x, double y) {
		// Strict comparisons leave the edges outside; before the first layout all bounds are zero,
		// so no point is inside.
		if((x > this.x && x < this.x + this.width) && (y > this.y && y < this.y + this.height)) 
			return true;
		return false;
	}
	
	@Override
	public PropertyList getPropertyList() {
		if (this.propertyList == null) {
			this.propertyList =  new PropertyList();
			
			Property keyItem = new Property(ComponentDescription.navigationBarItemKey(), new NavigationItemKeyProperty(this,
					new TextCheckInvalidPropEditorFactory(), this));
			this.propertyList.addProperty(keyItem);
			
			Property captionItem = new Property(ComponentDescription.navigationBarItemCaption(), new NavigationItemCaptionProperty(this,
					new TextPropEditorFactory(), this));
			this.propertyList.addProperty(captionItem);
		}
		return this.propertyList;
	}
	
	public void setMetaObject(AbstractMetaObject metaObject) {
		this.metaObject = metaObject;
	}
	
	public AbstractMetaObject getMetaObject() {
		return this.metaObject;
	}
	
	public String getKey() {
		// These accessors cast metaObject, so setMetaObject must be given a MetaNavigationBarItem
		// or they throw ClassCastException.
		return ((MetaNavigationBarItem)this.metaObject).getKey();
	}
	
	public void setKey(String key) {
		((MetaNavigationBarItem)this.metaObject).setKey(key);
	}
	
	public String getCaption() {
		return ((MetaNavigationBarItem)this.metaObject).getCaption();
	}
	
	public void setCaption(String caption) {
		((MetaNavigationBarItem)this.metaObject).setCaption(caption);
	}

	public void updatePropertyValue(IPropertyValue prop, String assembleKey, Object value) {
		// assembleKey is ignored; the value goes straight to the property.
		prop.setValue(value);
	}

	public Object getPropertyValue(IPropertyValue prop) {
		return prop.getValue();
	}

	@Override
	public int getObjectType() {
		return 5;
	}

	public Label toNode() {
		return this.impl;
	}

	@Override
	public void markSelect(boolean isSelect, boolean isFocused) {
		// setAll replaces every style class, so any other class added to the label is dropped;
		// isFocused has no effect here.
		if(isSelect)
			this.impl.getStyleClass().setAll("design-bavigation-bar-item-selected");
		else
			this.impl.getStyleClass().setAll("design-bavigation-bar-item");
	}


	public BaseDesignComponent2 getRoot() {
		return root;
	}

	public void setRoot(BaseDesignComponent2 root) {
		this.root = root;
	}
	
	public DesignNavigationBar2 getNavigation() {
		return (DesignNavigationBar2) navigation;
	}
}

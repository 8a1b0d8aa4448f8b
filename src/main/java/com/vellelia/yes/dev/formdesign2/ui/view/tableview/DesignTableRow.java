/*
 * One row of a design table view: a label node shown grey normally and light sky blue when
 * focused, a reference to the single root component the row carries, and a top margin fixed at
 * zero. Property reads and writes go straight to the given IPropertyValue.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.tableview;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ISelectionObject;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.tableview.impl.implTableRow;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import javafx.scene.control.Label;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;

@SuppressWarnings("restriction")
public class DesignTableRow implements IPropertyObject, ISelectionObject{
	private String key = null;
	private implTableRow impl = null;
	private BaseLayoutComponent root = null;
	private DesignTableViewItem tableView = null; 
	/**
	 * There is one instance per row, and getTopMargin returns this same object, not a copy.
	 */
	private DefSize topMargin = new DefSize(0, 0);
	public DesignTableRow(DesignTableViewItem tableView){
		this.tableView = tableView;
		this.impl = new implTableRow();
		// Lifting the maximum width and height lets the row label grow to whatever space its
		// container gives, instead of stopping at its preferred size.
		impl.setMaxWidth(Double.MAX_VALUE);
		impl.setMaxHeight(Double.MAX_VALUE);
		setDefaultColor();
	}
	
	public DefSize getTopMargin() {
		return topMargin;
	}
	
	public void setDefaultColor(){
		this.impl.setBackground(new Background(new BackgroundFill(Color.web("#dddddd"), null, null)));
	}
	
	public void setFocuseColor(){
		this.impl.setBackground(new Background(new BackgroundFill(Color.LIGHTSKYBLUE, null, null)));
	}
	
	/**
	 * The key is ignored, and the new value is written to the property value as is.
	 */
	public void updatePropertyValue(IPropertyValue propertyValue, String key, Object newValue) {
		propertyValue.setValue(newValue);
		
	}

	public Object getPropertyValue(IPropertyValue propertyValue) {
		return propertyValue.getValue();
	}

	@Override
	public int getObjectType() {
		return 4;
	}

	public Label toNode(){
		return impl;
	}
	@Override
	public void markSelect(boolean selected,boolean forcued) {
		
	}

	public BaseLayoutComponent getRoot() {
		return root;
	}

	/**
	 * Only stores the reference, because DesignTableViewItem.addTableRow is where the root's
	 * parent is set.
	 */
	public void setRoot(BaseLayoutComponent root) {
		this.root = root;
		
	}


	public void setMetaObject(AbstractMetaObject object) {
		
	}

	public AbstractMetaObject getMetaObject() {
		return null;
	}

	@Override
	public PropertyList getPropertyList() {
		return null;
	}
	


}

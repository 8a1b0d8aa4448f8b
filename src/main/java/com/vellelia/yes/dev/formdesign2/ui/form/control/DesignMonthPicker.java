/*
 * Design-time month picker: the canvas shows a stretchable JavaFX DatePicker, and a
 * MetaMonthPicker model holds the settings. It hides only four common properties for every
 * deviceType and reports that it supports data binding. Back colour becomes an inline CSS style,
 * while fore colour has no visible effect. The property sheet is built once on first request.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yigo.meta.form.component.control.MetaMonthPicker;

import javafx.scene.control.DatePicker;

public class DesignMonthPicker extends BaseDesignControl2<DatePicker> {
	
	/**
	 * This short list is used for every deviceType, so nearly all common properties stay visible.
	 */
	protected String[] nonsupportCommonProps = new String[]{
			"ValueChanging", "ValueValidation", "ClickAnim", "DisableKeyboard"
	};
	
	public DesignMonthPicker(IDesignComponentSite2 site) {
		super(site);
		this.metaObject = new MetaMonthPicker();
	}
	
	@Override
	protected DatePicker createNode() {
		DatePicker datePicker = new DatePicker();
		// Unbounded max sizes let the layout stretch the picker to fill its cell.
		datePicker.setMaxWidth(Double.MAX_VALUE);
		datePicker.setMaxHeight(Double.MAX_VALUE);
		return datePicker;
	}
	
	@Override
	public double computePrefHeight(double width) {
		return this.impl.prefHeight(width);
	}
	
	@Override
	public double computePrefWidth(double height) {
		// The preferred width is fixed at 80 whatever the height or content, while the preferred
		// height still comes from the node.
		return 80;
	}
	
	@Override
	public int getComponentType() {
		return 284;
	}
	
	@Override
	public PropertyList getPropertyList() {
		if (this.propertyList == null) {
			// The list is built once, and later calls return the same list.
			this.propertyList = super.getPropertyList();
			
			this.propertyList.getProperties().addAll(ControlPropertyListUtil.getMonthPickerProperty(PropGroupType.Component, this, this.metaObject));
			this.propertyList.getProperties().addAll(getPaddingAndMarginArray());
		}
		
		return this.propertyList;
	}
	
	@Override
	public boolean supportCommonProp(String name) {
		for (String str : nonsupportCommonProps) {
			if (str.equals(name)) {
				return false;
			}
		}
		
		return true;
	}

	@Override
	public boolean supportDataBinding() {
		return true;
	}
	
	@Override
	public void setForeColor(String color) {
		if (color != null && color.isEmpty()) {
			// no, couldn't support forecolor
		}
	}
	
	@Override
	public void setBackColor(String color) {
		if (color != null && color.isEmpty() == false) {
			// The inline style replaces any other inline style on the picker. A null or empty
			// colour clears it.
			this.inner.setStyle("-fx-background-color:" + color);
		} else {
			this.inner.setStyle("");
		}
	}

	@Override
	public BaseDesignComponent2 clone() {
		DesignMonthPicker result = new DesignMonthPicker(this.site);
		
		// Only the site and a copy of the model pass to the new control.
		result.setMetaObject(this.metaObject.clone());
		
		return result;
	}

}

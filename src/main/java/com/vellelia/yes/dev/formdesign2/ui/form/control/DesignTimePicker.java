/*
 * Designer-side model of a time picker, drawn with a JavaFX DatePicker node that can stretch to
 * fill its slot and backed by a MetaTimePicker. It uses one reject list for all devices and a
 * fixed preferred width of 80. Its property list of base, time-picker, padding and margin entries
 * is built once. setBackColor writes or clears an inline background style on the inner control.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yigo.meta.form.component.control.MetaTimePicker;

import javafx.scene.control.DatePicker;

public class DesignTimePicker extends BaseDesignControl2<DatePicker> {

	/**
	 * Rejected names, which supportCommonProp checks with an exact, case-sensitive match.
	 */
	protected String[] nonsupportCommonProps = {"ValueChanging", "ValueValidation", "ClickAnim", "DisableKeyboard"};
	
	public DesignTimePicker(IDesignComponentSite2 site) {
		super(site); 
		metaObject = new MetaTimePicker();  
	}

	@Override
	protected DatePicker createNode() {
		DatePicker datepicker =  new DatePicker() ;
		datepicker.setMaxWidth(Double.MAX_VALUE);
		datepicker.setMaxHeight(Double.MAX_VALUE);	
		return datepicker ;
	}
	
	@Override
	public double computePrefHeight(double width) {
		return super.impl.prefHeight(width);
	}
	
	@Override
	public double computePrefWidth(double height) {
		// Width is fixed at 80 whatever height is given; the height follows the DatePicker.
		return 80 ;
	}
	

	@Override
	public int getComponentType() { 
		return 285;
	}

	@Override
	public PropertyList getPropertyList() {
		// Cached after the first call. Unlike the text editor, no form key or device type is
		// passed to the property builder.
		if(propertyList == null){
			propertyList = super.getPropertyList();
			propertyList.getProperties().addAll(ControlPropertyListUtil.getTimePickerProperty(PropGroupType.Component, this, metaObject));
			propertyList.getProperties().addAll(this.getPaddingAndMarginArray());
		}
		return propertyList;
	}
	
	/**
	 * Null and unlisted names give true; "ClickAnim" gives false.
	 */
	@Override
	public boolean supportCommonProp(String propName) {
		for (String prop : nonsupportCommonProps) {
			if (prop.equals(propName))
				return false;
		} 
		return true;
	}
	
	@Override
	public boolean supportDataBinding() {
		return true;
	}
	
	@Override
	public BaseDesignComponent2 clone() {
		DesignTimePicker ret = new DesignTimePicker(super.site);
		ret.setMetaObject(metaObject.clone());
		return ret; 
	}
	 
	@Override
	public void setForeColor(String _foreText) {
		if (_foreText != null) {
			_foreText.isEmpty();
		}
	} 

	/**
	 * A non-empty value goes into the inline style as given; for example, "#ff0000" gives
	 * "-fx-background-color:#ff0000". Null or empty sets the style to "", which clears every
	 * inline style on the inner control, not just the background.
	 */
	@Override
	public void setBackColor(String _backText) {
		if (_backText != null && !_backText.isEmpty()) {
			inner.setStyle("-fx-background-color:" + _backText); 
		} else {
			inner.setStyle(""); 
		}
	}
	
}

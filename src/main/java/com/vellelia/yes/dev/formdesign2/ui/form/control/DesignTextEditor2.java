/*
 * Designer-side model of a single-line text input: a TextField node that can stretch to fill its
 * slot, backed by a MetaTextEditor. Its preferred width is a fixed 80, while its height follows
 * the field, and it accepts data binding. Both its common-property filter and its property list
 * depend on BaseDesignComponent2.deviceType as read at the time of the call.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;

import javafx.scene.control.TextField;

public class DesignTextEditor2 extends BaseDesignControl2<TextField> {

	/**
	 * Outside the PC designer, only these three common properties are rejected.
	 */
	protected String[] nonsupportCommonProps = {"ValueChanging", "ValueValidation", "ClickAnim"};
	
	/**
	 * The PC list adds DisableKeyboard, OnlyShow, MinHeight, InitEnable and InitVisible.
	 */
	protected String[] nonsupportCommonPropsForPC = {"ValueChanging", "ValueValidation", "DisableKeyboard", "OnlyShow", "MinHeight", "InitEnable", "InitVisible", "ClickAnim"};
	
	public DesignTextEditor2(IDesignComponentSite2 site) {
		super(site);   
		metaObject = new MetaTextEditor(); 
	}

	@Override
	protected TextField createNode() { 
		TextField textField = new TextField() ;
		textField.setMaxWidth(Double.MAX_VALUE);
		textField.setMaxHeight(Double.MAX_VALUE);
		return textField;
	}
	
	@Override
	public double computePrefHeight(double width) { 
		return super.impl.prefHeight(width);
	}
	
	@Override
	public double computePrefWidth(double height) {
		// Fixed width of 80 whatever height is given; the height still comes from the TextField.
		return 80 ;
	}

	@Override
	public int getComponentType() { 
		return 215;
	}

	@Override
	public PropertyList getPropertyList() {
		// Built on the first call only: the base list, then the text-editor properties for the
		// form key and current device type, then padding and margin. Later calls return the same
		// list.
		if(propertyList == null){
			propertyList = super.getPropertyList();
			propertyList.getProperties().addAll(ControlPropertyListUtil.getTextEditorProperty(PropGroupType.Component, this, metaObject, getSite().getFormKey(), BaseDesignComponent2.deviceType));
			propertyList.getProperties().addAll(this.getPaddingAndMarginArray()); 
		}

		return propertyList;
	}
	
	/**
	 * Example: "ValueChanging" is false on every device, "MinHeight" is false only when deviceType
	 * is 0, and any other name, including null, is true.
	 */
	@Override
	public boolean supportCommonProp(String propName) {
		String[] props = null ;
		// device type 0 is the PC designer
		if (BaseDesignComponent2.deviceType == 0) {
			props = nonsupportCommonPropsForPC ;
		} else {
			props = nonsupportCommonProps ;
		}
		for (String prop : props) {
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
		DesignTextEditor2 ret = new DesignTextEditor2(super.site);
		ret.setMetaObject(metaObject.clone());
		return ret;
	}

	/**
	 * Fore and back colors are ignored for this control.
	 */
	@Override
	public void setForeColor(String _foreText) { 

	}

	@Override
	public void setBackColor(String _backText) { 

	}
	
}

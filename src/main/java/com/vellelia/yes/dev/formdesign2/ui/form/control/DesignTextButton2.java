/*
 * Designer-side model of a text input with a button, shown as an impl_TextButton node that can
 * stretch to fill its slot and backed by a MetaTextButton. Unlike the text area and the text
 * editor, it uses one reject list for every device type. Its property list adds the text-button
 * properties for the form key, with no device type passed.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.control.impl_TextButton;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yigo.meta.form.component.control.MetaTextButton;

public class DesignTextButton2 extends BaseDesignControl2<impl_TextButton> {
	
	protected String[] nonsupportCommonProps = {"AsQuery", "Clearable", "ValueChanging", "ValueValidation", "ConditionTarget", "HAlign", "VAlign", "ClickAnim"};

	public DesignTextButton2(IDesignComponentSite2 site) {
		super(site);   
		metaObject = new MetaTextButton();  
	}

	@Override
	protected impl_TextButton createNode() { 
		impl_TextButton textButton = new impl_TextButton() ;
		textButton.setMaxWidth(Double.MAX_VALUE);
		textButton.setMaxHeight(Double.MAX_VALUE);
		return textButton ;
	}
	
	@Override
	public double computePrefHeight(double width) { 
		return super.impl.prefHeight(width); 
	}
	
	@Override
	public double computePrefWidth(double height) {
		// Width is requested with -1, the JavaFX value for no constraint, so the given height
		// never affects the preferred width.
		return super.impl.prefWidth(-1); 
	}

	
	@Override
	public int getComponentType() { 
		return 214;
	}

	@Override
	public PropertyList getPropertyList() {
		// Cached after the first call: the base list, then the text-button properties for this
		// form key, then padding and margin.
		if(propertyList == null){
			propertyList = super.getPropertyList();
			propertyList.getProperties().addAll(ControlPropertyListUtil.getTextButtonProperty(PropGroupType.Component, this, metaObject, getSite().getFormKey()));
			propertyList.getProperties().addAll(this.getPaddingAndMarginArray());  
		}
		return propertyList;
	}
	
	/**
	 * Returns false only for names in nonsupportCommonProps, whatever the device type. Example:
	 * "HAlign" gives false, while "Key" or null gives true.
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
		// Only the site and a cloned meta object carry over to the copy.
		DesignTextButton2 ret = new DesignTextButton2(super.site);
		ret.setMetaObject(metaObject.clone());
		return ret; 
	}
	
	@Override
	public void setForeColor(String _foreText) {
	} 

	@Override
	public void setBackColor(String _backText) {
	}

}

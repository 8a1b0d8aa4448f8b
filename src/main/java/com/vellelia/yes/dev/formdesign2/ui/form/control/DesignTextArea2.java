/*
 * Designer-side model of a multi-line text input. It uses a JavaFX TextArea node that stretches to
 * fill its slot, backed by a MetaTextArea. Its preferred size is a fixed 100 by 100 and it accepts
 * data binding. supportCommonProp rejects common properties from one of two lists chosen by
 * deviceType. getPropertyList adds the text-area properties from ControlPropertyListUtil, passing
 * along the form key and deviceType.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yigo.meta.form.component.control.MetaTextArea;

import javafx.scene.control.TextArea;

public class DesignTextArea2 extends BaseDesignControl2<TextArea> {
	
	protected String[] nonsupportCommonProps = {"ConditionTarget", "AsQuery", "Clearable", "ValueChanging", "BackColor", "HAlign", "HighlightBackColor", "VAlign", "ValueValidation", "ClickAnim"};
	
	/**
	 * PC-designer reject list: the other list plus DisableKeyboard, OnlyShow, MinHeight,
	 * InitEnable and InitVisible.
	 */
	protected String[] nonsupportCommonPropsForPC = {"ConditionTarget", "AsQuery", "Clearable", "ValueChanging", "BackColor", "HAlign", "HighlightBackColor", "VAlign", "ValueValidation", "ClickAnim", "DisableKeyboard",
			"OnlyShow", "MinHeight", "InitEnable", "InitVisible" };
	
	public DesignTextArea2(IDesignComponentSite2 site) {
		super(site);
		metaObject = new MetaTextArea();	
	}

	@Override
	protected TextArea createNode() { 
		TextArea textArea = new TextArea();
		textArea.setMaxWidth(Double.MAX_VALUE);
		textArea.setMaxHeight(Double.MAX_VALUE);
		return textArea;
	}
	
	/**
	 * Fixed preferred size of 100 in each direction, whatever width or height constraint is passed
	 * in.
	 */
	@Override
	public double computePrefHeight(double width) {
		return 100 ;
	}
	
	@Override
	public double computePrefWidth(double height) {
		return 100 ;
	}

	
	@Override
	public int getComponentType() { 
		return 246;
	}

	@Override
	public PropertyList getPropertyList() {
		// Built once and cached: the base list first, then the text-area properties for this form
		// key and device type, then padding and margin.
		if(propertyList == null){
			propertyList = super.getPropertyList();
			propertyList.getProperties().addAll(ControlPropertyListUtil.getTextAreaProperty(PropGroupType.Component, this, metaObject, getSite().getFormKey(),BaseDesignComponent2.deviceType));
			propertyList.getProperties().addAll(this.getPaddingAndMarginArray());
		}
		return propertyList;
	}
	
	/**
	 * Looks for an exact match in the reject list for the current device. Null or an unlisted name
	 * returns true; for example, "OnlyShow" is false only when deviceType is 0.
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
		DesignTextArea2 ret = new DesignTextArea2(super.site);
		ret.setMetaObject(metaObject.clone());
		return ret;
	}

	/**
	 * Colors are ignored for this control.
	 */
	@Override
	public void setForeColor(String _foreText) { 
	}

	@Override
	public void setBackColor(String _backText) {
	}
	
}

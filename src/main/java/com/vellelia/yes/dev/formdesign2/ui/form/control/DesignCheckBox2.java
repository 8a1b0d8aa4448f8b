/*
 * Wraps a JavaFX CheckBox as a designer control backed by a MetaCheckBox, and copies caption,
 * alignment and colours onto the inner node. Its property sheet is built on first use from
 * ControlPropertyListUtil's check-box entries plus padding and margin. A single fixed key list
 * hides unsupported common properties whatever the device type.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yigo.meta.form.component.control.MetaCheckBox;

import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.paint.Color;

public class DesignCheckBox2 extends BaseDesignControl2<CheckBox> {
	/**
	 * supportCommonProp rejects these keys for every device type, using a case-sensitive match.
	 */
	protected String[] nonsupportCommonProps = { "CheckRule", "ErrorInfo", "ValueValidation",
			"CheckDependency","ValueChanging","AsQuery", "ClickAnim","DisableKeyboard"};

	@Override
	protected CheckBox createNode() {
		CheckBox checkBox = new CheckBox();
	    checkBox.setMaxWidth(Double.MAX_VALUE);
	    checkBox.setMaxHeight(Double.MAX_VALUE);
		return checkBox;
	}
	/**
	 * Stores the caption through the base class first, then shows it as the inner node's label
	 * text.
	 */
	public void setCaption(String caption){
		super.setCaption(caption);
		inner.setText(caption);
	}
	public DesignCheckBox2(IDesignComponentSite2 site) {
		super(site);
		metaObject = new MetaCheckBox();
	}

	public double computePrefHeight(double width) {
		return impl.prefHeight(width);
	}

	public double computePrefWidth(double height) {
		// Passes -1, so the width is computed with no height constraint and the height argument is
		// ignored.
		return impl.prefWidth(-1);
	}

	public int getComponentType() {
		return 201;
	}

	public PropertyList getPropertyList(){
		// Built once and cached; every later call returns the same list.
		if (propertyList == null){
			propertyList = super.getPropertyList();
			propertyList.getProperties().addAll(ControlPropertyListUtil.getCheckBoxProperty(PropGroupType.Component, this, metaObject));
			propertyList.getProperties().addAll(getPaddingAndMarginArray());
		}
		return propertyList;
	}
	@Override
	public boolean supportCommonProp(String key) {
		for (String s : nonsupportCommonProps) {
			if (s.equals(key))
			return false;
		}
		return true;
	}
	@Override
	public boolean supportDataBinding(){
		return true;
	}
	
	@Override
	public BaseDesignComponent2 clone() {
		DesignCheckBox2 dt = new DesignCheckBox2(site);
		dt.setMetaObject(metaObject.clone());
		return dt;
	}

	@Override
	public void setAlignment(Pos alignment) {
		this.inner.setAlignment(alignment);
	}
	@Override
	public Pos getAlignment(){
		return this.inner.getAlignment();
	}

	@Override
	public void setForeColor(String color) {
		// A null or empty value resets the text to black. Otherwise Color.web parses the string,
		// so "#ff0000" gives red text, and an unparsable string makes Color.web throw
		// IllegalArgumentException.
		if (color != null && !color.isEmpty()) {
			inner.setTextFill(Color.web(color));
		}else {
			inner.setTextFill(Color.BLACK);
		}
	}

	@Override
	public void setBackColor(String color) {
		if(color!=null && !color.isEmpty()){
			// Replaces the whole inline style, so "red" yields "-fx-background-color:red"; a null
			// or empty value clears the style.
			inner.setStyle("-fx-background-color:"+color);
		}else{
			inner.setStyle("");
		}
	}
}

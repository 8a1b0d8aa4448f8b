/*
 * Design-time button. A JavaFX Button, centered and free to grow, stands for a MetaButton, and the
 * caption, alignment and colors are applied straight to it. Which common properties are offered
 * depends on the static BaseDesignComponent2.deviceType, with a longer blacklist for PC. The
 * property list passes the form key and device type to the button property builder.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yigo.meta.form.component.control.MetaButton;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.paint.Color;

public class DesignButton2 extends BaseDesignControl2<Button> {
	
	protected String[] nonsupportCommonProps = new String[]{"TableKey", "ColumnKey", "IsRequired", "ValueChanged", "CheckRule", "ErrorInfo", "CheckDependency", "ConditionTarget", "AsQuery", "Clearable", "CopyNew", "ValueChanging", "ValueValidation", "BindingCellKey", "DisableKeyboard"};
	
	/**
	 * Holds the same keys as the general list plus OnlyShow, MinHeight, InitEnable, InitVisible
	 * and ClickAnim. For example, ClickAnim is offered on other device types but hidden on PC.
	 */
	protected String[] nonsupportCommonPropsForPC = new String[]{"TableKey", "ColumnKey", "IsRequired", "ValueChanged", "CheckRule", "ErrorInfo", "CheckDependency", "ConditionTarget", "AsQuery", "Clearable", 
                                                                "CopyNew", "ValueChanging", "ValueValidation", "BindingCellKey", "DisableKeyboard", "OnlyShow", "MinHeight", "InitEnable", "InitVisible", "ClickAnim"};

	public DesignButton2(IDesignComponentSite2 site) {
		super(site);
		
		metaObject = new MetaButton();
	}
	
	@Override
	protected Button createNode() {
		Button node = new Button();
		node.setMaxWidth(Double.MAX_VALUE);
		node.setMaxHeight(Double.MAX_VALUE);
		// This matches getAlignment, so the alignment properties find a non-null Pos and can
		// recompute it from the very first edit.
		node.setAlignment(Pos.CENTER);
		return node;
	}
	
	@Override
	public void setCaption(String caption) {
		super.setCaption(caption);
		// Besides the inherited handling, the caption is copied to the button text so the design
		// view shows it at once.
		this.inner.setText(caption);
	}

	@Override
	public double computePrefHeight(double width) {
		return this.impl.prefHeight(width);
	}
	
	@Override
	public double computePrefWidth(double width) {
		return this.impl.prefWidth(-1);
	}

	@Override
	public int getComponentType() {
		return 200;
	}

	@Override
	public PropertyList getPropertyList() {
		// The list is cached after the first call, so a later change of deviceType does not
		// rebuild the button properties.
		if (propertyList == null) {
			propertyList = super.getPropertyList();
			propertyList.getProperties().addAll(ControlPropertyListUtil.getButtonProperty(PropGroupType.Component, this, this.metaObject, this.getSite().getFormKey(), BaseDesignComponent2.deviceType));
			propertyList.getProperties().addAll(getPaddingAndMarginArray());		
		}
		return propertyList;
	}

	@Override
	public boolean supportCommonProp(String propKey) {
		// deviceType 0 is the PC case; every other value uses nonsupportCommonProps.
		if(BaseDesignComponent2.deviceType == 0){//PC
			for (String str : nonsupportCommonPropsForPC) {
				if (str.equals(propKey)) return false;
			}
		}else {
			for (String str : nonsupportCommonProps) {
				if (str.equals(propKey)) return false;
			}
		}
		return true;
	}

	@Override
	public boolean supportDataBinding() {
		return false;
	}

	@Override
	public void setAlignment(Pos pos) {
		this.inner.setAlignment(pos);
	}
	
	@Override
	public Pos getAlignment() {
		return this.inner.getAlignment();
	}

	@Override
	public void setForeColor(String color) {
		if (color != null && !color.isEmpty())
			this.inner.setTextFill(Color.web(color));
		else
			this.inner.setTextFill(Color.BLACK);
	}
	
	@Override
	public void setBackColor(String color) {
		if (color != null && !color.isEmpty())
			this.inner.setStyle("-fx-background-color:" + color);
		else
			this.inner.setStyle("");
	}

	@Override
	public BaseDesignComponent2 clone() {
		DesignButton2 comp = new DesignButton2(this.site);
		comp.setMetaObject(this.metaObject.clone());
		return comp;
	}
}

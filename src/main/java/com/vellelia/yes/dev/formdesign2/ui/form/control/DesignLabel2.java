/*
 * Design-time label: a JavaFX Label that can stretch to fill its cell, shows the caption as its
 * text, and applies alignment and fore and back colour straight to the node. A MetaLabel model
 * holds the settings that a clone copies. The property sheet is built lazily once, and
 * supportCommonProp filters common properties with one of two lists, chosen by deviceType. The
 * label reports that it does not support data binding.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;

public class DesignLabel2 extends BaseDesignControl2<Label> {
	
	/**
	 * Common properties hidden when deviceType is not 0. supportCommonProp matches these names
	 * exactly.
	 */
	protected String[] nonsupportCommonProps = new String[]{
			"Enable", "IsRequired", "ValueChanged", "DefaultValue", "CheckRule",
			"ErrorInfo", "TabOrder", "CheckDependency", "ConditionTarget",
			"CopyNew", "AsQuery", "Clearable", "ValueChanging", "ValueValidation",
			"ClickAnim", "DisableKeyboard"
	};
	
	/**
	 * Used when deviceType is 0. It extends the list above with OnlyShow, MinHeight, InitEnable
	 * and InitVisible.
	 */
	protected String[] nonsupportCommonPropsForPC = new String[]{
			"Enable", "IsRequired", "ValueChanged", "DefaultValue", "CheckRule",
			"ErrorInfo", "TabOrder", "CheckDependency", "ConditionTarget",
			"CopyNew", "AsQuery", "Clearable", "ValueChanging", "ValueValidation",
			"ClickAnim", "DisableKeyboard", "OnlyShow", "MinHeight", "InitEnable", "InitVisible", "ClickAnim"
	};
	
	public DesignLabel2(IDesignComponentSite2 site) {
		super(site);
		this.metaObject = new MetaLabel();
	}
	
	@Override
	protected Label createNode() {
		Label inner = new Label();
		// Unbounded max sizes let the parent layout stretch the label past its text size, so a
		// back colour fills the whole cell.
		inner.setMaxWidth(Double.MAX_VALUE);
		inner.setMaxHeight(Double.MAX_VALUE);
		return inner;
	}
	
	@Override
    public void setCaption(String caption) {
        // The base caption handling runs first. The text is then copied onto the node so the
        // canvas shows the new caption at once.
        super.setCaption(caption);
        this.inner.setText(caption);
    }
	
	@Override
	public double computePrefHeight(double width) {
		return this.impl.prefHeight(width);
	}
	
	@Override
	public double computePrefWidth(double height) {
		// The width is the label's own preferred width for its current text, with no height limit,
		// so the height argument is ignored.
		return this.impl.prefWidth(-1);
	}
	
	@Override
	public int getComponentType() {
		return 209;
	}
	
	@Override
	public PropertyList getPropertyList() {
		if (this.propertyList == null) {
			// The list is built once. The deviceType at this first call decides which label
			// properties are added, and a later change does not rebuild the list.
			this.propertyList = super.getPropertyList();
			
			this.propertyList.getProperties().addAll(ControlPropertyListUtil.getLabelProperty(PropGroupType.Component, this, this.metaObject, deviceType));
			this.propertyList.getProperties().addAll(getPaddingAndMarginArray());
		}
		return this.propertyList;
	}
	
	@Override
	public boolean supportCommonProp(String name) {
		// For example, "Enable" is rejected for both device types, while "InitVisible" is rejected
		// only when deviceType is 0. Anything else, including null, is supported.
		if (deviceType == 0) {
			for (String str : nonsupportCommonPropsForPC) {
				if (str.equals(name)) {
					return false;
				}
			}
		} else {
			for (String str : nonsupportCommonProps) {
				if (str.equals(name)) {
					return false;
				}
			}
		}
		
		return true;
	}

	@Override
	public boolean supportDataBinding() {
		return false;
	}

	@Override
	public BaseDesignComponent2 clone() {
		DesignLabel2 result = new DesignLabel2(this.site);
		
		result.setMetaObject(this.metaObject.clone());
		
		return result;
	}
	
	@Override
	public void setAlignment(Pos pos) {
		// Alignment lives only on the node, so getAlignment reads it back from the node.
		this.inner.setAlignment(pos);
	}
	
	@Override
	public Pos getAlignment() {
		return this.inner.getAlignment();
	}
	
	@Override
	public void setForeColor(String color) {
		// A null or empty colour resets the text to black. Any other string is parsed by
		// Color.web, which throws IllegalArgumentException if it cannot parse the text.
		if (color != null && color.isEmpty() == false) {
			this.inner.setTextFill(Color.web(color));
		} else {
			this.inner.setTextFill(Color.BLACK);
		}
	}
	
	@Override
	public void setBackColor(String color) {
		if (color != null && color.isEmpty() == false) {
			// A fill with null radii and insets covers the full label box with square corners. A
			// null or empty colour clears the background to Background.EMPTY.
			this.inner.setBackground(new Background(new BackgroundFill(Color.web(color), null, null)));
		} else {
			this.inner.setBackground(Background.EMPTY);
		}
	}

}

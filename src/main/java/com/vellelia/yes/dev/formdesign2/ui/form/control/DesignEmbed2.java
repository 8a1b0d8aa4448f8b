/*
 * Design-time placeholder for an embedded region, shown as a DesignPlaceholderPane and described
 * by a MetaEmbed. Most common properties are hidden, because the exclusion list removes value,
 * validation, binding, color, font and alignment settings. Data binding is reported as
 * unsupported. The property sheet adds embed properties for the site's form key, then padding and
 * margin.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yigo.meta.form.component.MetaEmbed;

import javafx.scene.layout.Pane;

public class DesignEmbed2 extends BaseDesignControl2<Pane> {

	/**
	 * supportCommonProp compares names against this list with exact, case-sensitive equality; any
	 * listed name makes it return false.
	 */
	protected String[] nonsupportCommonProps = new String[] { "Enable", "IsRequired", "ValueChanged", "DefaultValue",
			"CheckRule", "ErrorInfo", "TabOrder", "CheckDependency", "ConditionTarget", "AsQuery", "Clearable",
			"CopyNew", "ValueChanging", "ValueValidation", "BindingCellKey", "TableKey", "ColumnKey", "Tip",
			"ForeColor", "BackColor", "HighlightBackColor", "FontName", "FontSize", "IsBold", "IsItalic", "HAlign",
			"VAlign", "DefaultFormulaValue", "ClickAnim", "DisableKeyboard" };

	public DesignEmbed2(IDesignComponentSite2 site) {
		super(site);
		this.metaObject = new MetaEmbed();
	}

	 protected  Pane createNode() {
		DesignPlaceholderPane impl = new DesignPlaceholderPane(this);
		// Setting the maximum to Double.MAX_VALUE lets the pane grow to fill its layout slot.
		impl.setMaxWidth(Double.MAX_VALUE);
		impl.setMaxHeight(Double.MAX_VALUE);
		return impl;
	}

 	@Override
	public void setCaption(String caption) {
		super.setCaption(caption);
	}

	@Override
	public double computePrefHeight(double width) {
		double realPrefHeight = impl.prefHeight(width);
		return realPrefHeight;
	}

	@Override
	public double computePrefWidth(double height) {
		// The -1 argument asks JavaFX for the width with no height constraint, so the height
		// passed in is ignored.
		return impl.prefWidth(-1);
	}

	@Override
	public int getComponentType() {
		return 253;
	}

	@Override
	public PropertyList getPropertyList() {
		// The list is built only on the first call, and later calls return the same cached list,
		// so the form key read here is the one current at that time.
		if (propertyList == null) {
			propertyList = super.getPropertyList();
			propertyList.getProperties().addAll(
					ControlPropertyListUtil.getEmbedProperty(PropGroupType.Component, this, this.metaObject, this.getSite().getFormKey()));
			propertyList.getProperties().addAll(getPaddingAndMarginArray());
		}
		return propertyList;
	}

	@Override
	public boolean supportCommonProp(String name) {
		for (String p : nonsupportCommonProps) {
			if (p.equals(name))
				return false;
		}
		return true;
	}

	@Override
	public boolean supportDataBinding() {
		return false;
	}

	@Override
	public BaseDesignComponent2 clone() {
		DesignEmbed2 result = new DesignEmbed2(this.site);
		result.setMetaObject(this.metaObject.clone());
		return result;
	}

	/**
	 * Both color setters are empty, so color edits leave the placeholder pane unchanged.
	 */
	@Override
	public void setForeColor(String foreColor) {

	}

	@Override
	public void setBackColor(String backColor) {

	}

}

/*
 * Represents a separator line in the form designer, backed by a JavaFX Separator stretched to fill
 * its slot, with its preferred size taken from that node. It hides a long fixed list of common
 * properties, takes no data binding and ignores color settings. Its property list adds only
 * padding and margin to the inherited ones.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yigo.meta.form.component.control.MetaSeparator;

import javafx.scene.control.Separator;

public class DesignSeparator2 extends BaseDesignControl2<Separator> {
	/**
	 * Any common property named here is reported unsupported regardless of deviceType, including
	 * Visible and the font and color settings.
	 */
	protected String[] nonsupportCommonProps = new String[] { "TableKey", "ColumnKey", "Tip", "Enable", "Visible",
			"IsRequired", "ValueChanged", "DefaultValue", "DefaultFormulaValue", "ValueDependency", "CheckRule",
			"ErrorInfo", "TabOrder", "CheckDependency", "ConditionTarget", "AsQuery", "Clearable", "CopyNew",
			"ValueChanging", "BindingCellKey", "HAlign", "VAlign", "FontName", "FontSize", "IsBold", "IsItalic",
			"ForeColor", "BackColor", "HighlightBackColor", "ValueValidation", "ClickAnim", "DisableKeyboard" };

	public DesignSeparator2(IDesignComponentSite2 site) {
		super(site);
		this.metaObject = new MetaSeparator();
	}

	@Override
	protected Separator createNode() {
		Separator seperator = new Separator();
		seperator.setMaxWidth(Double.MAX_VALUE);
		seperator.setMaxHeight(Double.MAX_VALUE);
		return seperator;
	}

	@Override
	public double computePrefHeight(double width) {
		return this.impl.prefHeight(width);
	}

	@Override
	public double computePrefWidth(double height) {
		return this.impl.prefWidth(height);
	}

	public int getComponentType() {
		return 231;
	}

	public PropertyList getPropertyList() {
		if (this.propertyList == null) {
			this.propertyList = super.getPropertyList();
			// The list is built on the first call and cached, so padding and margin are appended
			// only once.
			this.propertyList.getProperties().addAll(this.getPaddingAndMarginArray());
		}

		return this.propertyList;
	}

	@Override
	public boolean supportCommonProp(String propName) {
		for (String name : this.nonsupportCommonProps) {
			if (name.equals(propName)) {
				return false;
			}
		}
		return true;
	}

	public boolean supportDataBinding() {
		return false;
	}

	@Override
	public BaseDesignComponent2 clone() {
		// The copy shares this site but receives its own clone of the metadata.
		DesignSeparator2 comp = new DesignSeparator2(this.site);
		comp.setMetaObject(this.metaObject.clone());
		return comp;
	}

	/**
	 * Separator colors are not applied to the node.
	 */
	@Override
	public void setForeColor(String foreColor) {
	}

	@Override
	public void setBackColor(String backColor) {
	}
}

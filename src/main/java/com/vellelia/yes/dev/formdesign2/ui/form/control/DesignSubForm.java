/*
 * Represents an embedded sub-form in the form designer, drawn by a SubFormPane that is built with
 * this component. Its single custom property picks the embedded form's key from a combo box built
 * for the site's form key. That property is added ahead of padding and margin. Most common
 * properties, including colors, fonts and Enable, are hidden, and both color setters do nothing.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.ControlDescription;
import com.vellelia.yes.dev.prop.propitem.FormKeyItem;
import com.vellelia.yigo.meta.form.component.control.MetaSubForm;

import javafx.scene.layout.Pane;

public class DesignSubForm extends BaseDesignControl2<Pane> {
	/**
	 * Every common property named here is reported unsupported regardless of deviceType.
	 */
	protected String[] nonsupportCommonProps = new String[] { "Enable", "IsRequired", "ValueChanged", "DefaultValue",
			"CheckRule", "ErrorInfo", "TabOrder", "CheckDependency", "ConditionTarget", "AsQuery", "Clearable",
			"ValueChanging", "BindingCellKey", "TableKey", "ColumnKey", "Tip", "ForeColor", "BackColor",
			"HighlightBackColor", "FontName", "FontSize", "IsBold", "IsItalic", "HAlign", "VAlign",
			"DefaultFormulaValue", "ValueValidation", "ClickAnim", "DisableKeyboard" };

	public DesignSubForm(IDesignComponentSite2 site) {
		super(site);
		this.metaObject = new MetaSubForm();
	}

	@Override
	protected Pane createNode() {
		Pane pane = new SubFormPane(this);
		pane.setMaxWidth(Double.MAX_VALUE);
		pane.setMaxHeight(Double.MAX_VALUE);
		return pane;
	}

	@Override
	public void setCaption(String caption) {
		super.setCaption(caption);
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
		return 250;
	}

	public PropertyList getPropertyList() {
		if (this.propertyList == null) {
			this.propertyList = super.getPropertyList();

			// The form-key editor's choices are built from the site's own form key; because the
			// list is cached, this property is created once per instance.
			Property[] customProps = new Property[] {
					new Property(ControlDescription.formKey(), new SubFormKeyProperty(this,
							new ComboBoxPropEditorFactory(new FormKeyItem(this.getSite().getFormKey())), this)) };

			this.propertyList.getProperties().addAll(PropertyUtil.newProperties(customProps));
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
		// The copy shares the site and gets its own cloned metadata.
		DesignSubForm comp = new DesignSubForm(this.site);
		comp.setMetaObject(this.metaObject.clone());
		return comp;
	}

	/**
	 * Color settings have no effect on the pane.
	 */
	@Override
	public void setForeColor(String foreColor) {
	}

	@Override
	public void setBackColor(String backColor) {
	}

}

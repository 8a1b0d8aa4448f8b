package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.control.impl_FileChooser;
import com.vellelia.yigo.meta.form.component.control.MetaFileChooser;

public class DesignFileChooser2 extends BaseDesignControl2<impl_FileChooser> {

	/**
	 * Names are compared with equals, so matching is exact and case-sensitive: "halign" would
	 * still count as supported.
	 */
	protected String[] nonsupportCommonProps = new String[] { "AsQuery", "Clearable", "ValueChanging",
			"ValueValidation", "BindingCellKey", "HAlign", "VAlign", "ClickAnim", "DisableKeyboard" };

	public DesignFileChooser2(IDesignComponentSite2 site) {
		super(site);
		this.metaObject = new MetaFileChooser();
	}

	protected impl_FileChooser createNode() {
		impl_FileChooser impl = new impl_FileChooser();
		impl.setMaxWidth(Double.MAX_VALUE);
		impl.setMaxHeight(Double.MAX_VALUE);
		
		return impl;
	}

	@Override
	public double computePrefHeight(double width) {
		return impl.prefHeight(width);
	}

	@Override
	public double computePrefWidth(double height) {
		// The width ignores the height argument; -1 means no height constraint.
		return impl.prefWidth(-1);
	}

	@Override
	public int getComponentType() {
		return 0;
	}

	@Override
	public boolean supportCommonProp(String name) {
		// A null name matches no entry, so the method returns true for it.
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
		DesignFileChooser2 result = new DesignFileChooser2(this.site);
		result.setMetaObject(this.metaObject.clone());
		return result;
	}

	@Override
	public void setForeColor(String foreColor) {
		
	}

	@Override
	public void setBackColor(String backColor) {

	}

	@Override
	public PropertyList getPropertyList() {
		// The list is built lazily and cached; after the first call the same list object comes
		// back.
		if (propertyList == null) {
			propertyList = super.getPropertyList();
			propertyList.getProperties().addAll(getPaddingAndMarginArray());
		}
		return propertyList;
	}

}

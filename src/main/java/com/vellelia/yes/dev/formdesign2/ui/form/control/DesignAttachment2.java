/*
 * Design-time attachment control. It builds an impl_Attachment node and creates a MetaAttachment
 * as its metadata. Its property list starts from the inherited list and adds attachment-specific
 * and padding/margin properties. Common properties are filtered by a blacklist, and the color
 * setters have no visible effect.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.control.impl_Attachment;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yigo.meta.form.component.control.MetaAttachment;

public class DesignAttachment2 extends BaseDesignControl2<impl_Attachment> {

	/**
	 * supportCommonProp matches these keys exactly and case-sensitively. Any key not listed counts
	 * as supported.
	 */
	protected String[] nonsupportCommonProps = new String[]{"AsQuery", "Clearable", "ValueChanging", "ValueValidation", "BindingCellKey", "TableKey", "ColumnKey",
															"IsRequired", "ValueChanged", "DefaultValue", "DefaultFormulaValue", "CheckRule", "ErrorInfo", "ConditionTarget",
															"HAlign", "VAlign", "ForeColor", "BackColor", "HighlightBackColor", "FontName", "FontSize", "IsBold", "IsItalic",
															"CopyNew", "ClickAnim", "DisableKeyboard"};
	public DesignAttachment2(IDesignComponentSite2 site) {
		super(site);
		metaObject = new MetaAttachment();
	}
	
	@Override
	protected impl_Attachment createNode() {
		impl_Attachment impl = new impl_Attachment();
		impl.setMaxWidth(Double.MAX_VALUE);
		impl.setMaxHeight(Double.MAX_VALUE);
		return impl;
	}
	
	@Override
	public double computePrefHeight(double width) {
		double h = this.impl.prefHeight(width);
		// Height is floored at 30. For example, a node preferring 22 reports 30, and one
		// preferring 45 reports 45.
		return h < 30 ? 30 : h;
	}
	
	@Override
	public double computePrefWidth(double width) {
		// The width argument is ignored; -1 is passed as the height, so the result does not depend
		// on any given size.
		return this.impl.prefWidth(-1);
	}

	@Override
	public int getComponentType() {
		return 245;
	}

	@Override
	public PropertyList getPropertyList() {
		// The list is built on the first call and cached in propertyList, so later calls return
		// the same list.
		if (propertyList == null) {
			propertyList = super.getPropertyList();
			propertyList.getProperties().addAll(ControlPropertyListUtil.getAttachmentProperty(PropGroupType.Component, this, this.metaObject));
			propertyList.getProperties().addAll(getPaddingAndMarginArray());		
		}
		return propertyList;
	}

	@Override
	public boolean supportCommonProp(String propKey) {
		for (String str : nonsupportCommonProps) {
			if (str.equals(propKey)) return false;
		}
		return true;
	}

	@Override
	public boolean supportDataBinding() {
		// Returning false keeps data-binding editing off for attachments, matching the TableKey
		// and ColumnKey entries in the blacklist.
		return false;
	}

	@Override
	public void setForeColor(String color) {

	}
	
	@Override
	public void setBackColor(String color) {

	}
	
	@Override
	public BaseDesignComponent2 clone() {
		// The copy shares this control's site and takes a clone of its metadata.
		BaseDesignComponent2 result = new DesignAttachment2(this.site);
		result.setMetaObject(this.metaObject.clone());
		return result;
	}

}

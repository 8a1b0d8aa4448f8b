package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.CheckBox;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyCheckBoxRenderer;
import com.vellelia.yigo.meta.form.component.control.MetaCheckBox;

/**
 * Builds the attribute text for a check box. It adds the xtype, the key and buddy key when they
 * are non-empty, and the column and table keys of the data binding. The two binding attributes are
 * written together, and only when the check box's meta object has a binding.
 */
public class CheckBoxRenderer extends ProxyCheckBoxRenderer
{

	@Override
	public String getAttributes(BaseComponent model)
	{
		CheckBox checkboxModel = (CheckBox) model;
		StringBuilder attributes = new StringBuilder();
		attributes.append(super.getAttributes(checkboxModel));
		attributes.append("xtype = 'checkbox' ");
		if (!"".equals(checkboxModel.getKey()))
			attributes.append("data-key = '" + checkboxModel.getKey() + "' ");
		if (!checkboxModel.getBuddyKey().isEmpty())
			attributes.append("data-buddy-key = '" + checkboxModel.getBuddyKey() + "' ");
		
		// The meta object is cast to MetaCheckBox, so the component's meta definition must be of
		// that type.
		MetaCheckBox metaCheckBox = (MetaCheckBox) checkboxModel.getMetaObject();
		// pass down columnkey and tablekey if any
		if (metaCheckBox.getMetaDataBinding() != null)
		{
			// These lines write getColumnKey() and getTableKey() as they come, with no emptiness
			// check, so a binding always yields both attributes.
			attributes.append("data-column-key = '" + metaCheckBox.getMetaDataBinding().getColumnKey() + "' ");
			attributes.append("data-table-key = '" + metaCheckBox.getMetaDataBinding().getTableKey() + "' ");
		}
		return attributes.toString();
	}
}

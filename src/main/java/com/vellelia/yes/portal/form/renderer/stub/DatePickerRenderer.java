/*
 * Builds the attribute text for a date picker. It adds the xtype, the non-empty keys, the display
 * format and two boolean flags, followed by the binding's column and table keys when a binding
 * exists.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.DatePicker;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyDatePickerRenderer;
import com.vellelia.yigo.meta.form.component.control.MetaDatePicker;

public class DatePickerRenderer extends ProxyDatePickerRenderer
{

	@Override
	public String getAttributes(BaseComponent model)
	{
		DatePicker dpModel = (DatePicker) model;
		StringBuilder attributes = new StringBuilder();
		attributes.append(super.getAttributes(dpModel));
		attributes.append("xtype = 'datepicker' ");

		if (!dpModel.getKey().isEmpty())
			attributes.append("data-key = '" + dpModel.getKey() + "' ");
		if (!dpModel.getBuddyKey().isEmpty())
			attributes.append("data-buddy-key = '" + dpModel.getBuddyKey() + "' ");

		// The format is passed through as data-format-str only when it is not empty. When it is
		// absent, the client relies on its own default handling.
		if (!dpModel.getFormat().isEmpty())
			attributes.append("data-format-str = '" + dpModel.getFormat() + "' ");
		// Both flags are written only when true, always with the literal value 'true'. An absent
		// attribute therefore means false, and only the true case needs to be encoded.
		if (dpModel.isOnlyDate())
			attributes.append("data-is-only-date = 'true' ");
		if (dpModel.isNoTimeZone())
			attributes.append("data-is-no-time-zone = 'true' ");

		// The cast to MetaDatePicker requires the component's meta definition to be a date picker.
		MetaDatePicker metaDatePicker = (MetaDatePicker) dpModel.getMetaObject();
		// pass down datamapping info such as columnkey and tablekey if any
		if (metaDatePicker.getMetaDataBinding() != null)
		{
			attributes.append("data-column-key = '" + metaDatePicker.getMetaDataBinding().getColumnKey() + "' ");
			attributes.append("data-table-key = '" + metaDatePicker.getMetaDataBinding().getTableKey() + "' ");
		}
		return attributes.toString();
	}
}

/*
 * Writes a UTC date picker's value and format string on the outer object and its only-date flag
 * into metaObj. These entries are added after the base policy has built the shared fields and the
 * metaObj entry.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.UTCDatePicker;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class UTCDatePickerJsonPolicy extends BaseComponentJsonPolicy {

	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		
		UTCDatePicker datePicker = (UTCDatePicker) component;
		// A null value becomes an empty string, and any other value is turned into its string form
		// by concatenation; for example, a Long 42 becomes "42".
		JSONHelper.writeToJSON(jsonObj, "value", datePicker.getValue() == null ? "" : "" + datePicker.getValue(), null);
		JSONHelper.writeToJSON(metaObj, "isOnlyDate", datePicker.isOnlyDate(), false);
		JSONHelper.writeToJSON(jsonObj, "formatStr", datePicker.getFormat(), "");
	}
}

/*
 * Serializes a date picker: the value goes on the top-level object as a millisecond timestamp
 * string, and the date-only and no-time-zone flags go into metaObj.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.DatePicker;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import java.util.Date;

import org.json.JSONObject;

public class DatePickerJsonPolicy  extends BaseComponentJsonPolicy{
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object obj) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, obj);
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		DatePicker datePicker = (DatePicker)component;
		// A non-null value must be a Date. getTime gives milliseconds since the epoch, so one
		// second past the epoch becomes "1000", and a null value becomes "".
		JSONHelper.writeToJSON(jsonObj, "value",datePicker.getValue()==null?"":( ((Date) datePicker.getValue()).getTime() + ""), null);
		JSONHelper.writeToJSON(metaObj, "isOnlyDate", datePicker.isOnlyDate(), false);
		JSONHelper.writeToJSON(metaObj, "isNoTimeZone", datePicker.isNoTimeZone(), false);
	}

}

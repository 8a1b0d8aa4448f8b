/*
 * Converts a time zone date picker to and from JSON. Each direction first passes the object to the
 * base component handler for the shared fields, then handles the one extra "showTimeOff" flag.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaTimeZoneDatePicker;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Time zone date picker handler. It adds only the show-time-off flag on top of the base component
 * fields.
 */
public class MetaTimeZoneDatePickerJSONHandler extends BaseComponentJSONHandler<MetaTimeZoneDatePicker> {
	
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jobject, MetaTimeZoneDatePicker timeZoneDatePicker, IJSONSerializeHook hook) throws Throwable {
		// Base component fields go into jobject first, and the flag is added to the same object
		// after them.
		super.toJSONImpl(ve, form, jobject, timeZoneDatePicker, hook);
		//是否显示下班时间选择，false为隐藏，true为显示
		JSONHelper.writeToJSON(jobject, "showTimeOff", timeZoneDatePicker.isShowTimeOff());
	}
	
	@Override
	public void fromJSONImpl(MetaTimeZoneDatePicker timeZoneDatePicker, JSONObject jobject) throws Throwable {
		// Base fields are read first. The flag is then read with optBoolean, so a JSON object
		// without "showTimeOff" sets the flag to false.
		super.fromJSONImpl(timeZoneDatePicker, jobject);
		//是否显示下班时间选择，false为隐藏，true为显示
		timeZoneDatePicker.setShowTimeOff(jobject.optBoolean("showTimeOff"));
	}
	
	@Override
	public MetaTimeZoneDatePicker newInstance() {
		return new MetaTimeZoneDatePicker();
	}
}

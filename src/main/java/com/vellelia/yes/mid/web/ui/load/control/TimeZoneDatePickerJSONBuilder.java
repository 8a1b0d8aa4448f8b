/*
 * Adds a showTimeOff flag for a time-zone date picker to the JSON that the base component builder
 * already produced for it.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaTimeZoneDatePicker;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class TimeZoneDatePickerJSONBuilder extends BaseComponentJSONBuilder<MetaTimeZoneDatePicker>{
	
	@Override
	public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> builder, MetaForm form, MetaTimeZoneDatePicker obj) throws Throwable {
		JSONObject res = super.getMetaJSON(ve, builder, form, obj);
		// isShowTimeOff() is unboxed here, so a null Boolean from the meta object throws a
		// NullPointerException before anything is written.
		JSONHelper.writeToJSON(res, "showTimeOff", obj.isShowTimeOff().booleanValue(), false);
		return res;
	}
	
}

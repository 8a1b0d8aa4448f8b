/*
 * Serializes a calendar through the base component builder.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaCalendar;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class CalendarJSONBuilder extends BaseComponentJSONBuilder<MetaCalendar> {

	@Override
	public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> jsonBuilder, MetaForm rootMeta, MetaCalendar meta)
			throws Throwable {

		// The override returns the base result unchanged, so a calendar's JSON holds only the
		// fields the shared component builder writes.
		JSONObject json = super.getMetaJSON(ve, jsonBuilder, rootMeta, meta);

		return json;
	}

}

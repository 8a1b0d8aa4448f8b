/*
 * Component JSON handler for MetaCalendar that leaves all work to the base class; newInstance
 * returns null and no properties handler is assigned.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaCalendar;

public class MetaCalendarJSONHandler extends BaseComponentJSONHandler<MetaCalendar> {

	@Override
	public MetaCalendar newInstance() {
		return null;
	}

}

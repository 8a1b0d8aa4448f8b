/*
 * Component JSON handler for calendars: newInstance returns null, and it assigns no properties
 * handler of its own.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaCalendar;

public class MetaCalendarJSONHandler extends BaseComponentJSONHandler<MetaCalendar>{

	@Override
	public MetaCalendar newInstance() {
		return null;
	}

}

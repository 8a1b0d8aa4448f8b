/*
 * Describes a calendar component that adds nothing to the component base: it keeps no properties
 * object, reports the CALENDAR control type, and clone returns the base copy cast to MetaCalendar.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaCalendar extends MetaComponent {
	public static final String TAG_NAME = "Calendar";

	@Override
	public int getControlType() {
		return ControlType.CALENDAR;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaCalendar newObject = (MetaCalendar) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCalendar();
	}
}

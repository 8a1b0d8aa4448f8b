package com.vellelia.yes.automap.print.template.map.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * A UTC date picker prints like a date picker.
 */
public class MapUTCDatePicker extends MapDatePicker {

	public MapUTCDatePicker(AbstractMetaObject meta) {
		super(meta);
	}
}

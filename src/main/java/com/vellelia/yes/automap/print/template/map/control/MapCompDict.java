package com.vellelia.yes.automap.print.template.map.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Prints like a dictionary field.
 */
public class MapCompDict extends MapDict {

	/**
	 * Keeps MapDict's format: data type Dict plus the properties' item key.
	 */
	public MapCompDict(AbstractMetaObject meta) {
		super(meta);
	}
}

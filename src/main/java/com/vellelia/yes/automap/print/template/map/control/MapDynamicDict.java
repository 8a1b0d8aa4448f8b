/*
 * Maps a dynamic dictionary field exactly as MapDict does, adding nothing of its own.
 */
package com.vellelia.yes.automap.print.template.map.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Prints like a dictionary field.
 */
public class MapDynamicDict extends MapDict {

	public MapDynamicDict(AbstractMetaObject meta) {
		super(meta);
	}
}

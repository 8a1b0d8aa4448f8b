package com.vellelia.yes.automap.print.template.map.control;

import com.vellelia.yes.automap.print.template.map.AbstractMap;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Maps a control (or a grid cell of that type) with its type's properties object.
 */
public abstract class AbstractMapComponent extends AbstractMap {
	/**
	 * Stays null until set; every subclass checks the type with instanceof, so a null leaves only
	 * the data type set.
	 */
	private AbstractMetaObject properties = null;

	public AbstractMapComponent(AbstractMetaObject meta) {
		super(meta);
	}

	public AbstractMetaObject getProperties() {
		return properties;
	}

	public void setProperties(AbstractMetaObject properties) {
		this.properties = properties;
	}
}

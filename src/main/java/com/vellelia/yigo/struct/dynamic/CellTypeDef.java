package com.vellelia.yigo.struct.dynamic;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * A cell type a grid cell can take at run time: its key, its control type and the control's
 * properties.
 */
public class CellTypeDef {

	private final String key;

	private final int type;

	private final AbstractMetaObject properties;

	/**
	 * All three are set once; properties is kept as passed in.
	 */
	public CellTypeDef(String key, int type, AbstractMetaObject properties) {
		this.key = key;
		this.type = type;
		this.properties = properties;
	}

	public String getKey() {
		return key;
	}

	public int getType() {
		return type;
	}

	public AbstractMetaObject getProperties() {
		return properties;
	}
}

/*
 * Unit data that stores each value, whether from the constructor or from setValue, as
 * TypeConvertor.toBoolean turns it; its type code is 1.
 */
package com.vellelia.yigo.view.model.unit.data;

import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * Unit data of a check box: a Boolean.
 */
public class UnitDataBoolean extends BaseUnitData {

	public UnitDataBoolean() {
	}

	public UnitDataBoolean(Object value, String caption) {
		super(value, caption);
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	protected Object convert(Object value) {
		return TypeConvertor.toBoolean(value);
	}
}

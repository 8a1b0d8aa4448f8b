package com.vellelia.yigo.view.model.unit.data;

import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * Unit data of a text: a String (an empty one counts as null).
 */
public class UnitDataString extends BaseUnitData {

	public UnitDataString() {
	}

	public UnitDataString(Object value, String caption) {
		super(value, caption);
	}

	@Override
	public int getType() {
		return 6;
	}

	@Override
	protected Object convert(Object value) {
		// Null stays null rather than turning into text.
		return value == null ? null : TypeConvertor.toString(value);
	}

	@Override
	public boolean isNullValue() {
		// "" counts as null here, yet setValue still reports null to "" as a change.
		return value == null || ((String) value).isEmpty();
	}
}

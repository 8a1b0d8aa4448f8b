package com.vellelia.yigo.view.model.unit.data;

import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * Unit data of a date editor: a Date (null when empty).
 */
public class UnitDataDate extends BaseUnitData {

	public UnitDataDate() {
	}

	public UnitDataDate(Object value, String caption) {
		super(value, caption);
	}

	@Override
	public int getType() {
		// The kind code for a date.
		return 2;
	}

	@Override
	protected Object convert(Object value) {
		// setValue compares the converted dates, not the raw input.
		return TypeConvertor.toDate(value);
	}
}

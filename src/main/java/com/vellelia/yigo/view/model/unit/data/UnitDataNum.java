package com.vellelia.yigo.view.model.unit.data;

import java.math.BigDecimal;

import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * Unit data of a number editor: a BigDecimal.
 */
public class UnitDataNum extends BaseUnitData {

	public UnitDataNum() {
	}

	public UnitDataNum(Object value, String caption) {
		super(value, caption);
	}

	@Override
	public int getType() {
		return 4;
	}

	@Override
	protected Object convert(Object value) {
		// setValue compares the converted BigDecimals, so the input's type does not matter.
		return TypeConvertor.toBigDecimal(value);
	}

	/** Whether the value is below zero (shown in the negative color). */
	public boolean isNegtive() {
		// The cast relies on convert having stored a BigDecimal; zero and null are not negative.
		return value != null && ((BigDecimal) value).signum() < 0;
	}
}

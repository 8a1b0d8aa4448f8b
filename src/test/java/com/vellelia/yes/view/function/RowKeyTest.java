package com.vellelia.yes.view.function;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yigo.view.model.unit.data.UnitDataString;

import java.util.List;

import org.junit.jupiter.api.Test;

class RowKeyTest {

	/** Two rows whose cells hold the same values give equal keys. */
	@Test
	void equalCellValuesGiveEqualKeys() {
		RowKey a = new RowKey(null, (byte) 0);
		a.units.add(new UnitDataString("X", "X"));
		RowKey b = new RowKey(null, (byte) 0);
		b.units.add(new UnitDataString("X", "X"));

		// List.contains uses equals, so two separate keys must compare equal by their cell values.
		assertTrue(List.of(a).contains(b));
	}
}

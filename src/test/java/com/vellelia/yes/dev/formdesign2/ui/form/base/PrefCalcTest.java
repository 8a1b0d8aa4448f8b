package com.vellelia.yes.dev.formdesign2.ui.form.base;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

/**
 * Column sizes of a layout panel as its layout computes them: single cells first, then a cell
 * spanning them all.
 */
class PrefCalcTest {

	@Test
	void spanShortfallGoesToTheOnlyUntouchedColumn() {
		Double[] sizes = { 0d, 0d, 0d };
		// The calculator writes into this same array, which the assertion reads back after
		// finalize.
		PrefCalc calc = new PrefCalc(null, sizes, 0);
		calc.adjust(0, 1, 50);
		calc.adjust(1, 1, 50);
		// spans all three; the first two are sized already, so the third gets the remaining 100
		calc.adjust(0, 3, 200);
		calc.finalize();

		assertArrayEquals(new Double[] { 50d, 50d, 100d }, sizes);
	}
}

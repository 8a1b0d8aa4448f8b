package com.vellelia.yes.patches.erp_biz_base;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The short-name formula functions of the business base, as a form's formula calls them.
 */
class ShortNameFunctionTest {

	/** One hundred million yuan: the all-zero ten-thousand group writes no 万 after the 亿. */
	@Test
	void rmbOfOneHundredMillionYuan() {
		// A null constructor argument is enough, because RMB uses only its number.
		assertEquals("壹亿圆整", new ShortNameFunction(null).RMB(100000000));
	}
}

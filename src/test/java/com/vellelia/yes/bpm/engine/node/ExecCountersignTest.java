package com.vellelia.yes.bpm.engine.node;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaCountersign;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

class ExecCountersignTest {

	/** The share condition (type 1) on total participators against the count reached. */
	private static boolean share(String condition, int total, int count) throws Throwable {
		Method check = ExecCountersign.class.getDeclaredMethod("checkCondition", BPMContext.class, int.class, int.class, String.class, int.class);
		check.setAccessible(true);
		return (Boolean) check.invoke(new ExecCountersign(null, new MetaCountersign(), null), null, total, 1, condition, count);
	}

	@Test
	void shareOfASmallTotalIsNotMetByNoResult() throws Throwable {
		// one participator who denied: 50% of 1 is not reached by 0 passes
		assertFalse(share("50%", 1, 0));
		assertTrue(share("50%", 1, 1));
		assertFalse(share("0.6", 7, 4));
		assertTrue(share("0.6", 7, 5));
		// an exact share needs exactly that count
		assertTrue(share("70%", 10, 7));
	}
}

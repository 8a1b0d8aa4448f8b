package com.vellelia.yes.mid.web.jsonfactory.policy.component.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.mid.web.form.component.view.layout.LayoutSpan;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * A layout span whose Y and span sizes differ from its X keeps each value in the web JSON.
 */
public class LayoutSpanJsonPolicyTest {

	@Test
	public void eachPositionKeepsItsOwnValue() throws Throwable {
		LayoutSpan span = new LayoutSpan();
		// Four distinct values, so a key filled from the wrong getter shows up as a mismatch.
		span.setX(1);
		span.setY(2);
		span.setXSpan(3);
		span.setYSpan(4);
		JSONObject json = new JSONObject();
		// Only the span and the target JSON are given; the test passes with the other arguments
		// null, so the span alone fills the JSON.
		new LayoutSpanJsonPolicy().impl(null, null, json, span, null);
		assertEquals(1, json.getInt("X"));
		assertEquals(2, json.getInt("Y"));
		assertEquals(3, json.getInt("XSpan"));
		assertEquals(4, json.getInt("YSpan"));
	}
}
